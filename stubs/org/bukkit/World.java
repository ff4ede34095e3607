/* Stand-in for Bukkit's World: a flat world, stone below y=64 and air above, keeping the blocks that are
 * set and the entities in it, and printing what happens in it. */
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.TNTPrimed;

public class World {
	private final Server server;
	private final Map<List<Integer>, Material> blocks = new HashMap<List<Integer>, Material>();
	private final List<Entity> entities = new ArrayList<Entity>();
	private int lastEntityId;

	public World(Server server) {
		this.server = server;
	}

	public Server getServer() {
		return server;
	}

	public Material getType(int x, int y, int z) {
		Material type = blocks.get(List.of(x, y, z));
		return type != null ? type : y < 64 ? Material.STONE : Material.AIR;
	}

	public void setType(int x, int y, int z, Material type) {
		blocks.put(List.of(x, y, z), type);
		server.print("block " + x + " " + y + " " + z + " -> " + type);
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public int nextEntityId() {
		return ++lastEntityId;
	}

	public <T extends Entity> T add(T entity) {
		entities.add(entity);
		return entity;
	}

	public void remove(Entity entity) {
		entities.remove(entity);
	}

	public List<Entity> getEntities() {
		return new ArrayList<Entity>(entities);
	}

	/**
	 * Always adds a primed TNT whatever class is asked for, so any other class throws
	 * ClassCastException. Bukkit spawns the requested class.
	 */
	public <T extends Entity> T spawn(Location location, Class<T> type) {
		return type.cast(add(new TNTPrimed(this, location)));
	}

	public void strikeLightning(Location location) {
		server.print("lightning at " + location);
	}

	public void playEffect(Location location, Effect effect, Object data) {
		server.print("effect " + effect + " " + data + " at " + location);
	}

	public void playEffect(Location location, Effect effect, Object data, int radius) {
		playEffect(location, effect, data);
	}

	public void tick() {
		for (Entity entity : getEntities())
			entity.tick();
	}
}
