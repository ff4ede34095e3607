/* Stand-in for Bukkit's ItemStack: an amount of one material with a data byte. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class ItemStack {
	private final MaterialData data;
	private int amount;

	public ItemStack(Material type, int amount, byte data) {
		this.data = new MaterialData(type, data);
		this.amount = amount;
	}

	public Material getType() {
		return data.getItemType();
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public MaterialData getData() {
		return data;
	}
}
