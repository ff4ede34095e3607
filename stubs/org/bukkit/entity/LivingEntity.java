/* Stand-in for Bukkit's LivingEntity: an entity with potion effects that wear off with the ticks. */
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
	private final Map<PotionEffectType, Integer> effects = new EnumMap<PotionEffectType, Integer>(PotionEffectType.class);

	public LivingEntity(World world, EntityType type, Location location) {
		super(world, type, location);
	}

	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect.getDuration());
		print(this + " gets " + effect.getType() + " " + effect.getAmplifier() + " for " + effect.getDuration() + " ticks");
		return true;
	}

	public boolean hasPotionEffect(PotionEffectType type) {
		return effects.containsKey(type);
	}

	/**
	 * Effects here only count down and expire; unlike a real server, they never act on the entity.
	 */
	@Override
	public void tick() {
		effects.replaceAll((type, ticks) -> ticks - 1);
		effects.values().removeIf(ticks -> ticks <= 0);
	}
}
