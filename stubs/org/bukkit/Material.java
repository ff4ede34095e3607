/* Stand-in for Bukkit's Material, with the ids that Minecraft gives these materials. */
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), LAVA(10), WOOL(35), FIRE(51), PORTAL(90), REDSTONE_BLOCK(152), DIAMOND(264),
	IRON_INGOT(265), BLAZE_ROD(369);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values())
			if (material.id == id)
				return material;
		return null;
	}
}
