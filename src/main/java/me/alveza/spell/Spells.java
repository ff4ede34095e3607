/*
 * Defines the fixed set of castable spells as enum constants, each pairing a @Spell annotation
 * (display name, safe name, default cooldown, default cost string) with an anonymous SpellRunnable
 * that performs the effect. The constructor reads back its own constant's annotation by reflection
 * so the getters can expose that metadata. Callers check canExecute for the permission, read the
 * cooldown and cost from the plugin config keyed by the safe name, then call execute, which hands
 * the LocalPlayer to the runnable. Every spell but Thunder walks the caster's line of sight,
 * either to pick a target entity or to schedule per-block effects through
 * EmpirePluginMain.addTimer.
 */
package me.alveza.spell;

import java.util.List;
import java.util.Random;

import me.alveza.empire.EmpirePluginMain;
import me.alveza.empire.util.SpellCosts;
import me.alveza.localplayer.LocalPlayer;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public enum Spells {
	
	@Spell(name = "Thunder",
			safename = "thunder",
			cooldown = 0,
			spellcosts = "0"
	)
	THUNDER(new SpellRunnable() {
		public void run(LocalPlayer player) {
			// Lightning and flames land on whatever block the caster is aiming at, looked up to
			// 150 blocks away.
			Block target = player.getTargetedBlock(150);
			target.getWorld().strikeLightning(target.getLocation());
			target.getWorld().playEffect(target.getLocation(), Effect.MOBSPAWNER_FLAMES, 0);
		}
	}),
	
	@Spell(name = "Fireball",
			safename = "fireball",
			cooldown = 0,
			spellcosts = "0"
	)
	FIREBALL(new SpellRunnable() {
		public void run(LocalPlayer player) {
			// One Random is shared by every task scheduled for this cast.
			final Random r = new Random();
			// With a null transparent set, Bukkit treats only air as see-through, so the list runs
			// from the caster outward and stops at the first solid block or at 80 blocks.
			final List<Block> blocks = player.getPlayer().getLineOfSight(null, 80);
			for (int i = 0; i < blocks.size(); i++) {
				final Block block = blocks.get(i);
				Runnable r1 = new Runnable() {
										
					public void run() {
						// Only entities in the same chunk as this block are examined.
						for (Entity e : block.getChunk().getEntities()) {
							// The caster is never ignited, and other players are only ignited when
							// the "pvp" config flag is true.
							if (e.getLocation().distance(block.getLocation()) < 1.5 && !e.equals(player.getPlayer()) && 
									(!(e instanceof Player) || EmpirePluginMain.getConfigLoader().getBoolean("pvp"))) {
								// Burn time is 60 to 119 ticks.
								e.setFireTicks(r.nextInt(60)+60);
							}
						}
						// Flames appear on roughly half the trail blocks, while the shot sound
						// plays on every one.
						if (r.nextBoolean())
							block.getWorld().playEffect(block.getLocation(), Effect.MOBSPAWNER_FLAMES, 0);
						block.getWorld().playEffect(block.getLocation(), Effect.GHAST_SHOOT, 0);
					}
				};
				// The delay grows by one step per four blocks, so the trail advances outward:
				// indexes 0–3 fire at delay 0, and index 10 fires at delay 2.
				int smoothness = i/4;
				EmpirePluginMain.addTimer(r1, smoothness);
				// Fire is placed only once, at the last block, and only when "break-blocks" is
				// enabled; it is scheduled one step after that block's trail task.
				if (i == blocks.size()-1 && EmpirePluginMain.getConfigLoader().getBoolean("break-blocks")) {
					Runnable r2 = new Runnable() {
						public void run() {
							for (int x = -1; x < 2; x++) {
								for (int y = -1; y < 2; y++) {
									for (int z = -1; z < 2; z++) {
										// Each of the 27 cells in the 3x3x3 cube around the end
										// block, the block itself included, has a 50% chance, and
										// only air cells become fire.
										if (r.nextInt(2) != 0) {
											if (block.getRelative(x, y, z).getType() == Material.AIR)
												block.getRelative(x, y, z).setType(Material.FIRE);
										}
									}
								}
							}
						}
					};
					EmpirePluginMain.addTimer(r2, (i/4)+1);
				}
			}
		}
	}),
	
	@Spell(name = "Heal",
			safename = "heal",
			cooldown = 0,
			spellcosts = "free"
	)
	HEAL(new SpellRunnable() {
		public void run(LocalPlayer player) {
			final List<Block> blocks = player.getPlayer().getLineOfSight(null, 50);
			Entity target = null;
			// The labeled block lets break exit both loops once the first entity within 2 blocks
			// of any sight-line block is found, scanning from the caster outward.
			outer: {
				for (Block block : blocks) {
					for (Entity e : block.getChunk().getEntities()) {
						if (e.getLocation().distance(block.getLocation()) < 2 && e != player.getPlayer() && 
								(!(e instanceof Player) || EmpirePluginMain.getConfigLoader().getBoolean("pvp"))) {
							target = e;
							break outer;
						}	
					}
				}
			}
			// With no target in sight, the spell falls back to the caster.
			if (target == null) {
				target = player.getPlayer();
				target.getWorld().playEffect(player.getLocation(), Effect.MOBSPAWNER_FLAMES, 0);
			}
			// PotionEffect takes the type, a duration in ticks and an amplifier.
			if (target instanceof LivingEntity)
				((LivingEntity) target).addPotionEffect(new PotionEffect(PotionEffectType.HEAL, 75, 20));
			if (target instanceof LivingEntity)
				((LivingEntity)target).addPotionEffect(new PotionEffect(PotionEffectType.HEAL, 75, 20));
			// Clearing a creature's target makes it drop its current attack target.
			if (target instanceof Creature && ((Creature) target).getTarget() != null) {
				((Creature) target).setTarget(null);
			}
		}
	}),
	
	@Spell(name = "Comet",
			safename = "comet",
			cooldown = 0,
			spellcosts = "0"
	)
	COMET(new SpellRunnable() {
		public void run(LocalPlayer player) {
			final List<Block> blocks = player.getPlayer().getLineOfSight(null, 80);
			for (int i = 0; i < blocks.size(); i++) {
				final Block block = blocks.get(i);
				Runnable r1 = new Runnable() {
										
					public void run() {
						block.getWorld().playEffect(block.getLocation(), Effect.POTION_BREAK, Potion.fromDamage(10));
					}
				};
				int smoothness = i/4;
				EmpirePluginMain.addTimer(r1, smoothness);
				if (i == blocks.size()-1) {
					Runnable r2 = new Runnable() {
						public void run() {
							// A fuse of zero detonates the spawned TNT almost immediately, one
							// block above the end of the trail, and it is registered in
							// EmpirePluginMain.ignoreExplosions.
							TNTPrimed e = block.getWorld().spawn(block.getLocation().add(0,1,0), TNTPrimed.class);
							e.setFuseTicks(0);
							e.setYield(2F);
							EmpirePluginMain.ignoreExplosions.add(e);
						}
					};
					EmpirePluginMain.addTimer(r2, (i/4)+1);
				}
			}
		}
	}),
	
	@Spell(name = "Explosion Wave",
			safename = "explosionwave",
			cooldown = 0,
			spellcosts = "0"
	)
	EXPLOSIONWAVE(new SpellRunnable() {
		public void run(LocalPlayer player) {
			// Range is 500 blocks, and a TNT is spawned at every block along the sight line,
			// spaced out in time by the same i/4 delay.
			final List<Block> blocks = player.getPlayer().getLineOfSight(null, 500);
			for (int i = 0; i < blocks.size(); i++) {
				final Block block = blocks.get(i);
				Runnable r1 = new Runnable() {
										
					public void run() {
						TNTPrimed e = block.getWorld().spawn(block.getLocation().add(0,1,0), TNTPrimed.class);
						e.setFuseTicks(0);
						e.setYield(2F);
						EmpirePluginMain.ignoreExplosions.add(e);
					}
				};
				int smoothness = i/4;
				EmpirePluginMain.addTimer(r1, smoothness);
				if (i == blocks.size()-1) {
					Runnable r2 = new Runnable() {
						public void run() {
							
						}
					};
					EmpirePluginMain.addTimer(r2, (i/4)+1);
				}
			}
		}
	}),
	
	@Spell(name = "Teleport",
			safename = "teleport",
			cooldown = 0,
			spellcosts = "0"
	)
	TELEPORT(new SpellRunnable() {
		public void run(LocalPlayer player) {
			final Random rand = new Random();
			final List<Block> blocks = player.getPlayer().getLineOfSight(null, 80);
			for (int i = 0; i < blocks.size(); i++) {
				final Block block = blocks.get(i);
				// The ender signal shows on a random half of the trail blocks.
				if (rand.nextBoolean()) {
					Runnable r1 = new Runnable() {
											
						public void run() {
							block.getWorld().playEffect(block.getLocation(), Effect.ENDER_SIGNAL, 2);
						}
					};
					int smoothness = i/4;
					EmpirePluginMain.addTimer(r1, smoothness);
				}
				if (i == blocks.size()-1) {
					Runnable r2 = new Runnable() {
						public void run() {
							// Find the first spot above the target block with two free blocks of headroom
							for (int i = 0; i < 15; i++) {
								if (block.getRelative(0, i, 0).getType() == Material.AIR && block.getRelative(0, i+1, 0).getType() == Material.AIR) {
									// The 0.5 offsets plus the block's corner location give the
									// block's center while keeping the caster's facing, e.g. a
									// block at (10, 64, -3) gives (10.5, 64, -2.5).
									Location newloc = new Location(player.getLocation().getWorld(), 0.5, 0.0, 0.5, player.getLocation().getYaw(), player.getLocation().getPitch());
									newloc.add(block.getRelative(0, i, 0).getLocation());
									player.getPlayer().teleport(newloc);
									break;
								}
							}
						}
					};
					EmpirePluginMain.addTimer(r2, (i/4)+1);
				}
			}
		}
	}),
	
	@Spell(name = "Grab",
			safename = "grab",
			cooldown = 0,
			spellcosts = "0"
	)
	GRAB(new SpellRunnable() {
		public void run(LocalPlayer player) {
			final List<Block> blocks = player.getPlayer().getLineOfSight(null, 50);
			Entity target = null;
			outer: {
				for (Block block : blocks) {
					for (Entity e : block.getChunk().getEntities()) {
						if (e.getLocation().distance(block.getLocation()) < 2 && e != player.getPlayer() && 
								(!(e instanceof Player) || EmpirePluginMain.getConfigLoader().getBoolean("pvp"))) {
							target = e;
							break outer;
						}	
					}
				}
			}
			if (target == null) {
				// With nothing to grab, signal particles are shown at the end of the sight line
				// instead.
				final Block finalBlock = blocks.get(blocks.size()-1);
				Runnable r = new Runnable() {
					public void run() {
						int amount = 0;
						// Post-increment makes the body run 20 times, for amount 0 through 19.
						while (amount++ < 20) {
							finalBlock.getWorld().playEffect(finalBlock.getLocation(), Effect.ENDER_SIGNAL, 1);
						}
					}
				};
				EmpirePluginMain.addTimer(r, 1);
				return;
			}

			Vector pVector = player.getPlayer().getLocation().toVector();
			Vector eVector = target.getLocation().toVector();
			// subtract modifies pVector in place. The result points from the target toward the
			// caster, has length 2 and gets 0.5 added upward: caster (0,64,0) and target (3,64,4)
			// give (-3,0,-4), normalized to (-0.6,0,-0.8), then scaled to (-1.2,0,-1.6), then
			// (-1.2,0.5,-1.6).
			Vector endVector = pVector.subtract(eVector).normalize().multiply(2).add(new Vector(0, 0.5, 0));
			target.setVelocity(endVector);
			target.getWorld().playEffect(target.getLocation(), Effect.STEP_SOUND, Material.REDSTONE_BLOCK, 1);
		}
	}),
	
	@Spell(name = "Push",
			safename = "push",
			cooldown = 0,
			spellcosts = "0"
	)
	PUSH(new SpellRunnable() {
		public void run(LocalPlayer player) {
			final List<Block> blocks = player.getPlayer().getLineOfSight(null, 50);
			Entity target = null;
			outer: {
				for (Block block : blocks) {
					for (Entity e : block.getChunk().getEntities()) {
						if (e.getLocation().distance(block.getLocation()) < 2 && e != player.getPlayer() && 
								(!(e instanceof Player) || EmpirePluginMain.getConfigLoader().getBoolean("pvp"))) {
							target = e;
							break outer;
						}	
					}
				}
			}
			if (target == null) {
				final Block finalBlock = blocks.get(blocks.size()-1);
				Runnable r = new Runnable() {
					public void run() {
						int amount = 0;
						while (amount++ < 20) {
							finalBlock.getWorld().playEffect(finalBlock.getLocation(), Effect.STEP_SOUND, Material.REDSTONE_BLOCK, 1);
						}
					}
				};
				EmpirePluginMain.addTimer(r, 1);
				return;
			}

			Vector pVector = player.getPlayer().getLocation().toVector();
			Vector eVector = target.getLocation().toVector();
			// This is the reverse of Grab, pointing from the caster toward the target, so the same
			// example gives (1.2,0.5,1.6).
			Vector endVector = eVector.subtract(pVector).normalize().multiply(2).add(new Vector(0, 0.5, 0));
			target.setVelocity(endVector);
			target.getWorld().playEffect(target.getLocation(), Effect.STEP_SOUND, Material.REDSTONE_BLOCK, 1);
		}
	}),
	
	@Spell(name = "Launch",
			safename = "launch",
			cooldown = 0,
			spellcosts = "free"
	)
	LAUNCH(new SpellRunnable() {
		public void run(LocalPlayer player) {
			final Random rand = new Random();
			final List<Block> blocks = player.getPlayer().getLineOfSight(null, 50);
			Entity target = null;
			outer: {
				for (Block block : blocks) {
					for (Entity e : block.getChunk().getEntities()) {
						if (e.getLocation().distance(block.getLocation()) < 2 && e != player.getPlayer() && 
								(!(e instanceof Player) || EmpirePluginMain.getConfigLoader().getBoolean("pvp"))) {
							target = e;
							break outer;
						}	
					}
				}
			}
			if (target == null) {
				// The effect goes at the third-to-last sight-line block, and Math.max keeps the
				// index at 0 for lists shorter than three.
				final Block finalBlock = blocks.get(Math.max(0, blocks.size()-3));
				Runnable r = new Runnable() {
					public void run() {
						int amount = 0;
						while (amount++ < 20) {
							finalBlock.getWorld().playEffect(finalBlock.getLocation(), Effect.STEP_SOUND, Material.PORTAL, 1);
						}
					}
				};
				EmpirePluginMain.addTimer(r, 1);
				return;
			}

			// The sideways components fall in [-0.2, 0.2) and the upward component in [1, 1.5).
			target.setVelocity(new Vector(rand.nextDouble()*0.4 - 0.2, rand.nextDouble()*0.5 + 1, rand.nextDouble()*0.4 - 0.2));
		}
	}),
	
	@Spell(name = "Confusion",
			safename = "confusion",
			cooldown = 0,
			spellcosts = "free"
	)
	CONFUSION(new SpellRunnable() {
		public void run(LocalPlayer player) {
			final List<Block> blocks = player.getPlayer().getLineOfSight(null, 50);
			Entity target = null;
			outer: {
				for (Block block : blocks) {
					for (Entity e : block.getChunk().getEntities()) {
						if (e.getLocation().distance(block.getLocation()) < 2 && e != player.getPlayer() && 
								(!(e instanceof Player) || EmpirePluginMain.getConfigLoader().getBoolean("pvp"))) {
							target = e;
							break outer;
						}	
					}
				}
			}
			if (target == null) {
				target = player.getPlayer();
				target.getWorld().playEffect(player.getLocation(), Effect.MOBSPAWNER_FLAMES, 0);
			}
			// Teleporting the entity to its own location with an altered facing jolts its view:
			// yaw and pitch each shift by -30 to +29 degrees.
			if (target instanceof Entity) {
				Random rand = new Random();
				Location loc = target.getLocation();
				loc.setYaw(loc.getYaw()-30+rand.nextInt(60));
				loc.setPitch(loc.getPitch()-30+rand.nextInt(60));
				target.teleport(loc);
			}
			if (target instanceof LivingEntity) {
				((LivingEntity) target).addPotionEffect(new PotionEffect(PotionEffectType.POISON, 75, 20));
				((LivingEntity) target).addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 200, 20));
			}
			if (target instanceof Creature && ((Creature) target).getTarget() != null) {
				((Creature) target).setTarget(null);
			}
		}
	});
	
	/**
	 * Both fields are set once by the constructor.
	 */
	Spell description;
	SpellRunnable spellRunnable;
	
	private Spells(SpellRunnable run) {
		try {
			spellRunnable = run;
			// Enum constants are public static fields, so the annotation is looked up on the field
			// named after this constant. Any failure is only printed, so the constant is still
			// created and description may stay null.
			description = Spells.class.getField(this.name()).getAnnotation(Spell.class);
			if (description == null)
				throw new IllegalStateException("Couldn't find any annotations for " + this.name());
		} catch (Exception ex) {
			System.out.println("Unable to load spell " + this.name() + ", reason:");
			ex.printStackTrace();
		}
	}
	
	public boolean canExecute(Player player) {
		// The permission node is "empire.cast." plus the safe name, e.g. "empire.cast.fireball".
		return EmpirePluginMain.hasPermission(player, "empire.cast." + getSafeName());
	}
	
	public void execute(LocalPlayer player) {
		spellRunnable.run(player);
	}
      
	public String getSafeName() { return description.safename(); }
	
	public String getName() { return description.name(); }	
	
	public int getDefaultCooldown() { return description.cooldown(); }

	/**
	 * The live cooldown comes from the config key "cooldown-<safename>", not from the annotation
	 * default returned by getDefaultCooldown.
	 */
	public int getCooldown() { return EmpirePluginMain.getConfigLoader().getInt("cooldown-" + getSafeName()); }
	
	/**
	 * This cache is filled lazily on first use and then kept on the enum constant for the life of
	 * the class.
	 */
	public SpellCosts spellCosts = null;		
	public SpellCosts getSpellCosts() {
		if (spellCosts == null) {
			// The config string is split on commas, so "a,b" becomes two entries for SpellCosts.
			// Later config edits are not seen once the cache is set.
			String spellCost = EmpirePluginMain.getConfigLoader().getString("spellcost-" + getSafeName());
			spellCosts = new SpellCosts(spellCost.split(","));
		}
		return spellCosts;
	}
	/**
	 * The annotation default is passed whole, without comma splitting, and a new SpellCosts is
	 * built on each call.
	 */
	public SpellCosts getDefaultSpellCosts() { return new SpellCosts(description.spellcosts()); }
	
	public boolean hasItems(Player player) {
		// The check is done by SpellCosts against the configured (cached) costs, not the
		// annotation defaults.
		return getSpellCosts().hasItems(player);
	}

}
