/*
 * Checks the plug-in's rule-keeping pieces one at a time: the text config loader, spell costs
 * parsed and checked against an inventory, wraparound spell selection, and the permission check
 * with and without PermissionsEx. The first three tests build their objects directly. The last two
 * start a server and drive it with console lines.
 */
package me.alveza.empire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import me.alveza.empire.util.SpellCosts;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;

class RulesTest extends StandInServerTest {

	@Test
	void configLoaderSavesDefaultsAndReadsValuesBackAsText() throws Exception {
		File file = new File("rules/config.txt");
		file.delete();
		ConfigLoader config = new ConfigLoader(file.getParentFile(), file);
		config.addDefault("count", 4);
		config.addDefault("flag", true);
		config.load();
		assertEquals(List.of("count=4", "flag=true"), Files.readAllLines(file.toPath()));
		assertEquals(4, config.get("count"));

		// After the reload, get returns the raw text x. getInt falls back to the default 4 because
		// x is no integer, and name, which has no default, is still read.
		Files.write(file.toPath(), List.of("count=x", "flag=false", "name=a"));
		config.reload();
		assertEquals("x", config.get("count"));
		assertEquals(4, config.getInt("count"), "a bad integer falls back to the default");
		assertFalse(config.getBoolean("flag"));
		assertEquals("a", config.getString("name"));
	}

	@Test
	void spellCostsParseIntoBothStringForms() {
		SpellCosts costs = new SpellCosts("35:14 3", "264 1", "diamond");
		// toString keeps each cost as ID[:DATA] AMOUNT, and toHumanString spells it out as AMOUNTx
		// Name[:DATA]. The argument diamond, which has no amount, leaves no trace. A first
		// argument of free, in any case, makes the whole cost free.
		assertEquals("35:14 3,264 1", costs.toString());
		assertEquals("3x Wool:14, 1x Diamond", costs.toHumanString());
		assertEquals("free", new SpellCosts("FREE", "264 1").toString());
		assertEquals("Free", new SpellCosts("free").toHumanString());
	}

	@Test
	void spellCostsCountStacksAcrossSlotsAndDrainInOrder() {
		Player bob = new Player(new Server(System.out).getWorld(), "bob");
		PlayerInventory inventory = bob.getInventory();
		inventory.setItem(0, new ItemStack(Material.DIAMOND, 6, (byte) 0));
		inventory.setItem(2, new ItemStack(Material.WOOL, 5, (byte) 14));
		inventory.setItem(3, new ItemStack(Material.WOOL, 9, (byte) 0));
		inventory.setItem(5, new ItemStack(Material.DIAMOND, 8, (byte) 0));
		// The diamonds in slots 0 and 5 add up to 6 + 8 = 14, which covers 10.
		assertTrue(new SpellCosts("264 10").hasItems(bob));
		assertTrue(new SpellCosts("free").hasItems(bob));

		SpellCosts costs = new SpellCosts("264 10", "35:14 6");
		// Only the 5 wool of data 14 count toward the 6 needed, so the check fails. Drain still
		// takes what it finds: it empties slot 0, leaves 4 of 8 in slot 5 (6 + 4 = 10), and
		// empties the data-14 wool. Slot 3's data-0 wool is left alone.
		assertFalse(costs.hasItems(bob), "wool of other data doesn't count");
		assertFalse(costs.drain(bob));
		assertNull(inventory.getItem(0));
		assertEquals(4, inventory.getItem(5).getAmount());
		assertNull(inventory.getItem(2));
		assertEquals(9, inventory.getItem(3).getAmount());
	}

	@Test
	void selectingWrapsAndSkipsSpellsThatCantBeUsed() throws Exception {
		start(false, "spellcost-comet=264 1");
		run("join bob", "give bob 0 369 1", "perm bob empire.cast.fireball", "perm bob empire.cast.comet",
				"perm bob empire.cast.confusion");
		// Right clicks cycle fireball, confusion and back to fireball, skipping comet while bob
		// has no diamond for it. One diamond makes comet selectable.
		assertTrue(run("click bob right").contains("Fireball"));
		assertTrue(run("click bob right").contains("Confusion"));
		assertTrue(run("click bob right").contains("Fireball"));
		run("give bob 1 264 1");
		assertTrue(run("click bob right").contains("Comet"));
		// out still holds the last run's output, so the refusal logged for thunder is found after
		// it.
		EmpirePluginMain.instance.getLocalPlayer(player("bob")).selectSpell(0);
		assertTrue(out.toString().contains("Kan spell niet selecteren: Thunder"));
	}

	@Test
	void hasPermissionAsksPermissionsExWhenEnabledElseOpOrThePlainNode() throws Exception {
		start(true);
		// With PermissionsEx, op grants nothing and magicwand.* covers magicwand.cast. Without it,
		// a node matches only as written, and op grants every node.
		run("join bob", "op bob", "perm bob magicwand.*");
		assertTrue(EmpirePluginMain.hasPermission(player("bob"), "magicwand.cast"));
		assertFalse(EmpirePluginMain.hasPermission(player("bob"), "empire.cast"));

		start(false);
		run("join bob", "perm bob magicwand.*", "perm bob empire.cast", "join eve", "op eve");
		assertFalse(EmpirePluginMain.hasPermission(player("bob"), "magicwand.cast"));
		assertTrue(EmpirePluginMain.hasPermission(player("bob"), "empire.cast"));
		assertTrue(EmpirePluginMain.hasPermission(player("eve"), "magicwand.reload"));
	}
}
