/* Stand-in for Bukkit's TNTPrimed: its fuse burns down with the ticks; at 0 it explodes, breaking the
 * blocks that the explode event leaves in its list and damaging the living entities near it. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.plugin.PluginManager;

public class TNTPrimed extends Entity {
	private int fuseTicks = 80;
	private float yield = 4;

	public TNTPrimed(World world, Location location) {
		super(world, EntityType.PRIMED_TNT, location);
	}

	public void setFuseTicks(int fuseTicks) {
		this.fuseTicks = fuseTicks;
	}

	public void setYield(float yield) {
		this.yield = yield;
	}

	@Override
	public void tick() {
		if (fuseTicks-- > 0)
			return;
		World world = getWorld();
		world.remove(this);
		Location center = getLocation();
		List<Block> blocks = new ArrayList<Block>();
		int reach = (int) Math.ceil(yield);
		for (int x = -reach; x <= reach; x++)
			for (int y = -reach; y <= reach; y++)
				for (int z = -reach; z <= reach; z++) {
					Block block = world.getBlockAt((int) Math.floor(center.getX()) + x,
							(int) Math.floor(center.getY()) + y, (int) Math.floor(center.getZ()) + z);
					if (block.getType() != Material.AIR && block.getLocation().add(0.5, 0.5, 0.5).distance(center) <= yield)
						blocks.add(block);
				}
		PluginManager plugins = world.getServer().getPluginManager();
		EntityExplodeEvent explode = new EntityExplodeEvent(this, blocks);
		plugins.callEvent(explode);
		print("explosion at " + center + " breaking " + explode.blockList().size() + " blocks");
		// Cancelling the explode event does not stop the breaking here, unlike Bukkit, where a
		// cancelled explode event breaks no blocks.
		for (Block block : explode.blockList())
			block.setType(Material.AIR);
		for (Entity entity : world.getEntities()) {
			double impact = 1 - entity.getLocation().distance(center) / (2 * yield);
			if (!(entity instanceof LivingEntity) || impact <= 0)
				continue;
			int damage = (int) ((impact * impact + impact) / 2 * 7 * 2 * yield + 1);
			// The event carries no damage amount here, unlike Bukkit's, whose handlers can read
			// and change it.
			EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(this, entity, DamageCause.ENTITY_EXPLOSION);
			plugins.callEvent(event);
			if (!event.isCancelled())
				print(entity + " takes " + damage + " damage");
		}
	}
}
