/*
 * Single-method callback that performs a spell's action for a given LocalPlayer.
 */
package me.alveza.spell;

import me.alveza.localplayer.LocalPlayer;

public interface SpellRunnable {
	public void run(LocalPlayer player);
}
