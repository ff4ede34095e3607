/*
 * Changes how mobs pick targets based on their potion effects. A blinded mob cannot target
 * anything, and a confused mob has its target swapped for a creature found within ten blocks. The
 * plugin registers it in onEnable, and it keeps a reference to the plugin.
 */
package me.alveza.empire;

import java.util.List;

import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.potion.PotionEffectType;

public class EmpireEntityListener implements Listener {
	
	
	
	EmpirePluginMain plugin;
	
	public EmpireEntityListener(EmpirePluginMain plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityTarget(EntityTargetEvent event) {
		// Events another handler already cancelled are left alone.
		if(event.isCancelled())
			return;
		if(!(event.getEntity() instanceof LivingEntity))
			return;

		LivingEntity e = (LivingEntity)event.getEntity();
		// Blindness wins over confusion: a mob with both simply loses its target.
		if(e.hasPotionEffect(PotionEffectType.BLINDNESS)) {
			event.setCancelled(true);
			return;
		} else if(e.hasPotionEffect(PotionEffectType.CONFUSION)) {
			List<Entity> list = event.getEntity().getNearbyEntities(10, 10, 10);
			Entity newtarget = event.getTarget();
			// a confused mob switches to the last nearby non-player creature
			for(Entity ee : list) {
				if(ee instanceof Player)
					continue;
				if(ee instanceof Creature) {
					
					newtarget = ee;
				}
			}
			// If no creature is nearby, newtarget still holds the original target and nothing
			// changes.
			event.setTarget(newtarget);
		}
	}
}
