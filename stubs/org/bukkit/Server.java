/* Stand-in for a Bukkit game server: one world, the plug-in manager and the scheduler, with 20 ticks to a
 * second; what happens is printed to its output. */
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final PrintStream out;
	private final World world = new World(this);
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public Server(PrintStream out) {
		this.out = out;
	}

	public World getWorld() {
		return world;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public List<Player> getOnlinePlayers() {
		List<Player> players = new ArrayList<Player>();
		for (Entity entity : world.getEntities())
			if (entity instanceof Player)
				players.add((Player) entity);
		return players;
	}

	public void print(String line) {
		out.println(line);
	}

	public void tick() {
		scheduler.tick();
		world.tick();
	}
}
