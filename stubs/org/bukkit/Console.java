/* Stand-in for a Bukkit server's start and console: loads the plug-in that plugin.yml names, enables it, and
 * turns each typed line into what the server and its players would do, until "stop" or the end of input.
 * Start option --pex enables the PermissionsEx stand-in first. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Console {
	static final String USAGE = "commands: join NAME | quit NAME | op NAME | perm NAME NODE | give NAME SLOT ID[:DATA] AMOUNT"
			+ " | hold NAME SLOT | look NAME YAW PITCH | tp ID X Y Z | level NAME N | click NAME left|right"
			+ " | cmd NAME|console LINE | spawn TYPE X Y Z | effect ID TYPE TICKS | target ID TARGET-ID"
			+ " | block X Y Z MATERIAL | tick N | stop";

	private final Server server;
	private final World world;
	private final PluginManager plugins;
	private final JavaPlugin plugin;
	private final Set<String> commands = new HashSet<String>();
	private final CommandSender console;

	public Console(PrintStream out, boolean permissionsEx) throws ReflectiveOperationException, IOException {
		server = new Server(out);
		world = server.getWorld();
		plugins = server.getPluginManager();
		console = message -> server.print("[console] " + message);
		Map<String, String> description = new HashMap<String, String>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(Console.class.getResourceAsStream("/plugin.yml")))) {
			boolean inCommands = false;
			// Unlike Bukkit's YAML loader, this reads plugin.yml line by line and splits each
			// top-level line at its first colon, keeping any quotes. Only lines indented by one or
			// two spaces under commands become command names, so aliases are dropped.
			for (String line; (line = in.readLine()) != null;) {
				if (!line.startsWith(" ")) {
					String[] entry = line.split(":", 2);
					description.put(entry[0], entry[1].trim());
					inCommands = entry[0].equals("commands");
				} else if (inCommands && !line.startsWith("   "))
					commands.add(line.trim().replace(":", ""));
			}
		}
		if (permissionsEx)
			enable(new PermissionsEx(), "PermissionsEx");
		plugin = (JavaPlugin) Class.forName(description.get("main")).getConstructor().newInstance();
		enable(plugin, description.get("name"));
	}

	private void enable(JavaPlugin enabling, String name) {
		server.print("Enabling " + name);
		enabling.initialize(server, name);
		plugins.enablePlugin(enabling);
	}

	public void stop() {
		// Only the main plug-in is disabled. PermissionsEx, if enabled, stays on, unlike a server
		// shutdown, which disables every plug-in.
		server.print("Disabling " + plugin.getName());
		plugins.disablePlugin(plugin);
	}

	private Entity entity(String idOrName) {
		for (Entity e : world.getEntities())
			if (String.valueOf(e.getEntityId()).equals(idOrName) || e instanceof Player && e.toString().equals(idOrName))
				return e;
		throw new IllegalArgumentException("no entity " + idOrName);
	}

	private Player player(String name) {
		return (Player) entity(name);
	}

	private Location location(String[] words, int from, float yaw, float pitch) {
		return new Location(world, Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]),
				Double.parseDouble(words[from + 2]), yaw, pitch);
	}

	public void run(String line) {
		String[] words = line.trim().split(" +");
		Player player;
		switch (words[0]) {
		case "join":
			player = world.add(new Player(world, words[1]));
			server.print(player + " joined as entity " + player.getEntityId());
			plugins.callEvent(new PlayerJoinEvent(player));
			break;
		case "quit":
			player = player(words[1]);
			plugins.callEvent(new PlayerQuitEvent(player));
			world.remove(player);
			server.print(player + " left");
			break;
		case "op":
			player(words[1]).setOp(true);
			break;
		case "perm":
			player(words[1]).getPermissions().add(words[2]);
			break;
		case "give":
			String[] item = words[3].split(":");
			player(words[1]).getInventory().setItem(Integer.parseInt(words[2]), new ItemStack(Material.getMaterial(Integer.parseInt(item[0])),
					Integer.parseInt(words[4]), item.length > 1 ? Byte.parseByte(item[1]) : 0));
			break;
		case "hold":
			player = player(words[1]);
			plugins.callEvent(new PlayerItemHeldEvent(player, Integer.parseInt(words[2])));
			player.setHeldItemSlot(Integer.parseInt(words[2]));
			break;
		case "look":
			player = player(words[1]);
			Location at = player.getLocation();
			player.teleport(new Location(world, at.getX(), at.getY(), at.getZ(), Float.parseFloat(words[2]), Float.parseFloat(words[3])));
			break;
		case "tp":
			Entity moving = entity(words[1]);
			moving.teleport(location(words, 2, moving.getLocation().getYaw(), moving.getLocation().getPitch()));
			break;
		case "level":
			player(words[1]).setLevel(Integer.parseInt(words[2]));
			break;
		case "click":
			// Clicks always reach the plug-in as air clicks, never as block clicks, even when the
			// player faces a block.
			plugins.callEvent(new PlayerInteractEvent(player(words[1]), words[2].equals("left") ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR));
			break;
		case "cmd":
			CommandSender sender = words[1].equals("console") ? console : player(words[1]);
			// Unlike Bukkit, aliases are not matched and the boolean from onCommand is ignored, so
			// a false result sends no usage message.
			if (commands.contains(words[2]))
				plugin.onCommand(sender, new Command(words[2]), words[2], Arrays.copyOfRange(words, 3, words.length));
			else
				sender.sendMessage("Unknown command. Known: " + commands);
			break;
		case "spawn":
			Entity spawned = world.add(new Creature(world, EntityType.valueOf(words[1].toUpperCase()), location(words, 2, 0, 0)));
			server.print(spawned + " spawned as entity " + spawned.getEntityId());
			break;
		case "effect":
			((LivingEntity) entity(words[1])).addPotionEffect(
					new PotionEffect(PotionEffectType.valueOf(words[2].toUpperCase()), Integer.parseInt(words[3]), 0));
			break;
		case "target":
			Creature creature = (Creature) entity(words[1]);
			EntityTargetEvent event = new EntityTargetEvent(creature, entity(words[2]));
			plugins.callEvent(event);
			if (event.isCancelled())
				server.print(creature + " targets nothing: cancelled");
			else
				creature.setTarget((LivingEntity) event.getTarget());
			break;
		case "block":
			world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]))
					.setType(Material.valueOf(words[4].toUpperCase()));
			break;
		case "tick":
			for (int i = Integer.parseInt(words[1]); i > 0; i--)
				server.tick();
			break;
		default:
			server.print(USAGE);
		}
	}

	public static void main(String[] args) throws ReflectiveOperationException, IOException {
		Console console = new Console(System.out, Arrays.asList(args).contains("--pex"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				console.run(line);
			} catch (RuntimeException e) {
				System.out.println("error: " + (e.getCause() != null ? e.getCause() : e) + "\n" + USAGE);
			}
		}
		console.stop();
	}
}
