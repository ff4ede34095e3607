/*
 * Holds a list of item requirements parsed from strings of the form "id[:data] amount". It checks
 * a player's inventory against all of them, removes them, and renders them back either in that
 * parse format or as readable text. Each requirement is an inner ItemAmount that scans inventory
 * slots in order. An empty list means the cost is free.
 */
package me.alveza.empire.util;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class SpellCosts {
	/**
	 * Stays empty for a free cost, which makes hasItems and drain return true and both string
	 * forms report free.
	 */
	ArrayList<ItemAmount> costs = new ArrayList<ItemAmount>();
	public SpellCosts(String... costs) {
		// Only the first string is checked for "free" (in any case); when it matches, every other
		// string is ignored.
		if (costs[0].equalsIgnoreCase("free")) return;

		for (String str : costs) {
			// Strings not matching the pattern are reported on standard output and skipped, so the
			// cost shrinks rather than the constructor failing.
			if (!(str.matches("[0-9]+(:[0-9]+)? [0-9]+"))) {
				System.out.println("Unable to translate the string \"" + str + "\" into a proper item cost..");
				continue;
			}

			// Example: "35:14 3" gives id "35", data "14" and amount "3"; "35 3" gives id "35",
			// empty data and amount "3".
			String idText = ((str.indexOf(":") == -1) ? str.substring(0, str.indexOf(" ")) : str.substring(0, str.indexOf(":")));
			String dataText = ((str.indexOf(":") != -1) ? str.substring(str.indexOf(":") + 1, str.indexOf(" ")) : "");
			String amountText = str.substring(str.indexOf(" ") + 1, str.length());

			Material material = Material.getMaterial(Integer.parseInt(idText));
			// Missing data defaults to 0, and values above 127 wrap when cast to byte.
			byte data = (dataText.length() > 0 ? (byte) Integer.parseInt(dataText) : 0);
			int amount = Integer.parseInt(amountText);
			this.costs.add(new ItemAmount(material, data, amount));
		}
	}

	public boolean hasItems(Player player) {
		for (int i = 0; i < costs.size(); i++) {
			// Stops at the first requirement the inventory cannot cover.
			if (!costs.get(i).hasItems(player)) return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Entries are joined with commas, e.g. "35:14 3,264 1", and each comma-separated piece
		// matches the constructor's pattern.
		if (costs.size() > 0) {
			String result = "";
			for (ItemAmount amt : costs)
				result += amt.toString() + ",";
			return result.substring(0, result.length() - 1); // Remove last
																// character..
		}
		return "free";
	}

	public boolean drain(Player player) {
		for (int i = 0; i < costs.size(); i++) {
			// Entries are drained in order; once one cannot take its full amount, later entries
			// are left untouched and earlier ones stay removed.
			if (!costs.get(i).drain(player)) return false;
		}
		return true;
	}

	public String toHumanString() {
		if (costs.size() > 0) {
			String result = "";
			for (ItemAmount amt : costs)
				result += amt.toHumanString() + ", ";
			return result.substring(0, result.length() - 2); // Remove last
																// two characters..
		} else return "Free";
	}

	/**
	 * One material/data/amount requirement; data is compared with each stack's data byte, so
	 * stacks with other data values never count.
	 */
	private class ItemAmount {
		Material material;
		byte data;
		int amount;

		private ItemAmount(Material mat, byte data, int amount) {
			this.material = mat;
			this.data = data;
			this.amount = amount;
		}

		private boolean hasItems(Player player) {
			PlayerInventory inv = player.getInventory();
			int stillNeed = amount;
			for (int i = 0; i < inv.getSize(); i++) {
				ItemStack stack = inv.getItem(i);
				// Sums across stacks in any slots, e.g. amount 10 is met by stacks of 6 and 4.
				if (stack != null && stack.getType() == material && stack.getData().getData() == data) {
					stillNeed -= stack.getAmount();
					if (stillNeed <= 0) return true;
				}
			}
			return false;
		}

		private boolean drain(Player player) {
			PlayerInventory inv = player.getInventory();
			int stillNeed = amount;
			for (int i = 0; i < inv.getSize(); i++) {
				ItemStack stack = inv.getItem(i);
				if (stack != null && stack.getType() == material && stack.getData().getData() == data) {
					// Stacks that are fully used are cleared from their slot and the last one is
					// shrunk. Example: amount 10 with stacks of 6 then 8 clears the 6, leaves 4 in
					// the second and returns true.
					if (stillNeed >= stack.getAmount()) {
						stillNeed -= stack.getAmount();
						inv.setItem(i, null);
					} else {
						stack.setAmount(stack.getAmount() - stillNeed);
						stillNeed = 0;
					}
					if (stillNeed <= 0) return true;
				}
			}
			// Reached when the inventory held less than amount; the matching stacks have already
			// been removed by then.
			return false;
		}

		@Override
		public String toString() {

			// Zero data is omitted, so id 35 with data 0 and amount 3 prints "35 3".
			return material.getId() + (data == 0 ? "" : (":" + data)) + " " + amount;
		}

		public String toHumanString() {
			String matName = material.name();
			// Keeps the first letter of the enum name, lowercases the rest and turns underscores
			// into spaces, e.g. IRON_INGOT with amount 2 gives "2x Iron ingot".
			return amount + "x " + matName.substring(0, 1) + matName.substring(1, matName.length()).toLowerCase().replace("_", " ") + (data == 0 ? "" : (":" + data));
		}
	}

}
