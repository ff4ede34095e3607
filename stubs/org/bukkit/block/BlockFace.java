/* Stand-in for Bukkit's BlockFace: the four sides a player can face. */
package org.bukkit.block;

public enum BlockFace {
	NORTH, EAST, SOUTH, WEST
}
