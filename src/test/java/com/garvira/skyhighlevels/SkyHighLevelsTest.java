/*
 * Tests the plugin end to end through the stub Console. Each test starts a fresh server in a
 * temporary folder, with Alice as an operator and Bob as a plain player. Text lines act as player
 * actions and commands. The tests then check the XP and level maps on Main.instance, chat
 * messages, the level menu, placeholders and the saved data file. The config helper edits
 * config.yml in the plugin's data folder by text replacement and reloads it.
 */
package com.garvira.skyhighlevels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.Bukkit;
import org.bukkit.Console;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SkyHighLevelsTest {
    /**
     * JUnit gives each test a new empty folder, so no saved data or edited config carries over
     * between tests.
     */
    @TempDir
    File folder;
    Console console;
    List<String> consoleMessages;
    Player alice, bob;

    @BeforeEach
    void start() throws Exception {
        // Building the Console builds the Server, which loads the plugin named in plugin.yml and
        // enables it with this folder as the server root.
        console = new Console(folder);
        consoleMessages = console.server.console.messages;
        // The trailing op makes Alice an operator. Bob lacks it, so he gets only permissions whose
        // default is true.
        console.line("join Alice op");
        console.line("join Bob");
        alice = Bukkit.getPlayer("Alice");
        bob = Bukkit.getPlayer("Bob");
    }

    /**
     * A missing key reads as 0 XP and level 1, the starting values these tests expect.
     */
    int xp(Player player) { return Main.instance.xp.getOrDefault(player.getUniqueId(), 0); }

    int level(Player player) { return Main.instance.level.getOrDefault(player.getUniqueId(), 1); }

    String last(List<String> messages) { return messages.get(messages.size() - 1); }

    /**
     * String.replace swaps every exact occurrence, so a from text that does not match leaves the
     * config as it was, and the test then runs on the unchanged settings.
     */
    void config(String from, String to) throws IOException {
        Path file = folder.toPath().resolve("plugins/SkyHighLevels/config.yml");
        Files.writeString(file, Files.readString(file).replace(from, to));
        console.line("skyxp reload");
        assertEquals("§aSkyHighLevels reloaded.", last(consoleMessages));
    }

    @Test
    void eachActionEarnsItsXP() {
        // The running totals imply these rewards: a break gives 2, a place 1, a mob kill 10, a
        // player kill 50 and the qualifying move 5.
        console.line("Alice break");
        assertEquals(2, xp(alice));
        console.line("Alice place");
        assertEquals(3, xp(alice));
        console.line("Alice kill mob");
        assertEquals(13, xp(alice));
        console.line("Alice kill Bob");
        assertEquals(63, xp(alice));
        // The move to z 29 earns nothing and the move to z 31 earns 5, so the move reward's
        // threshold lies between these two distances.
        console.line("Alice move 0 64 29");
        assertEquals(63, xp(alice));
        console.line("Alice move 0 64 31");
        assertEquals(68, xp(alice));
    }

    @Test
    void noXPInDisabledWorldOrForCancelledEvent() {
        // The third word puts Carol in a world named spawn, where the test expects none of her
        // actions to earn XP.
        console.line("join Carol spawn");
        for (String action : List.of("break", "place", "kill mob", "move 90 64 0"))
            console.line("Carol " + action);
        // Alice is in the normal world but her victim is in spawn; the last assertion shows this
        // kill earns Alice nothing either.
        console.line("Alice kill Carol");
        assertFalse(Main.instance.xp.containsKey(Bukkit.getPlayer("Carol").getUniqueId()));
        // Each event is cancelled before it is fired, to check that every XP listener skips
        // cancelled events.
        for (Event event : List.of(new BlockBreakEvent(alice), new BlockPlaceEvent(alice), new PlayerMoveEvent(alice, alice.location, new Location(90, 64, 0)))) {
            event.setCancelled(true);
            Bukkit.getPluginManager().callEvent(event);
        }
        assertFalse(Main.instance.xp.containsKey(alice.getUniqueId()));
    }

    @Test
    void levelUpMessagesRewardAndBroadcast() {
        // 250 XP at level 1: 100 reaches level 2, and the remaining 150 is below level 2's
        // requirement of 200, so Alice stops at level 2.
        console.line("skyxp give Alice 250");
        assertEquals(2, level(alice));
        assertEquals(150, xp(alice));
        // Alice gets only her own level-up and reward lines, while Bob gets the broadcast. The
        // diamond reward runs as a console command, which the stub only echoes.
        assertEquals(List.of("§aYou reached level §e2§a!", "§aYou unlocked §b3 Diamonds§a!"), alice.messages);
        assertTrue(consoleMessages.contains("ran /give Alice diamond 3"));
        assertEquals(List.of("§eAlice §areached level §e2§a!"), bob.messages);
    }

    @Test
    void milestonesBroadcastOnlyEveryTenthLevel() throws IOException {
        config("BroadcastMilestones: false", "BroadcastMilestones: true");
        // With milestones on, 4500 XP passes several levels in one command, yet Bob sees only the
        // level 10 broadcast.
        console.line("skyxp give Alice 4500");
        assertEquals(10, level(alice));
        assertTrue(consoleMessages.contains("ran /give Alice elytra 1"));
        assertEquals(List.of("§eAlice §areached level §e10§a!"), bob.messages);
    }

    @Test
    void maxLevelAndLinearXP() throws IOException {
        // With MaxLevel 4, 10000 XP stops at level 4 and the required-XP placeholder shows Max.
        config("MaxLevel: 100", "MaxLevel: 4");
        console.line("skyxp give Alice 10000");
        assertEquals(4, level(alice));
        assertEquals("Max", PlaceholderAPI.setPlaceholders(alice, "%skyhigh_required_xp%"));
        // MaxLevel is still 4 here. With linear XP, 1000 XP leaves Bob at level 3 with 0 over, so
        // the linear requirements of levels 1 and 2 add up to exactly 1000.
        config("LinearXP: false", "LinearXP: true");
        console.line("skyxp give Bob 1000");
        assertEquals(3, level(bob));
        assertEquals(0, xp(bob));
    }

    @Test
    void adminCommandsChangeXP() {
        console.line("skyxp give Alice 150");
        assertEquals("§eAlice §ais now level §e2 §awith §e50 §aXP.", last(consoleMessages));
        console.line("skyxp take Alice 20");
        assertEquals("§eAlice §ais now level §e2 §awith §e30 §aXP.", last(consoleMessages));
        // Bob has 0 XP, so taking 10 must not drop him below level 1. Only the level part of the
        // message is checked.
        console.line("skyxp take Bob 10");
        assertTrue(last(consoleMessages).startsWith("§eBob §ais now level §e1 "));
        // The lowercase alice still finds Alice because the stub looks players up by lowercased
        // name. The assertion after it shows that reset removes the level entry instead of storing
        // 1.
        console.line("skyxp reset alice");
        assertEquals("§eAlice §ais now level §e1 §awith §e0 §aXP.", last(consoleMessages));
        assertFalse(Main.instance.level.containsKey(alice.getUniqueId()));
        // This player's display name differs from its name, which checks that command feedback
        // uses getDisplayName.
        Player robert = new Player("Robert", alice.getWorld(), false) {
            public String getDisplayName() { return "Bobby"; }
        };
        // The key is lowercased so that Bukkit.getPlayer finds this player.
        console.server.players.put("robert", robert);
        console.line("skyxp give Robert 50");
        assertEquals("§eBobby §ais now level §e1 §awith §e50 §aXP.", last(consoleMessages));
    }

    @Test
    void commandsRefused() {
        // A bare skyxp prints a usage block with its header fifth from the end, so four lines
        // follow it.
        console.line("skyxp");
        assertEquals("§cUsage:", consoleMessages.get(consoleMessages.size() - 5));
        console.line("skyxp give Nobody 10");
        assertEquals("§cThat player is not online.", last(consoleMessages));
        console.line("skyxp give Alice ten");
        assertEquals("§cThat is not a number.", last(consoleMessages));
        console.line("level");
        assertEquals("§cOnly players can do that.", last(consoleMessages));
        // Bob is not an operator, so he is refused and his XP stays 0.
        console.line("Bob /skyxp give Bob 500");
        assertEquals("§cYou do not have permission to do that.", last(bob.messages));
        // Carol is an operator but is in spawn. Across both commands she receives exactly one
        // message, the world refusal, and gains no XP.
        console.line("join Carol spawn op");
        console.line("Carol /skyxp give Carol 500");
        console.line("Carol /level");
        Player carol = Bukkit.getPlayer("Carol");
        assertEquals(List.of("§cYou cannot do that in this world."), carol.messages);
        assertEquals(0, xp(bob) + xp(carol));
    }

    @Test
    void levelMenuShowsLevelsAndScrolls() {
        // At level 2 with 50 of 200 XP, level 3 is 25% done.
        console.line("skyxp give Alice 150");
        console.line("Alice /level");
        Inventory menu = alice.open;
        // Slot i shows level i+1 on the first page: slot 1 (level 2, reached) is emerald, slot 2
        // (level 3, in progress) is gold, and slot 8 is redstone.
        assertEquals(Material.EMERALD_BLOCK, menu.items[1].type);
        assertEquals(Material.GOLD_BLOCK, menu.items[2].type);
        assertEquals("§rLevel 3§e 25%", menu.items[2].getItemMeta().name);
        assertEquals(Material.REDSTONE_BLOCK, menu.items[8].type);
        assertEquals(List.of("§7§6A golden apple"), menu.items[4].getItemMeta().lore);
        assertEquals(List.of("§7No rewards"), menu.items[3].getItemMeta().lore);
        // After the click on slot 8, level 3 sits in slot 0 instead of slot 2. Both events must
        // come back cancelled so that items cannot be moved.
        InventoryClickEvent click = new InventoryClickEvent(alice, menu, 8);
        InventoryDragEvent drag = new InventoryDragEvent(menu);
        Bukkit.getPluginManager().callEvent(click);
        Bukkit.getPluginManager().callEvent(drag);
        assertTrue(click.isCancelled() && drag.isCancelled());
        assertEquals("§rLevel 3§e 25%", menu.items[0].getItemMeta().name);
    }

    @Test
    void levelMenuShowsMaxLevelRewardAndIsReleasedOnClose() throws IOException {
        config("MaxLevel: 100", "MaxLevel: 10");
        // Opening the menu again makes the stub fire a close for the first menu. The count at the
        // end expects one LevelMenu listener to remain.
        console.line("Alice /level");
        console.line("Alice /level");
        // With MaxLevel 10, clicking slot 8 scrolls the view so that slot 8 holds level 10 and its
        // elytra reward.
        console.line("Alice click 8");
        assertEquals(List.of("§7§dAn elytra"), alice.open.items[8].getItemMeta().lore);
        assertEquals(1, Bukkit.getPluginManager().listeners.stream().filter(listener -> listener instanceof LevelMenu).count());
    }

    @Test
    void tabCompletion() {
        PluginCommand skyxp = console.server.commands.get("skyxp");
        PluginCommand level = console.server.commands.get("level");
        assertEquals(List.of("give"), skyxp.tabCompleter.onTabComplete(alice, skyxp, "skyxp", new String[] {"g"}));
        assertEquals(List.of("Alice"), skyxp.tabCompleter.onTabComplete(alice, skyxp, "skyxp", new String[] {"give", "A"}));
        // The level command's completer offers nothing for an empty word.
        assertEquals(List.of(), level.tabCompleter.onTabComplete(alice, level, "level", new String[] {""}));
    }

    @Test
    void placeholders() {
        String text = "%skyhigh_level% %skyhigh_xp% %skyhigh_xp_until_level_up% %skyhigh_required_xp% %skyhigh_percentage%";
        // At level 1 with 0 XP: 100 to go of 100, 0%. After 150 XP: level 2 with 50 held, 150 to
        // go of 200, 25%.
        assertEquals("1 0 100 100 0", PlaceholderAPI.setPlaceholders(alice, text));
        console.line("skyxp give Alice 150");
        assertEquals("2 50 150 200 25", PlaceholderAPI.setPlaceholders(alice, text));
    }

    @Test
    void levelsAreSavedAndLoaded() throws Exception {
        console.line("skyxp give Alice 150");
        // onDisable writes data.db. A new Console over the same folder loads it back, and Alice's
        // UUID matches because the stub derives it from her name.
        console.server.plugin.onDisable();
        assertTrue(new File(folder, "plugins/SkyHighLevels/data.db").exists());
        new Console(folder);
        assertEquals(2, level(alice));
        assertEquals(50, xp(alice));
    }
}
