/*
 * Drives the plug-in end to end through a test server's console and checks the text it prints. The
 * areas covered are the config file, enabling and disabling, the spells command, wand clicks, each
 * spell's effect, the pvp rule, cooldown levels, explosions and mob targeting. Each test calls
 * start, which rewrites config.txt and builds a new server. It then feeds console lines to run,
 * whose result holds only what that call printed.
 */
package me.alveza.empire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import me.alveza.spell.Spells;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class MagicWandTest extends StandInServerTest {

	@Test
	void enableWritesDefaultsKeepsSavedValuesAndTracksOnlinePlayers() throws Exception {
		// Only pvp is set, plus an empty line. The file read back must hold the defaults next to
		// the kept pvp=false, and getBoolean must agree.
		start(false, "pvp=false", "");
		List<String> saved = Files.readAllLines(CONFIG.toPath());
		assertTrue(saved.containsAll(List.of("break-blocks=false", "level-countdown=true", "pvp=false",
				"cooldown-thunder=0", "spellcost-heal=free")), saved.toString());
		assertFalse(EmpirePluginMain.getConfigLoader().getBoolean("pvp"));

		run("join bob");
		EmpirePluginMain plugin = EmpirePluginMain.instance;
		// Disabling and re-enabling with bob online must rebuild the local player list from the
		// players already in the world. One tick afterwards must then be enough for the restarted
		// timer to empty ignoreExplosions.
		plugin.getServer().getPluginManager().disablePlugin(plugin);
		plugin.getServer().getPluginManager().enablePlugin(plugin);
		assertEquals("bob", plugin.localplayers.get(0).getPlayer().getName());
		EmpirePluginMain.ignoreExplosions.add(plugin.localplayers.get(0).getPlayer());
		run("tick 1");
		assertTrue(EmpirePluginMain.ignoreExplosions.isEmpty(), "the one-second timer runs");
	}

	@Test
	void disableCancelsScheduledTasks() throws Exception {
		start(false);
		// Two right clicks select the second spell and the left click casts it, so work is still
		// scheduled when the console stops. Forty ticks (two seconds at 20 a second) must then
		// print nothing.
		joinWithWand("spawn zombie 0.5 64 5.5", "click bob right", "click bob right", "click bob left");
		console.stop();
		assertEquals("", run("tick 40"));
	}

	@Test
	void spellsListsCastableSpellsWithCostColouredByInventory() throws Exception {
		// Thunder costs two diamonds (id 264). With one diamond in slot 3 the cost shows in red
		// (colour code c). A second diamond in slot 4 turns it green (code a). Heal stays out
		// because bob is not op and holds only the thunder node.
		start(false, "spellcost-thunder=264 2");
		run("join bob", "join eve", "perm bob magicwand.cast", "perm bob empire.cast.thunder", "give bob 3 264 1");
		String listing = run("cmd bob spells");
		assertTrue(listing.contains("Thunder,\u00A7e cost: \u00A7c2x Diamond"), listing);
		assertFalse(listing.contains("Heal"), listing);
		run("give bob 4 264 1");
		assertTrue(run("cmd bob spells").contains("cost: \u00A7a2x Diamond"));
		assertTrue(run("cmd eve spells").contains("You don't have permission to cast spells!"));
		assertTrue(run("cmd console spells").contains("You can't run this command from a console!"));
	}

	@Test
	void reloadRereadsCostsAndCooldowns() throws Exception {
		start(false);
		run("join bob", "op bob", "join eve");
		assertTrue(run("cmd bob spells").contains("Thunder,\u00A7e cost: \u00A7aFree"));
		// The file changes while the server runs. Only a reload by a player allowed to reload
		// picks up the three iron ingots (id 265) and the cooldown of 5.
		Files.write(CONFIG.toPath(), List.of("spellcost-thunder=265 3", "cooldown-thunder=5"));
		assertTrue(run("cmd eve spells reload").contains("You don't have permission to reload the config!!"));
		assertTrue(run("cmd bob spells reload").contains("Config reloaded!"));
		assertTrue(run("cmd bob spells").contains("Thunder,\u00A7e cost: \u00A7c3x Iron ingot"));
		assertEquals(5, Spells.THUNDER.getCooldown());
	}

	@Test
	void rightClickPlaysEffectsAndSelectsTheNextUsableSpell() throws Exception {
		start(false);
		String selected = joinWithWand("click bob right");
		assertTrue(selected.contains("effect MOBSPAWNER_FLAMES 0 at 0.50 64.00 0.50"), selected);
		assertTrue(selected.contains("effect STEP_SOUND LAVA at 0.50 64.00 0.50"), selected);
		assertTrue(selected.contains("Selected\u00A76: \u00A77Thunder"), selected);
		// eve holds the wand (id 369) but has neither op nor a cast node, so her right click
		// answers with the /spells hint.
		run("join eve", "give eve 0 369 1");
		assertTrue(run("click eve right").contains("[eve] \u00A76Use \u00A77/spells"));
	}

	@Test
	void leftClickCastsTheSelectedSpellAndTakesItsCost() throws Exception {
		start(false, "spellcost-thunder=264 1");
		run("join bob", "perm bob empire.cast.thunder", "give bob 0 369 1", "give bob 1 264 1", "look bob 0 90",
				"click bob right");
		// The thunder node alone is refused; once magicwand.cast is added, the cast strikes below
		// bob and takes the one diamond from slot 1.
		assertTrue(run("click bob left").contains("You don't have permissions for this!"));
		run("perm bob magicwand.cast");
		assertTrue(run("click bob left").contains("lightning at 0.00 63.00 0.00"));
		assertNull(player("bob").getInventory().getItem(1));
	}

	/**
	 * Each row gives the spell, a line run before the zombie spawns, and text the cast must print.
	 * The zombie is entity 2 because ids count up from 1 and bob took 1. The second LAUNCH row
	 * places a block instead of turning bob.
	 */
	@ParameterizedTest
	@CsvSource(delimiter = '|', value = {
			"THUNDER       | look bob 0 90 | lightning at 0.00 63.00 0.00",
			"FIREBALL      | look bob 0 0  | zombie#2 burns for",
			"HEAL          | look bob 0 0  | zombie#2 gets HEAL 20 for 75 ticks",
			"COMET         | look bob 0 45 | explosion at 0.00 64.00 2.00",
			"EXPLOSIONWAVE | look bob 0 45 | explosion at 0.00 65.00 1.00",
			"TELEPORT      | look bob 0 45 | bob teleported to 0.50 64.00 2.50 facing 0.0 45.0",
			"GRAB          | look bob 0 0  | zombie#2 velocity 0.00 0.50 -2.00",
			"PUSH          | look bob 0 0  | zombie#2 velocity 0.00 0.50 2.00",
			"LAUNCH        | look bob 0 0  | zombie#2 velocity",
			"LAUNCH        | block 0 65 1 STONE | effect STEP_SOUND PORTAL at 0.00 65.00 0.00",
			"CONFUSION     | look bob 0 0  | zombie#2 gets CONFUSION 20 for 200 ticks" })
	void eachSpellActsAlongTheLineOfSight(Spells spell, String look, String expected) throws Exception {
		start(false);
		joinWithWand(look, "spawn zombie 0.5 64 5.5");
		String cast = cast(spell);
		assertTrue(cast.contains(expected), cast);
	}

	@Test
	void withPvpOffNoPlayerIsASpellsTarget() throws Exception {
		start(false, "pvp=false");
		joinWithWand("join eve", "tp eve 0.5 64 5.5");
		// The heal lands on bob himself and not on eve, who stands where the zombie would, because
		// pvp is off.
		String heal = cast(Spells.HEAL);
		assertTrue(heal.contains("bob gets HEAL") && !heal.contains("eve gets"), heal);
	}

	@Test
	void joinAddsALocalPlayerAndQuitRemovesIt() throws Exception {
		start(false);
		run("join bob");
		assertEquals(player("bob"), EmpirePluginMain.instance.localplayers.get(0).getPlayer());
		run("quit bob");
		assertTrue(EmpirePluginMain.instance.localplayers.isEmpty());
	}

	@Test
	void levelShowsTheCooldownCountingDownWhileTheWandIsHeld() throws Exception {
		start(false, "cooldown-thunder=3");
		// Bob's level 7 is set aside while the cooldown of 3 counts down one level per 20 ticks.
		// It shows 3 after the cast and 2 after 20 ticks, then exactly 1 and 0 in the next 80.
		// Holding another slot brings 7 back.
		run("join bob", "op bob", "level bob 7", "give bob 1 369 1", "hold bob 1", "click bob right");
		assertTrue(run("click bob left").contains("bob level 3"));
		assertTrue(run("tick 20").contains("bob level 2"));
		assertEquals("bob level 1\nbob level 0\n", run("tick 80"));
		assertTrue(run("hold bob 2").contains("bob level 7"));
	}

	@Test
	void spellExplosionsBreakBlocksOnlyWhenAllowed() throws Exception {
		start(false);
		joinWithWand("look bob 0 45");
		assertTrue(cast(Spells.COMET).contains("breaking 0 blocks"));
		start(false, "break-blocks=true");
		joinWithWand("look bob 0 45");
		String broken = cast(Spells.COMET);
		assertTrue(broken.contains("block 0 63 2 -> AIR"), broken);
	}

	@Test
	void spellExplosionsHurtNoPlayerWithPvpOff() throws Exception {
		start(false, "pvp=false");
		// The zombie at 0.5 64 2.5 stands in the comet's blast. With pvp off only the zombie takes
		// damage; after a restart with the default config, bob is hurt as well.
		joinWithWand("look bob 0 45", "spawn zombie 0.5 64 2.5");
		String hurt = cast(Spells.COMET);
		assertTrue(hurt.contains("zombie#2 takes") && !hurt.contains("bob takes"), hurt);
		start(false);
		joinWithWand("look bob 0 45");
		assertTrue(cast(Spells.COMET).contains("bob takes"));
	}

	@Test
	void blindedMobsTargetNothingAndConfusedOnesTurnOnACreature() throws Exception {
		start(false);
		// The entities are bob 1, zombie 2, cow 3 and zombie 4. Blindness cancels zombie 2's
		// targeting. After 100 ticks have counted the blindness down to 0 and removed it,
		// confusion makes zombie 2 pick the cow instead of bob.
		run("join bob", "spawn zombie 3 64 3", "spawn cow 5 64 5", "spawn zombie 20 64 20", "effect 2 blindness 100");
		assertTrue(run("target 2 bob").contains("zombie#2 targets nothing: cancelled"));
		run("tick 100", "effect 2 confusion 100");
		assertTrue(run("target 2 bob").contains("zombie#2 targets cow#3"));
	}
}
