/*
 * Tests the config file dayx.json5 in the working directory: a BeforeAll writes an edited file
 * that sessions in this JVM read, and an AfterAll puts back whatever was there before. One test
 * starts a separate JVM in an empty directory to see defaults written; the others open the config
 * screen from the Mods list, click it at coordinates parsed from the screen dump, and check the
 * file, the in-memory config, chat sent to players, ConfigChangeListener state and
 * ConfigSyncPacket handling. Tests change the one shared ApocalypseConfig and put values back in
 * finally blocks, since it outlives each session.
 */
package net.dornelix.dayx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dayx.host.Session;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.dornelix.dayx.config.ApocalypseConfig;
import net.dornelix.dayx.config.ConfigChangeListener;
import net.dornelix.dayx.network.ConfigSyncPacket;
import net.dornelix.dayx.network.ModNetwork;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraftforge.network.NetworkDirection;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 7: the config file, its screen from the Mods list and its sync to players (without TACZ). */
class ConfigTest {
    /** Relative to the working directory, as the mod reads it; kept as it was before this class ran. */
    private static final Path FILE = Path.of("config", "dayx.json5");
    /**
     * Null when no file existed, in which case restoreFile deletes the file this class wrote.
     */
    private static byte[] before;

    @TempDir
    Path dir;

    /** The file as a player left it after editing it between two starts; this JVM's start reads it. */
    @BeforeAll
    static void editFileBeforeTheStart() throws IOException {
        before = Files.exists(FILE) ? Files.readAllBytes(FILE) : null;
        Files.createDirectories(FILE.getParent());
        // The content holds a comment line, a spawn rate of 2.5, a death penalty mode padded with
        // spaces and in lower case, and an interval of 77; the tests below expect exactly these
        // values back.
        Files.writeString(FILE, "{\n\t// edited\n\t\"structureSpawnRate\": 2.5,\n\t\"deathPenaltyMode\": \" reset \","
            + "\n\t\"lagCleanupIntervalSeconds\": 77\n}\n");
    }

    @AfterAll
    static void restoreFile() throws IOException {
        if (before == null) {
            Files.deleteIfExists(FILE);
        } else {
            Files.write(FILE, before);
        }
    }

    @Test
    void firstStartWritesDefaultsAndTheNextStartReadsTheEditedFile() throws Exception {
        // A directory of its own, so the child JVM writes its config under home/config and leaves
        // FILE alone.
        Path home = dir.resolve("first");
        String out = startInOwnJvm(home, "quit");
        assertTrue(out.contains("Stopped the server"), out);
        // The file written on a first start must equal a default ApocalypseConfig serialised by
        // Gson, field for field.
        assertEquals(new Gson().toJsonTree(new ApocalypseConfig()), read(home.resolve(FILE)));

        Session s = Session.start(dir.resolve("world"), false);
        try {
            ApocalypseConfig config = ApocalypseConfigManager.getConfig();
            // The padded lower-case " reset " comes back trimmed and upper-cased.
            assertEquals("RESET", config.deathPenaltyMode);
            assertEquals(2.5, config.structureSpawnRate);
            s.run("mods");
            // The Mods screen is expected to draw the edited interval of 77.
            assertTrue(s.run("screen " + dir.resolve("a.png")).contains("Value: 77"));
        } finally {
            s.close();
        }
    }

    @Test
    void modsOpensTheScreenWhoseSaveWritesConfigAndFile() throws Exception {
        Session s = Session.start(dir.resolve("world"), false);
        // The original values are kept so the finally block can undo the clicks in memory; the
        // file itself is restored only by restoreFile.
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        boolean lagCleanup = config.lagCleanupEnabled;
        int interval = config.lagCleanupIntervalSeconds;
        try {
            assertTrue(s.run("mods").contains("Opened ClothConfigScreen"));
            // Reads the screen's private "categories" list by reflection to check the tabs.
            Field field = s.minecraft().screen.getClass().getDeclaredField("categories");
            field.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<ConfigCategory> tabs = (List<ConfigCategory>) field.get(s.minecraft().screen);
            // Expected tab order; each key is translated and compared with the drawn tab titles,
            // and each tab must hold more than one entry.
            List<String> keys = List.of("general", "monster", "player", "ui", "shop", "special_events",
                "danger_level_mode", "endless_horde_mode");
            assertEquals(keys.stream().map(k -> tr("text.autoconfig.dayx.category." + k)).toList(),
                tabs.stream().map(t -> t.getCategoryKey().getString()).toList());
            tabs.forEach(t -> assertTrue(t.getEntries().size() > 1, t.getCategoryKey().getString()));

            String drawn = s.run("screen " + dir.resolve("b.png"));
            // Clicks a little below each option's drawn label row, at x 700 for the boolean and
            // further right at x 760 for the interval; the assertions expect the boolean flipped
            // and the interval changed.
            s.run("click 700 " + (y(drawn, tr("text.autoconfig.dayx.option.lagCleanupEnabled")) + 4));
            s.run("click 760 " + (y(drawn, tr("text.autoconfig.dayx.option.lagCleanupIntervalSeconds")) + 4));
            // Save must update the in-memory config and the file alike, and close the screen.
            clickText(s, drawn, "Save");

            assertEquals(!lagCleanup, config.lagCleanupEnabled);
            assertNotEquals(interval, config.lagCleanupIntervalSeconds);
            JsonObject file = read(FILE);
            assertEquals(config.lagCleanupEnabled, file.get("lagCleanupEnabled").getAsBoolean());
            assertEquals(config.lagCleanupIntervalSeconds, file.get("lagCleanupIntervalSeconds").getAsInt());
            assertEquals(null, s.minecraft().screen);
        } finally {
            config.lagCleanupEnabled = lagCleanup;
            config.lagCleanupIntervalSeconds = interval;
            s.close();
        }
    }

    @Test
    void saveSyncsToEveryPlayerOnlyWhileTheServerRuns() throws Exception {
        Session s = Session.start(dir.resolve("world"), false);
        try {
            s.run("join Bob");
            // Takes the connection of the player that is not the session's own, and drains it
            // first so only what Save sends is counted.
            Connection bob = s.server().m_6846_().m_11314_().stream()
                .filter(p -> p != s.player()).findFirst().orElseThrow().f_8906_.f_9742_;
            bob.drainReceived();
            s.run("mods");
            String saved = clickText(s, s.run("screen " + dir.resolve("c.png")), "Save");
            // The session's own player sees both the update notice and the client's sync notice,
            // while the other player receives the update message alone.
            assertTrue(saved.contains("<Dev sees> §e[启示录] 配置文件已更新并同步到所有玩家！"), saved);
            assertTrue(saved.contains("<Dev sees> §e[启示录] 配置文件已从服务器同步！"), saved);
            assertEquals(List.of("§e[启示录] 配置文件已更新并同步到所有玩家！"), bob.drainReceived());
        } finally {
            s.close();
        }
        // After the session is closed no server runs: saveConfig still writes the file but sends
        // nothing to either connection or to the local player.
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        config.lootChestCountPerChunk = 3;
        try {
            ApocalypseConfigManager.saveConfig();
            assertEquals(3, read(FILE).get("lootChestCountPerChunk").getAsInt());
            assertEquals(List.of(), s.player().f_8906_.f_9742_.drainReceived());
            assertEquals(List.of(), s.localPlayer().received);
        } finally {
            config.lootChestCountPerChunk = 1;
        }
    }

    @Test
    void enabledConfigHandsStructureSpawnRateToTheSystemProperty() throws Exception {
        // A start whose config has a spawn rate of 2.5 must set the system property
        // "dayx.structureSpawnRate" to "2.5".
        Session s = Session.start(dir.resolve("world"), false);
        s.close();
        assertEquals("2.5", System.getProperty("dayx.structureSpawnRate"));
    }

    @Test
    void changeListenerKeepsItsStartBaselineWhileTheFeatureIsDisabled() throws Exception {
        Session s = Session.start(dir.resolve("world"), false);
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        try {
            // The listener's baseline is the 2.5 read at start; a change to 8.0 followed by 120
            // ticks must leave both the baseline and hasShownPrompt unchanged.
            assertEquals(2.5, staticField("lastStructureSpawnRate"));
            config.structureSpawnRate = 8.0;
            s.run("tick 120");
            assertEquals(2.5, staticField("lastStructureSpawnRate"));
            assertEquals(false, staticField("hasShownPrompt"));
        } finally {
            config.structureSpawnRate = 2.5;
            s.close();
        }
    }

    /** The client takes the values the server sent, normalised by validatePostLoad; blank JSON changes nothing. */
    @Test
    void receivedConfigIsValidatedAndBlankJsonChangesNothing() throws Exception {
        Session s = Session.start(dir.resolve("world"), false);
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        String kept = new Gson().toJson(config);
        try {
            Connection connection = s.player().f_8906_.f_9742_;
            // Sends the current config with coinPerBossKill set to 7 and an invalid mode; the
            // assertions right after sendTo expect the values already applied, with the mode
            // replaced by "POINTS", while the chat notice only shows on the next tick.
            JsonObject sent = new Gson().toJsonTree(config).getAsJsonObject();
            sent.addProperty("coinPerBossKill", 7);
            sent.addProperty("deathPenaltyMode", "sometimes");
            ModNetwork.INSTANCE.sendTo(new ConfigSyncPacket(new Gson().toJson(sent)), connection, NetworkDirection.PLAY_TO_CLIENT);
            assertEquals(7, config.coinPerBossKill);
            assertEquals("POINTS", config.deathPenaltyMode);
            assertTrue(s.run("tick").contains("<Dev sees> §e[启示录] 配置文件已从服务器同步！"));

            // A blank JSON string leaves the 7 in place and posts no notice.
            ModNetwork.INSTANCE.sendTo(new ConfigSyncPacket(" "), connection, NetworkDirection.PLAY_TO_CLIENT);
            assertEquals(7, config.coinPerBossKill);
            assertFalse(s.run("tick").contains("<Dev sees>"));
        } finally {
            // Copies every public field back from the JSON snapshot taken before the test.
            ApocalypseConfig old = new Gson().fromJson(kept, ApocalypseConfig.class);
            for (Field f : ApocalypseConfig.class.getFields()) {
                f.set(config, f.get(old));
            }
            s.close();
        }
    }

    private static String tr(String key) {
        // The translated text of a key, matching what the screen draws.
        return Component.m_237115_(key).getString();
    }

    /** The y of a text drawn at the screen's left margin. */
    private static int y(String drawn, String text) {
        // The screen dump lists drawn text as lines like "text @12,84: Save"; that line gives 84.
        Matcher m = Pattern.compile("text @\\d+,(\\d+): " + Pattern.quote(text) + "\\R").matcher(drawn);
        assertTrue(m.find(), text + " not drawn in\n" + drawn);
        return Integer.parseInt(m.group(1));
    }

    private static String clickText(Session s, String drawn, String text) {
        Matcher m = Pattern.compile("text @(\\d+),(\\d+): " + Pattern.quote(text) + "\\R").matcher(drawn);
        assertTrue(m.find(), text + " not drawn in\n" + drawn);
        // Clicks 2 pixels right of and below the text's origin, inside its glyphs; "text @400,300:
        // Save" gives a click at 402 302.
        return s.run("click " + (Integer.parseInt(m.group(1)) + 2) + " " + (Integer.parseInt(m.group(2)) + 2));
    }

    private static Object staticField(String name) throws ReflectiveOperationException {
        // Reads a private static field of ConfigChangeListener by reflection.
        Field f = ConfigChangeListener.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A start of its own (another JVM, working directory home), fed these console lines; returns what it printed. */
    private static String startInOwnJvm(Path home, String... lines) throws Exception {
        Files.createDirectories(home);
        // Runs the same java binary and class path with the launcher and "--world world", in home
        // as working directory so the relative config path lands under home; stderr is merged into
        // the output.
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), "dayx.boot.Launcher", "--world", "world")
            .directory(home.toFile()).redirectErrorStream(true).start();
        // Closing stdin after the lines gives the child end of input after its last command.
        try (OutputStream in = p.getOutputStream()) {
            in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        // Reading to the end blocks until the child closes its output, and the 60-second wait then
        // checks it has exited.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        return out;
    }
}
