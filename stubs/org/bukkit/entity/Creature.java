/* Stand-in for Bukkit's Creature: a mob that can target another living entity. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Creature extends LivingEntity {
	private LivingEntity target;

	public Creature(World world, EntityType type, Location location) {
		super(world, type, location);
	}

	public LivingEntity getTarget() {
		return target;
	}

	public void setTarget(LivingEntity target) {
		this.target = target;
		print(this + " targets " + (target == null ? "nothing" : target));
	}
}
