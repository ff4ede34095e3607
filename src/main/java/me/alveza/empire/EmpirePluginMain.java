/*
 * Plugin entry point. onEnable stores the static instance, hooks PermissionsEx when it is enabled,
 * registers both listeners, and loads "plugins/Magic Wand/config.txt" with defaults for every
 * spell. It then tracks all online players and starts a once-per-second task. The static helpers
 * read instance, so they work only after onEnable. The /spells command reloads the config or lists
 * the sender's castable spells.
 */
package me.alveza.empire;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;

import me.alveza.localplayer.LocalPlayer;
import me.alveza.spell.Spells;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionManager;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class EmpirePluginMain extends JavaPlugin {

	/**
	 * Built during construction with this; each listener only stores the reference.
	 */
	private Listener playerListener = new EmpirePlayerListener(this);
	private Listener entityListener = new EmpireEntityListener(this);
	public ArrayList<LocalPlayer> localplayers;
	public static EmpirePluginMain instance;
	public Permission vault;

	private PermissionManager permissionHandler;
	ConfigLoader config;
	File path;
	File file;
	
	/**
	 * Entities whose explosions the listeners restrict; the one-second task empties it.
	 */
	public static ArrayList<Entity> ignoreExplosions;

	@Override
	public void onEnable() {
		// Set first because the static helpers (addTimer, hasPermission, getConfigLoader) go
		// through instance.
		instance = this;
		if (this.getServer().getPluginManager()
				.isPluginEnabled("PermissionsEx")) {
			permissionHandler = PermissionsEx.getPermissionManager();
			this.getLogger().log(Level.INFO,
					"[Magic Wand] PermissionsEx detected, using that!");
		}
		this.getServer().getPluginManager().registerEvents(playerListener, this);
		this.getServer().getPluginManager().registerEvents(entityListener, this);
		path = new File("plugins" + File.separator + "Magic Wand"
				+ File.separator);
		file = new File("plugins" + File.separator + "Magic Wand"
				+ File.separator + "config.txt");
		config = new ConfigLoader(path, file);
		// Defaults are registered before load so missing keys are filled and written to the file.
		config.addDefault("break-blocks", false);
		config.addDefault("level-countdown", true);
		config.addDefault("pvp", true);
		for (Spells spell : Spells.values()) {
			config.addDefault("cooldown-" + spell.getSafeName(),
					spell.getDefaultCooldown());
			// Costs are stored as their toString text, so the file holds them in readable form.
			config.addDefault("spellcost-" + spell.getSafeName(),
					spell.getDefaultSpellCosts().toString());

		}
		config.load();
		ignoreExplosions = new ArrayList<Entity>();
		localplayers = new ArrayList<LocalPlayer>();
		// Players already online when the plugin enables get entries here, since no join event
		// fires for them.
		for (Player p : this.getServer().getOnlinePlayers()) {
			localplayers.add(new LocalPlayer(p, this));
		}
	Runnable oneSecondThread = new Runnable() {
		
		@Override
		public void run() {
			// An entity therefore stays listed for at most about one second.
			ignoreExplosions.clear();
			for (LocalPlayer player : EmpirePluginMain.instance.localplayers) {
				player.countDownLeveldisplay();
			}
		}
	};
	
		// No delay, then repeats every 20 ticks, about one second at the server's normal tick
		// rate.
		addTimer(oneSecondThread, 0, 20);
	}

	@Override
	public void onDisable() {
		// Cancels every task this plugin scheduled, including the one-second timer.
		this.getServer().getScheduler().cancelTasks(this);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		// Console senders are refused before any subcommand, reload included.
		if (!(sender instanceof Player)) {
			sender.sendMessage("You can't run this command from a console!");
			return true;
		}

		if (command.getName().equals("spells")) {
			Player player = (Player) sender;
			// Reload is checked before cast permission, so a player with only "magicwand.reload"
			// can still reload.
			if (args.length >= 1 && args[0].equalsIgnoreCase("reload")) {
				if (!hasPermission(player, "magicwand.reload")) {
					player.sendMessage(ChatColor.RED
							+ "You don't have permission to reload the config!!");
					return true;
				}

				config.reload();
				for (Spells spell : Spells.values()) {
					// Runs after config.reload, setting every spell's spellCosts field to null.
					spell.spellCosts = null;
				}
				System.out.println("Reloaded Magic Wand config!");
				player.sendMessage(ChatColor.DARK_PURPLE
						+ "Config reloaded!");
				return true;
			}

			if (!hasPermission(player, "magicwand.cast")) {
				player.sendMessage(ChatColor.RED
						+ "You don't have permission to cast spells!");
				return true;
			}

			sender.sendMessage(ChatColor.GOLD + "Current unlocked spells:");
			for (Spells spell : Spells.values()) {
				// Only spells the player can cast are listed; the cost is green if the player has
				// the items, red if not.
				if (spell.canExecute(player))
					sender.sendMessage(ChatColor.DARK_PURPLE + spell.getName()
							+ "," + ChatColor.YELLOW + " cost: "
							+ (spell.getSpellCosts().hasItems(player) ? ChatColor.GREEN
									: ChatColor.RED)
							+ spell.getSpellCosts().toHumanString());
			}

			return true;
		}
		// Returns true for any command, so Bukkit never prints usage text.
		return true;
	}

	public LocalPlayer getLocalPlayer(Player p) {
		for (LocalPlayer lp : localplayers) {
			// Players are matched by reference, not by name.
			if (lp.getPlayer() == p) {
				return lp;
			}
		}
		// not tracked yet: register the player and look it up again
		localplayers.add(new LocalPlayer(p, this));
		return getLocalPlayer(p);
	}

	/**
	 * delay and repeat are server ticks; the task runs on the main server thread.
	 */
	public static void addTimer(Runnable r, int delay, int repeat) {
		instance.getServer().getScheduler()
				.scheduleSyncRepeatingTask(instance, r, delay, repeat);
	}

	/**
	 * Runs r once, delay ticks from now, on the main thread.
	 */
	public static void addTimer(Runnable r, int delay) {
		instance.getServer().getScheduler()
				.scheduleSyncDelayedTask(instance, r, delay);
	}

	/**
	 * When PermissionsEx is hooked it alone decides; otherwise operators always pass and others
	 * use Bukkit's own permission check.
	 */
	public static boolean hasPermission(Player p, String node) {
		if (instance.permissionHandler != null) {
			return instance.permissionHandler.has(p, node);
		} else {
			if (p.isOp())
				return true;
			return p.hasPermission(node);

		}
	}

	public static ConfigLoader getConfigLoader() {
		return instance.config;
	}

}
