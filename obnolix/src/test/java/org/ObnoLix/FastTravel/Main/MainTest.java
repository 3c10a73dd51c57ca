/*
 * Drives the plugin end to end. Each test joins the lines of a script and hands them to
 * Console.run with the compiled classes and a temporary server folder. It then searches the
 * captured output for chat, menu, slot, teleport and sound lines. runAfterSetup puts SETUP in
 * front of the script, so those tests begin with Spawn priced at five diamonds and already
 * connected to Center. The server folder lasts for one test, so a second run inside a test starts
 * from the files the first run left behind.
 */
package org.ObnoLix.FastTravel.Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/** Each test starts the plugin afresh in the stand-in console, as the README's start command does. */
class MainTest {
	/** A paid warp Spawn at 100 64 100 and a hub Center at 0 64 0, where Alice ends up. */
	static final String[] SETUP = {
		"join Alice op",
		"Alice hold DIAMOND 5",
		"Alice goto 100 64 100 90 10",
		"Alice /travel warp create Spawn A nice place",
		"Alice hold AIR 0",
		"Alice goto 0 64 0",
		"Alice /travel hub create Center 5 The middle",
		"Alice /travel connect Spawn Center"};

	/**
	 * JUnit gives each test method a new empty folder, so warps, hubs and prices never carry over
	 * between tests, while two run calls in one test share it.
	 */
	@TempDir
	File server;

	String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The plugin's classes are read from target/classes, and the script reaches the console as
		// newline-joined lines, one command per line.
		Console.run(new File("target/classes"), server, new BufferedReader(new StringReader(String.join("\n", lines))),
				new PrintStream(out, true, StandardCharsets.UTF_8));
		// Decoded as UTF-8 so that the § colour characters in the output compare equal to the
		// expected literals.
		return out.toString(StandardCharsets.UTF_8);
	}

	String runAfterSetup(String... lines) throws Exception {
		// A new ArrayList is needed because Arrays.asList(SETUP) is fixed-size and addAll on it
		// would throw.
		List<String> all = new ArrayList<>(Arrays.asList(SETUP));
		all.addAll(Arrays.asList(lines));
		return run(all.toArray(new String[0]));
	}

	static void has(String out, String... expected) {
		for (String line : expected) {
			// The expected text must be followed by a newline, so it has to end an output line. An
			// expected text with an inner newline checks consecutive lines, such as a list header
			// and its first entry.
			assertTrue(out.contains(line + "\n"), () -> "no line " + line + " in\n" + out);
		}
	}

	static int count(String out, String text) {
		// Pattern.quote makes the text literal, and limit -1 keeps trailing empty pieces, so the
		// piece count minus one is the number of occurrences: "x a x" split on "x" gives three
		// pieces, hence 2.
		return out.split(Pattern.quote(text), -1).length - 1;
	}

	@Test
	void startMakesFilesRegistersCommandAndChecksAreasEveryTenTicks() throws Exception {
		// The area check comes on tick 1 and then ten ticks later. Bob joins after Alice's unlock,
		// so only the single tick after the console line unlocks him, and the final order
		// assertion depends on that.
		String out = run("join Alice op", "Alice /travel", "Alice /travel warp create Spawn", "tick 1",
				"join Bob", "tick 9", "console /travel", "tick 1");
		File folder = new File(server, "plugins/ObnoLixFastTravel");
		for (String file : new String[] {"config.yml", "Text.yml", "Data.yml"}) {
			assertTrue(new File(folder, file).isFile(), file);
		}
		// A bare /travel answers with the usage line. The warp made with an empty hand is free,
		// and Alice stands on it, so the first tick unlocks it.
		has(out, "Alice chat: §6Usage: /travel <warp|hub|connect|disconnect|return|permit|teleport>",
				"Alice chat: §aYou unlocked the warp Spawn!");
		assertTrue(out.indexOf("Bob chat: §aYou unlocked") > out.indexOf("console: This is a player only command!"), out);
	}

	@Test
	void stopWritesDataYmlAndTheNextStartReadsItBack() throws Exception {
		// In the first run, Spawn gets the return flag and a COMPASS enabled icon, and Center gets
		// a GRASS_BLOCK disabled icon. Alice then pays five diamonds for one teleport, which
		// raises her price.
		runAfterSetup("Alice /travel return Spawn true", "Alice hold COMPASS 1", "Alice /travel warp icon Spawn true",
				"Alice hold GRASS_BLOCK 1", "Alice /travel hub icon Center false", "Alice hold AIR 0",
				"Alice /travel permit Alice Spawn", "Alice give DIAMOND 5", "Alice /travel teleport Spawn");

		// The second run uses the same folder and recreates nothing, so every line checked below
		// must come from the saved data.
		String out = run("join Alice op", "Alice /travel warp list", "Alice give DIAMOND 8", "Alice sneak true",
				"tick 1", "Alice click 4", "tick 10");
		// x8 is Alice's raised price, read back for her alone. After she pays it, the return menu
		// asks x11, which is the unrounded stored price scaled once more, not the shown 8 scaled.
		// With no diamonds left, all 11 are missing.
		has(out, "Alice chat: Spawn",
				"Alice slot 4: COMPASS x1 \"Spawn\" [A nice place , §7Price: x8 DIAMOND]",
				"Alice teleport: world 100.0 64.0 100.0 90.0 10.0",
				"Alice menu: Hubs",
				"Alice slot 4: GRASS_BLOCK x1 \"Center\" [The middle , §cx11 DIAMOND (11 missing)]");
	}

	@Test
	void travelGuardsConsolePermissionAndUsage() throws Exception {
		String out = run("join Alice", "console /travel", "Alice /travel");
		// Alice joins without op, so she is refused instead of getting the usage line.
		has(out, "console: This is a player only command!", "Alice chat: §cYou do not have permission to do that.");
	}

	@Test
	void warpCreateTakesTheHeldPriceAndRefusesTakenNames() throws Exception {
		// The price is the stack held when the command runs: five diamonds for Spawn, and Free for
		// Town because AIR is held.
		String out = run("join Alice op", "Alice hold DIAMOND 5", "Alice /travel warp create Spawn",
				"Alice hold AIR 0", "Alice /travel warp create Town", "Alice /travel warp create &aSPAWN");
		// &aSPAWN is refused because lookups drop colour codes and ignore case. The message still
		// echoes the name with its colour code translated.
		has(out, "Alice chat: §aWarp Spawn created, price: x5 DIAMOND.",
				"Alice chat: §aWarp Town created, price: Free.",
				"Alice chat: §cCould not create warp §aSPAWN (Free): a warp of that name exists already.");
	}

	@Test
	void warpDeleteDropsItFromHubsAndRefusesUnknownNames() throws Exception {
		// Deleting by a lower-case name works, and the connection list of Center then reports
		// nothing connected. The second delete finds no warp.
		String out = runAfterSetup("Alice /travel warp delete spawn", "Alice /travel connect list Center",
				"Alice /travel warp delete Spawn");
		has(out, "Alice chat: §aWarp spawn deleted.",
				"Alice chat: §6Warps connected to Center:\nAlice chat: §cnot connected.",
				"Alice chat: §cCould not delete warp Spawn: warp Spawn was not found.");
	}

	@Test
	void warpList() throws Exception {
		has(runAfterSetup("Alice /travel warp list"), "Alice chat: §6Warps:\nAlice chat: Spawn");
	}

	@Test
	void warpIconsShowForUnlockedAndLockedWarps() throws Exception {
		// The warp Free is connected to a hub so that its icons appear in a menu. Nope gets the
		// not-found error. The two slot lines show the disabled icon with the unlock hint and the
		// enabled icon; has() does not check which menu comes first.
		String out = run("join Alice op", "Alice /travel warp create Free", "Alice /travel hub create Center 5",
				"Alice /travel connect Free Center", "Alice hold COMPASS 1", "Alice /travel warp icon Free true",
				"Alice hold GRASS_BLOCK 1", "Alice /travel warp icon Free false", "Alice /travel warp icon Nope true",
				"Alice sneak true", "tick 1", "Alice close", "tick 10");
		has(out, "Alice chat: §aThe enabled icon is set.", "Alice chat: §aThe disabled icon is set.",
				"Alice chat: §cCould not set the icon: warp Nope was not found.",
				"Alice slot 4: GRASS_BLOCK x1 \"Free\" [Free, §cVisit this warp to unlock it.]",
				"Alice slot 4: COMPASS x1 \"Free\" [Free]");
	}

	@Test
	void hubCreateRefusesBadRadiusAndTakenNames() throws Exception {
		// center clashes with SETUP's Center because hub names match without regard to case, and x
		// is refused as a radius.
		String out = runAfterSetup("Alice /travel hub create center 3", "Alice /travel hub create Other x");
		has(out, "Alice chat: §aHub Center created.",
				"Alice chat: §cCould not create hub center: a hub of that name exists already.",
				"Alice chat: §cCould not create hub Other: the radius x is not a number.");
	}

	@Test
	void hubDelete() throws Exception {
		// After deleting by lower-case name, the hub list prints only its header, and the second
		// delete finds nothing.
		String out = runAfterSetup("Alice /travel hub delete center", "Alice /travel hub list",
				"Alice /travel hub delete Center");
		has(out, "Alice chat: §aHub center deleted.", "Alice chat: §6Hubs:",
				"Alice chat: §cCould not delete hub Center: §chub Center was not found.");
		assertFalse(out.contains("Alice chat: Center"), out);
	}

	@Test
	void hubList() throws Exception {
		has(runAfterSetup("Alice /travel hub list"), "Alice chat: §6Hubs:\nAlice chat: Center");
	}

	@Test
	void hubIconShowsInTheReturnMenuAndUnknownHubIsAHubNotFound() throws Exception {
		// With the return flag on, Alice permitted and paid up at Spawn, sneaking opens the return
		// menu. There Center's COMPASS icon replaces the pane and shows the warp's price.
		String out = runAfterSetup("Alice hold COMPASS 1", "Alice /travel hub icon Center true",
				"Alice /travel hub icon Nope true", "Alice hold AIR 0", "Alice /travel return Spawn true",
				"Alice /travel permit Alice Spawn", "Alice give DIAMOND 5", "Alice goto 100 64 100", "Alice sneak true", "tick 1");
		has(out, "Alice chat: §aThe enabled icon is set.",
				"Alice chat: §cCould not set the icon: §chub Nope was not found.",
				"Alice slot 4: COMPASS x1 \"Center\" [The middle , x5 DIAMOND]");
	}

	@Test
	void connectAndConnectListWithTheirErrors() throws Exception {
		// The first line repeats the connection SETUP made, so it is refused. A lone warp argument
		// prints the usage.
		String out = runAfterSetup("Alice /travel connect Spawn Center", "Alice /travel connect Nope Center",
				"Alice /travel connect Spawn Nope", "Alice /travel connect list Nope", "Alice /travel connect list Center",
				"Alice /travel connect Spawn");
		has(out, "Alice chat: §aWarp Spawn connected to hub Center.",
				"Alice chat: §cCould not connect warp Spawn to hub Center: they are connected already.",
				"Alice chat: §cCould not connect warp Nope to hub Center: warp Nope was not found.",
				"Alice chat: §cCould not connect warp Spawn to hub Nope: §chub Nope was not found.",
				"Alice chat: §chub Nope was not found.",
				"Alice chat: §6Warps connected to Center:\nAlice chat: Spawn",
				"Alice chat: §6Usage: /travel connect <warp> <hub> or /travel connect list <hub>");
	}

	@Test
	void disconnect() throws Exception {
		// The second disconnect finds the pair already apart.
		String out = runAfterSetup("Alice /travel disconnect Spawn Center", "Alice /travel disconnect Spawn Center");
		has(out, "Alice chat: §aWarp Spawn disconnected from hub Center.",
				"Alice chat: §cCould not disconnect warp Spawn from hub Center: §cnot connected.");
	}

	@Test
	void returnFlagOpensAndStopsTheReturnMenu() throws Exception {
		// Only the menu on tick 1 opens. After the return flag is turned off, the check ten ticks
		// later opens none, even though Alice is still at Spawn.
		String out = runAfterSetup("Alice /travel return Spawn true", "Alice /travel return Nope true",
				"Alice goto 100 64 100", "Alice sneak true", "tick 1", "Alice close",
				"Alice /travel return Spawn false", "tick 10");
		has(out, "Alice chat: §aReturn of warp Spawn set to true.",
				"Alice chat: §cCould not set the return of warp Nope: warp Nope was not found.",
				"Alice chat: §aReturn of warp Spawn set to false.");
		assertEquals(1, count(out, "Alice menu: Hubs"), out);
	}

	@Test
	void permitTogglesAndRefusesOfflinePlayers() throws Exception {
		// The second permit, given in lower case, still finds Bob and Spawn and toggles the unlock
		// back off. Carl never joined.
		String out = runAfterSetup("join Bob", "Alice /travel permit Bob Spawn", "Alice /travel permit bob spawn",
				"Alice /travel permit Carl Spawn", "Alice /travel permit Bob Nope");
		has(out, "Alice chat: §aUnlock of warp Spawn for Bob: true.",
				"Alice chat: §aUnlock of warp spawn for Bob: false.",
				"Alice chat: §cCould not permit Carl for warp Spawn: player Carl is not online.",
				"Alice chat: §cCould not permit Bob for warp Nope: warp Nope was not found.");
	}

	@Test
	void teleportChargesAndRefusesUnknownWarpsAndPlayersWhoCannotPay() throws Exception {
		// Alice has seven diamonds. The first teleport costs five and raises her price, so the two
		// left cannot pay for the second one, and it prints no teleport line.
		String out = runAfterSetup("Alice give DIAMOND 7", "Alice /travel teleport spawn", "Alice /travel teleport Spawn",
				"Alice /travel teleport Nope");
		has(out, "Alice teleport: world 100.0 64.0 100.0 90.0 10.0",
				"Alice sound: ENTITY_ENDERMAN_TELEPORT 1.0 1.0",
				"Alice chat: §cCould not teleport to warp Nope: warp Nope was not found.");
		assertEquals(1, count(out, "Alice teleport:"), out);
	}

	@Test
	void arrivingWithinWarpRadiusUnlocksOnce() throws Exception {
		// Alice is moved near the warp and checked over three rounds of ticks, yet the unlock
		// message appears only once.
		String out = runAfterSetup("Alice goto 104 64 100", "tick 1", "Alice goto 103 64 100", "tick 10", "tick 10");
		has(out, "Alice chat: §aYou unlocked the warp Spawn!", "Alice sound: ENTITY_PLAYER_LEVELUP 1.0 1.5");
		assertEquals(1, count(out, "unlocked the warp"), out);
	}

	@Test
	void hubMenuChargesTeleportsAndRaisesThePrice() throws Exception {
		// Town is free and permitted. Spawn costs five and is not yet permitted, and Alice holds
		// three, so its pane is red with 2 missing and clicking slot 5 only plays the bass note.
		// Slot 3 of the menu teleports her to Town. Once permitted and given two more diamonds,
		// she pays five for Spawn, and back at Center it shows x8 with none left.
		String out = runAfterSetup("Alice goto 200 64 200", "Alice /travel warp create Town", "Alice goto 0 64 0",
				"Alice /travel connect Town Center", "Alice /travel permit Alice Town", "Alice give DIAMOND 3",
				"Alice sneak true", "tick 1", "Alice click 5", "Alice click 3 own", "Alice click 3",
				"Alice /travel permit Alice Spawn", "Alice give DIAMOND 2", "Alice goto 0 64 0", "tick 10",
				"Alice click 5", "Alice goto 0 64 0", "tick 10");
		has(out, "Alice menu: Warps",
				"Alice slot 3: GREEN_STAINED_GLASS_PANE x1 \"Town\" [Free]",
				"Alice slot 5: RED_STAINED_GLASS_PANE x1 \"Spawn\" [A nice place , §c§7Price: x5 DIAMOND (2 missing), §cVisit this warp to unlock it.]",
				"Alice sound: BLOCK_NOTE_BLOCK_BASS 1.0 2.0",
				"Alice teleport: world 200.0 64.0 200.0 0.0 0.0\nAlice sound: ENTITY_ENDERMAN_TELEPORT 1.0 1.0\nAlice menu closed",
				"Alice slot 5: GREEN_STAINED_GLASS_PANE x1 \"Spawn\" [A nice place , §7Price: x5 DIAMOND]",
				"Alice teleport: world 100.0 64.0 100.0 90.0 10.0",
				"Alice slot 5: RED_STAINED_GLASS_PANE x1 \"Spawn\" [A nice place , §c§7Price: x8 DIAMOND (8 missing)]");
		// Slot 3 of Alice's own inventory is not the menu's slot 3: it plays the bass note too.
		assertEquals(2, count(out, "Alice sound: BLOCK_NOTE_BLOCK_BASS"), out);
	}

	@Test
	void returnMenuChargesTheWarpPriceAndTeleportsToTheHub() throws Exception {
		// Here Center is spelled &eCenter, and Spawn has no description, so its slot lore holds
		// only the price. Permitted, holding five and standing at Spawn, Alice opens the return
		// menu. Its one hub sits in slot 4, and clicking it charges five and teleports her to
		// Center.
		String out = run("join Alice op", "Alice hold DIAMOND 5", "Alice goto 100 64 100",
				"Alice /travel warp create Spawn", "Alice hold AIR 0", "Alice goto 0 64 0",
				"Alice /travel hub create &eCenter 5", "Alice /travel connect Spawn Center",
				"Alice /travel return Spawn true", "Alice /travel permit Alice Spawn",
				"Alice give DIAMOND 5", "Alice goto 100 64 100", "Alice sneak true", "tick 1", "Alice click 4",
				"Alice /travel teleport Spawn", "Alice /travel hub create North 1", "Alice /travel hub create East 1",
				"Alice /travel hub create West 1", "Alice /travel connect Spawn North", "Alice /travel connect Spawn East",
				"Alice /travel connect Spawn West", "Alice goto 100 64 100", "tick 10");
		has(out, "Alice menu: Hubs",
				"Alice slot 4: GREEN_STAINED_GLASS_PANE x1 \"§eCenter\" [x5 DIAMOND]",
				"Alice teleport: world 0.0 64.0 0.0 0.0 0.0\nAlice sound: ENTITY_ENDERMAN_TELEPORT 1.0 1.0\nAlice menu closed");
		// The one teleport is the menu click: with no diamonds left, /travel teleport Spawn moves
		// no one. The four hubs shown at the end are all red for the same reason.
		assertEquals(1, count(out, "Alice teleport:"), out);
		// Four hubs take slots 3, 5, 2 and 6, none over another.
		for (String slot : new String[] {"3: RED_STAINED_GLASS_PANE x1 \"§eCenter", "5: RED_STAINED_GLASS_PANE x1 \"North",
				"2: RED_STAINED_GLASS_PANE x1 \"East", "6: RED_STAINED_GLASS_PANE x1 \"West"}) {
			assertTrue(out.contains("Alice slot " + slot), out);
		}
	}

	@Test
	void colourAndHexCodesInNamesAndDescriptionsAndLookupsIgnoreThem() throws Exception {
		// The warp name and description carry & and &# codes. The later commands name SPAWN,
		// center and spawn, and all are found because lookups strip colours and ignore case.
		String out = run("join Alice op", "Alice /travel warp create &#FF0000Spawn &bBlue &#00FF00Green",
				"Alice /travel hub create &eCenter 5", "Alice /travel connect SPAWN center",
				"Alice /travel permit Alice spawn", "Alice sneak true", "tick 1");
		// &#FF0000 becomes §x followed by each hex digit as its own code. Alice stands inside
		// Center's radius of 5, so sneaking opens the Warps menu, where the permitted free warp
		// shows a green pane.
		has(out, "Alice chat: §aWarp §x§F§F§0§0§0§0Spawn created, price: Free.",
				"Alice chat: §aWarp SPAWN connected to hub center.",
				"Alice menu: Warps",
				"Alice slot 4: GREEN_STAINED_GLASS_PANE x1 \"§x§F§F§0§0§0§0Spawn\" [§bBlue §x§0§0§F§F§0§0Green , Free]");
	}
}
