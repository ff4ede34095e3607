/*
 * Wraps a Bukkit player with per-player spell state: the selected Spells constant and its index in
 * Spells.values(), used to cycle, select and cast spells. Casting runs the spell, then removes its
 * item cost, and can show the cooldown as the experience level while levelDisplay is set.
 * Disabling that display restores originalLevel.
 */
package me.alveza.localplayer;

import me.alveza.empire.EmpirePluginMain;
import me.alveza.spell.Spells;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

public class LocalPlayer {
	Player player;
	Spells selectedSpell  = null;
	/**
	 * -1 means nothing is selected, so the first cycle starts at index 0.
	 */
	int selectedSpellIndex = -1;
	EmpirePluginMain plugin;
	boolean levelDisplay = false;
	int originalLevel;

	public LocalPlayer(Player player, EmpirePluginMain plugin) {
		this.player = player;
		this.plugin = plugin;
	}

	public Player getPlayer() {
		return player;
	}

	/**
	 * Needs both permission to execute and the items for the cost, unlike selectSpell(int), which
	 * checks canExecute only.
	 */
	private boolean canUse(Spells spell) {
		if (spell.canExecute(player) && spell.hasItems(player)) {
			return true;
		}
		return false;
	}
	
	public void selectSpell() {
		// Starts after the current index and wraps around; loops caps the search at one full pass.
		// Example: with four spells, index 2 selected and only index 1 usable, it tries 3, then 0,
		// then 1.
		int index = selectedSpellIndex;
		int loops = 0;
		do {
			loops++;
			index++;
			if (index >= Spells.values().length) {
				index = 0;
			}
		} while (!canUse(Spells.values()[index]) && loops < Spells.values().length);
		
		// After a full pass with nothing usable, the player is pointed to /spells instead.
		if (!canUse(Spells.values()[index])) {
			player.sendMessage(ChatColor.GOLD + "Use " + ChatColor.GRAY + "/spells");
			return;
		}
		selectSpell(index);
	}

	public void selectSpell(int index) {
		// High out-of-range indexes are ignored without any message.
		if (index >= Spells.values().length) {
			return;
		}
		Spells newSpell = Spells.values()[index];
		if (!newSpell.canExecute(player)) {
			player.sendMessage(ChatColor.GOLD + "Kan spell niet selecteren: " + newSpell.getName());
			return;
		}
		selectedSpell = newSpell;
		selectedSpellIndex = index;
		player.sendMessage(ChatColor.GOLD + "[" + ChatColor.GRAY + "X" + ChatColor.GOLD + "]" + ChatColor.GOLD + " Selected" + ChatColor.GOLD + ": " + ChatColor.GRAY + selectedSpell.getName());
	}

	public void useSpell() {
		if (selectedSpell == null) return;
		if (!EmpirePluginMain.hasPermission(player, "magicwand.cast")) {
			player.sendMessage(ChatColor.GOLD + "You don't have permissions for this!");
			return;
		}
		// The cost is drained after execution, and drain's result does not affect whether the
		// spell ran.
		selectedSpell.execute(this);
		selectedSpell.getSpellCosts().drain(player);
		// The level is overwritten with the cooldown only when the level-countdown option and
		// levelDisplay are both set.
		if (EmpirePluginMain.getConfigLoader().getBoolean("level-countdown") && levelDisplay) {
			player.setLevel(selectedSpell.getCooldown());
		}
	}

	public Block getTargetedBlock(int distance) {
		return player.getTargetBlock(null, distance);
	}

	public Location getLocation() {
		return player.getLocation();
	}

	public void enableCooldownLeveldisplay() {
		// Does nothing when the display is already on or the config option is off.
		if (!levelDisplay && EmpirePluginMain.getConfigLoader().getBoolean("level-countdown")) {
			originalLevel = player.getLevel();
			levelDisplay = true;
		}
	}

	public void countDownLeveldisplay() {
		// Called once a second; the level stops at 0.
		if (levelDisplay && player.getLevel() > 0)
			player.setLevel(player.getLevel() - 1);
	}

	public void disableCooldownLeveldisplay() {
		// Does nothing unless both the display flag and the config option are on.
		if (levelDisplay && EmpirePluginMain.getConfigLoader().getBoolean("level-countdown")) {
			player.setLevel(originalLevel);
			levelDisplay = false;
		}
	}

	public BlockFace getLookingSide() {
		float yaw = player.getLocation().getYaw();

		// Bereken de juiste yaw (als je de hele loop rond kijkt wordt yaw
		// negatief)
		if (yaw < 0) {
			// Wrap a negative yaw into 0-360, e.g. -90 becomes 270.
			yaw = yaw % 360 + 360;
		}

		yaw = yaw % 360;

		// Each face covers a 90-degree band, e.g. yaw 100 gives NORTH and yaw 200 gives EAST.
		if (yaw > 45 && yaw <= 135) return BlockFace.NORTH;
		if (yaw > 135 && yaw <= 225) return BlockFace.EAST;
		if (yaw > 225 && yaw <= 315) return BlockFace.SOUTH;
		if (yaw > 315 || yaw <= 45) return BlockFace.WEST;
		return null;
	}

}
