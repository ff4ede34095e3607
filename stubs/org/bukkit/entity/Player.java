/* Stand-in for Bukkit's Player: joins at 0.5 64 0.5 with eyes 1.62 above the feet, holds an inventory, a
 * level and the permission nodes granted to it; messages and level changes are printed. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {
	private final String name;
	private final Set<String> permissions = new HashSet<String>();
	private final PlayerInventory inventory = new PlayerInventory();
	private boolean op;
	private int level;
	private int heldItemSlot;

	public Player(World world, String name) {
		super(world, EntityType.PLAYER, new Location(world, 0.5, 64, 0.5));
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public Set<String> getPermissions() {
		return permissions;
	}

	public boolean hasPermission(String node) {
		// Only the granted nodes count here; Bukkit also grants an undeclared permission to
		// operators by default.
		return permissions.contains(node);
	}

	public void sendMessage(String message) {
		print("[" + name + "] " + message);
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
		print(name + " level " + level);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void setHeldItemSlot(int slot) {
		heldItemSlot = slot;
	}

	public ItemStack getItemInHand() {
		return inventory.getItem(heldItemSlot);
	}

	/** The blocks along the look direction up to maxDistance, ending at the first one that isn't air. */
	public List<Block> getLineOfSight(Set<Material> transparent, int maxDistance) {
		// The transparent argument is ignored here, unlike Bukkit, where the line passes through
		// every material in that set, and only air when it is null.
		Location eye = getLocation().add(0, 1.62, 0);
		double yaw = Math.toRadians(eye.getYaw()), pitch = Math.toRadians(eye.getPitch());
		double dx = -Math.sin(yaw) * Math.cos(pitch), dy = -Math.sin(pitch), dz = Math.cos(yaw) * Math.cos(pitch);
		List<Block> blocks = new ArrayList<Block>();
		int[] last = null;
		for (double t = 0; t <= maxDistance; t += 0.05) {
			int[] at = { (int) Math.floor(eye.getX() + dx * t), (int) Math.floor(eye.getY() + dy * t),
					(int) Math.floor(eye.getZ() + dz * t) };
			if (Arrays.equals(at, last))
				continue;
			last = at;
			Block block = getWorld().getBlockAt(at[0], at[1], at[2]);
			blocks.add(block);
			if (block.getType() != Material.AIR)
				break;
		}
		return blocks;
	}

	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		List<Block> blocks = getLineOfSight(transparent, maxDistance);
		return blocks.get(blocks.size() - 1);
	}

	@Override
	public String toString() {
		return name;
	}
}
