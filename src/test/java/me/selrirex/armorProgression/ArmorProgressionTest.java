/*
 * Runs the plug-in end to end: each run call builds a new Server over a temporary folder, loads
 * the compiled classes, plays console lines and returns all printed text. Players and scheduled
 * tasks end with each call, but config.yml under the folder stays, so a level set in one call is
 * read by the next. level and outcomes reduce that text to what the tests compare.
 */
package me.selrirex.armorProgression;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plug-in through the stand-in server, loaded from the plugin.yml on the compiled classes. */
class ArmorProgressionTest {
    @TempDir
    File dir;

    /**
     * The output is read back as UTF-8 because the colour codes begin with §.
     */
    private String run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Server server = new Server(dir, new PrintStream(out, true, UTF_8));
        // The build must already have put the plug-in and its plugin.yml in target/classes.
        server.load(new File("target/classes"));
        server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
        return out.toString(UTF_8);
    }

    /**
     * Server.load names the data folder after the name in plugin.yml.
     */
    private Path config() {
        return dir.toPath().resolve("plugins/ArmorProgression/config.yml");
    }

    private String level() throws Exception {
        // Only the first printed line is used, so §6Current armor level: §f3 gives 3.
        return run("armorlevel").lines().findFirst().orElseThrow().replace("§6Current armor level: §f", "");
    }

    /** Each event as A allowed or C cancelled, each red line to player p as r. */
    private static String outcomes(String output) {
        // The tests run in order, so a red line to p counts as r even if it ends in allowed.
        return output.lines().map(line -> line.startsWith("[p chat] §c") ? "r"
                : line.endsWith(" cancelled") ? "C" : line.endsWith(" allowed") ? "A" : "").collect(Collectors.joining());
    }

    @Test
    void startWritesTheDefaultConfigAndKeepsTheStoredLevelWithinOneToSix() throws Exception {
        // A new folder has no config.yml, so the first run writes level 1. Stored values of 9 and
        // 0 come back as 6 and 1.
        assertEquals("1", level());
        assertEquals("armor-level: 1", Files.readString(config()).trim());
        Files.writeString(config(), "armor-level: 9");
        assertEquals("6", level());
        Files.writeString(config(), "armor-level: 0");
        assertEquals("1", level());
    }

    @Test
    void armorLevelShowsTheLevelAndARaiseIsStoredAndAnnouncedToEveryPlayer() throws Exception {
        assertTrue(run("armorlevel").contains("§eProgress: §a█§8█§8█§8█§8█§8█§f [1/6]"));
        // Each mark prints Unknown command: mark. This cuts the output at the raise, at ticks 1 to
        // 19, at 20 to 110 and at 111 to 310. The limit of -1 keeps an empty last part, so there
        // are always four parts.
        String[] parts = run("join alex op", "join p", "armorlevel 3", "mark", "tick 19", "mark", "tick 91", "mark", "tick 200")
                .split("Unknown command: mark", -1);
        for (String player : List.of("[alex ", "[p ")) {
            assertTrue(parts[0].contains(player + "title] §6ARMOR UNLOCKED! / §fIron§7 Armor is now available!"));
            assertTrue(parts[0].contains(player + "sound] ENTITY_PLAYER_LEVELUP"));
            assertTrue(parts[0].contains(player + "chat] §e§lNEW ARMOR TIER UNLOCKED!"));
            String bar = player + "action_bar] §eArmor Progression: §a█§a█§a█§8█§8█§8█§f [3/6]";
            // The bar is expected once at the raise and ten times in ticks 20 to 110, and never
            // elsewhere.
            assertEquals(List.of(1L, 0L, 10L, 0L), Arrays.stream(parts).map(part -> part.lines().filter(bar::equals).count()).toList());
        }
        assertEquals("3", level());

        // The level is 3 from the run before, so the first armorlevel 2 lowers it and the second
        // repeats it. Neither may send a title.
        String output = run("join p", "armorlevel 2", "armorlevel 2");
        assertTrue(output.contains("[p chat] §cArmor progression restricted to: §7Chainmail"));
        assertTrue(output.contains("[p chat] §eArmor level set to: §7Chainmail"));
        assertFalse(output.contains("title]"));
    }

    @Test
    void armorLevelRefusesBadNumbersAndPlayersWithoutThePermission() throws Exception {
        // p is not op, so Player.hasPermission refuses it. None of the three lines may change the
        // level.
        String output = run("join p", "armorlevel 7", "armorlevel x", "as p armorlevel 5");
        assertTrue(output.contains("§cArmor level must be between 1 and 6!"));
        assertTrue(output.contains("§cInvalid number! Use /armorlevel <1-6>"));
        assertTrue(output.contains("[p chat] §cYou don't have permission to use this command!"));
        assertEquals("1", level());
        assertEquals("armor-level: 1", Files.readString(config()).trim());
        run("join admin op", "as admin armorlevel 5");
        assertEquals("5", level());
    }

    @Test
    void eachJobBlocksArmorAboveTheTierAndAllowsTheRest() throws Exception {
        run("armorlevel 3");
        for (String job : List.of("craft p ", "click p SMITHING 2 RESULT LEFT ", "click p ANVIL 2 RESULT LEFT ",
                "click p GRINDSTONE 2 RESULT LEFT ", "click p CRAFTING 5 ARMOR LEFT AIR ", "click p PLAYER 9 CONTAINER SHIFT_LEFT ",
                "click p CRAFTING 9 CONTAINER SHIFT_RIGHT ", "interact p RIGHT_CLICK_AIR ", "interact p RIGHT_CLICK_BLOCK ",
                "enchant p ", "dispense p ")) {
            String output = run("join p", job + "LEATHER_BOOTS", job + "IRON_HELMET", job + "GOLDEN_HELMET",
                    job + "TURTLE_HELMET", job + "DIAMOND_SWORD");
            // At level 3, leather and iron pass. The golden and turtle helmets each get a red line
            // and then a cancel. The sword is no armor, so it passes.
            assertEquals("AArCrCA", outcomes(output), job);
        }
    }

    @Test
    void aTierAllowsItsOwnAndLowerArmorAndTheBlocksSkipWhatTheyDoNotCover() throws Exception {
        // Nothing here is blocked, not even netherite at level 1. zombie is no online player, so
        // Server gives the dispenser a plain Entity.
        assertEquals("AAAAAA", outcomes(run("join p", "click p ANVIL 0 CRAFTING LEFT NETHERITE_HELMET",
                "click p CRAFTING 5 ARMOR LEFT NETHERITE_HELMET",
                "click p CHEST 9 CONTAINER SHIFT_LEFT NETHERITE_HELMET", "interact p LEFT_CLICK_AIR NETHERITE_HELMET",
                "interact p LEFT_CLICK_BLOCK NETHERITE_HELMET", "dispense zombie NETHERITE_HELMET")));
        List<String> tiers = List.of("LEATHER", "CHAINMAIL", "IRON", "GOLDEN", "DIAMOND", "NETHERITE");
        for (int level = 1; level <= 6; level++) {
            StringBuilder lines = new StringBuilder("join p\narmorlevel " + level);
            StringBuilder expected = new StringBuilder();
            for (int tier = 0; tier < 6; tier++) {
                for (String piece : List.of("_HELMET", "_CHESTPLATE", "_LEGGINGS", "_BOOTS")) {
                    lines.append("\ncraft p ").append(tiers.get(tier)).append(piece);
                    // Tiers count from 0, so at level 2 leather and chainmail give eight A and the
                    // other 16 pieces give rC each.
                    expected.append(tier < level ? "A" : "rC");
                }
            }
            // The final rC is the turtle helmet, which is refused even at level 6.
            assertEquals(expected + "rC", outcomes(run(lines + "\ncraft p TURTLE_HELMET")), "level " + level);
        }
    }
}
