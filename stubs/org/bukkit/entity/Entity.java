/* Stand-in for Bukkit's Entity: something with an id and a place in the world; moves and velocities are
 * printed. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
	private final World world;
	private final EntityType type;
	private final int id;
	private Location location;

	public Entity(World world, EntityType type, Location location) {
		this.world = world;
		this.type = type;
		this.id = world.nextEntityId();
		this.location = location;
	}

	public int getEntityId() {
		return id;
	}

	public EntityType getType() {
		return type;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return location.clone();
	}

	public void teleport(Location to) {
		location = to.clone();
		print(this + " teleported to " + to + " facing " + to.getYaw() + " " + to.getPitch());
	}

	/**
	 * Only prints; unlike Bukkit, the entity's motion is never changed, and setFireTicks below
	 * likewise only prints.
	 */
	public void setVelocity(Vector velocity) {
		print(this + " velocity " + velocity);
	}

	public void setFireTicks(int ticks) {
		print(this + " burns for " + ticks + " ticks");
	}

	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> nearby = new ArrayList<Entity>();
		for (Entity e : world.getEntities()) {
			Location l = e.getLocation();
			if (e != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
					&& Math.abs(l.getZ() - location.getZ()) <= z)
				nearby.add(e);
		}
		return nearby;
	}

	public void tick() {
	}

	protected void print(String line) {
		world.getServer().print(line);
	}

	@Override
	public String toString() {
		return type.name().toLowerCase() + "#" + id;
	}
}
