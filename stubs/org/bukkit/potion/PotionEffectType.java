/* Stand-in for Bukkit's PotionEffectType: the effects the plug-in gives and checks. */
package org.bukkit.potion;

public enum PotionEffectType {
	BLINDNESS, CONFUSION, HEAL, POISON
}
