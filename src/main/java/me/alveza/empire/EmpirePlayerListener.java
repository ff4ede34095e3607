/*
 * Maps player events onto the wand and the explosion rules. Clicking with a blaze rod in hand
 * casts (left click) or selects (right click) a spell through the player's LocalPlayer. Join and
 * quit keep plugin.localplayers in step with online players, and switching hotbar slots toggles
 * the cooldown display. Explosions from entities listed in EmpirePluginMain.ignoreExplosions
 * destroy no blocks unless "break-blocks" is true, and do not hurt players unless "pvp" is true.
 */
package me.alveza.empire;

import me.alveza.localplayer.LocalPlayer;

import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class EmpirePlayerListener implements Listener {

	EmpirePluginMain plugin;

	public EmpirePlayerListener(EmpirePluginMain plugin) {
		this.plugin = plugin;
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerInteract(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		if (player.getItemInHand() != null
				&& player.getItemInHand().getType() == Material.BLAZE_ROD) {
			Action action = event.getAction();
			if (action == Action.LEFT_CLICK_AIR
					|| action == Action.LEFT_CLICK_BLOCK) {
				plugin.getLocalPlayer(player).useSpell();
				// Cancelling stops the click from also acting normally on a block or in the air.
				event.setCancelled(true);
			}
			if (action == Action.RIGHT_CLICK_AIR
					|| action == Action.RIGHT_CLICK_BLOCK) {
				player.getWorld().playEffect(player.getLocation(),
						Effect.MOBSPAWNER_FLAMES, 0);
				player.getWorld().playEffect(player.getLocation(),
						Effect.STEP_SOUND, Material.LAVA, 1);
				plugin.getLocalPlayer(player).selectSpell();
				// Right click plays the flame and lava-step effects at the player before cycling
				// the selection.
				event.setCancelled(true);
			}
		}

	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerJoin(PlayerJoinEvent event) {

		plugin.localplayers.add(new LocalPlayer(event.getPlayer(), plugin));
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerQuit(PlayerQuitEvent event) {
		// getLocalPlayer creates an entry if none exists, so remove always has an entry to remove.
		plugin.localplayers.remove(plugin.getLocalPlayer(event.getPlayer()));

	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerItemHeld(PlayerItemHeldEvent event) {

		// Players without cast permission see no change to the cooldown display.
		if (!EmpirePluginMain.hasPermission(event.getPlayer(), "magicwand.cast"))
			return;
		LocalPlayer lp = plugin.getLocalPlayer(event.getPlayer());
		// Reads the slot being switched to rather than the item in hand.
		ItemStack inHand = event.getPlayer().getInventory()
				.getItem(event.getNewSlot());
		if (inHand != null && inHand.getType() == Material.BLAZE_ROD) {
			lp.enableCooldownLeveldisplay();
		} else {
			lp.disableCooldownLeveldisplay();

		}

	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityExplode(EntityExplodeEvent event) {
		if (EmpirePluginMain.ignoreExplosions.contains(event.getEntity())
				&& !EmpirePluginMain.getConfigLoader().getBoolean(
						"break-blocks")) {
			// Clearing the block list keeps the explosion but breaks no blocks.
			event.blockList().clear();
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityDamage(EntityDamageEvent event) {
		if (!event.getEntityType().equals(EntityType.PLAYER))
			return;
		// Only explosion damage to a player goes on to the pvp check.
		if (event.getCause() != EntityDamageEvent.DamageCause.BLOCK_EXPLOSION
				&& event.getCause() != EntityDamageEvent.DamageCause.ENTITY_EXPLOSION)
		return;
		// Damage comes through the by-entity or by-block subclass, so each is checked against
		// ignoreExplosions separately.
		if(event instanceof EntityDamageByEntityEvent) {
			if (EmpirePluginMain.ignoreExplosions
					.contains(((EntityDamageByEntityEvent) event)
							.getDamager())
					&& !EmpirePluginMain.getConfigLoader().getBoolean(
							"pvp")) {
				event.setCancelled(true);
			}
		} else if(event instanceof EntityDamageByBlockEvent) {
			if (EmpirePluginMain.ignoreExplosions
					.contains(((EntityDamageByBlockEvent) event)
							.getDamager())
					&& !EmpirePluginMain.getConfigLoader().getBoolean(
							"pvp")) {
				event.setCancelled(true);
			}
		}
		
		
	}
}
