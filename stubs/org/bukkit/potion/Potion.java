/* Stand-in for Bukkit's Potion: a potion named by its damage value. */
package org.bukkit.potion;

public class Potion {
	private final int damage;

	private Potion(int damage) {
		this.damage = damage;
	}

	public static Potion fromDamage(int damage) {
		return new Potion(damage);
	}

	@Override
	public String toString() {
		return "potion " + damage;
	}
}
