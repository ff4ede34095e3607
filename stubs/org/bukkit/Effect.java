/* Stand-in for Bukkit's Effect: the effects the plug-in plays. */
package org.bukkit;

public enum Effect {
	ENDER_SIGNAL, GHAST_SHOOT, MOBSPAWNER_FLAMES, POTION_BREAK, STEP_SOUND
}
