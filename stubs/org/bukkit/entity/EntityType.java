/* Stand-in for Bukkit's EntityType: the kinds of entity the stand-in server makes. */
package org.bukkit.entity;

public enum EntityType {
	PLAYER, PRIMED_TNT, ZOMBIE, SKELETON, PIG, COW
}
