package me.alveza.empire;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import me.alveza.spell.Spells;

import org.bukkit.Console;
import org.bukkit.entity.Player;

/** Starts the stand-in server in the test's working folder, with the given lines in config.txt. */
abstract class StandInServerTest {
	static final File CONFIG = new File("plugins/Magic Wand/config.txt");
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	Console console;

	void start(boolean permissionsEx, String... config) throws ReflectiveOperationException, IOException {
		CONFIG.getParentFile().mkdirs();
		Files.write(CONFIG.toPath(), List.of(config));
		// a server loads the plug-in's classes anew, so no spell keeps costs from an earlier start
		for (Spells spell : Spells.values())
			spell.spellCosts = null;
		console = new Console(new PrintStream(out, true, UTF_8), permissionsEx);
	}

	/** Runs console lines and returns what they printed. */
	String run(String... lines) {
		out.reset();
		for (String line : lines)
			console.run(line);
		return out.toString(UTF_8);
	}

	/** Joins bob as an op holding the wand in slot 0, facing +z. */
	String joinWithWand(String... more) {
		run("join bob", "op bob", "give bob 0 369 1", "hold bob 0");
		return run(more);
	}

	Player player(String name) {
		for (Player player : EmpirePluginMain.instance.getServer().getOnlinePlayers())
			if (player.getName().equals(name))
				return player;
		return null;
	}

	/** Has bob right-click until the spell is selected, left-click, and lets two seconds pass. */
	String cast(Spells spell) {
		for (int i = 0; i <= spell.ordinal(); i++)
			run("click bob right");
		return run("click bob left", "tick 40");
	}
}
