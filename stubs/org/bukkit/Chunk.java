/* Stand-in for Bukkit's Chunk: a 16x16 column of the world. */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class Chunk {
	private final World world;
	private final int x, z;

	public Chunk(World world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	public Entity[] getEntities() {
		List<Entity> inside = new ArrayList<Entity>();
		for (Entity e : world.getEntities()) {
			Location l = e.getLocation();
			if (((int) Math.floor(l.getX()) >> 4) == x && ((int) Math.floor(l.getZ()) >> 4) == z)
				inside.add(e);
		}
		return inside.toArray(new Entity[0]);
	}
}
