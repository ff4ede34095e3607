/* Stand-in for Bukkit's Block: one position in the world, whose type the world keeps. */
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public Material getType() {
		return world.getType(x, y, z);
	}

	/**
	 * Only records the type; unlike Bukkit, no physics update follows.
	 */
	public void setType(Material type) {
		world.setType(x, y, z, type);
	}

	public Block getRelative(int dx, int dy, int dz) {
		return new Block(world, x + dx, y + dy, z + dz);
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Chunk getChunk() {
		return new Chunk(world, x >> 4, z >> 4);
	}
}
