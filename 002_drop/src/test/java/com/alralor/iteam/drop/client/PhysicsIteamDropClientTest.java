/*
 * Drives the mod through the game that Main starts, launched once in a temporary folder and then
 * sent key, click, tick and look commands. It checks the printed screen, the saved JSON file and
 * the live PhysicsConfig. The tests share the game, the file and the static settings. Only the
 * first test is ordered, so that it reads the defaults file before another test rewrites it.
 */
package com.alralor.iteam.drop.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alralor.iteam.drop.PhysicsIteamDrop;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the mod as the stand-in game does: started by the loader, driven by typed commands.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PhysicsIteamDropClientTest {
    private static final JsonObject DEFAULTS = JsonParser.parseString(
            "{\"enablePhysics\":true,\"tumbleSpeed\":80.0,\"rollSpeed\":150.0,\"enableAirTumbling\":true,\"enableGroundRolling\":true}").getAsJsonObject();

    @TempDir
    static Path game;

    @BeforeAll
    static void start() throws Exception {
        Main.start(game);
    }

    private static String run(String... commands) {
        String printed = "";
        // Returns only what the last command printed.
        for (String command : commands) printed = Main.run(command);
        return printed;
    }

    private static JsonObject settings() throws Exception {
        return JsonParser.parseString(Files.readString(game.resolve("config/physics-iteam-drop.json"))).getAsJsonObject();
    }

    @Test
    @Order(1)
    void startCreatesTheModAndWritesDefaultSettings() throws Exception {
        // The loader keeps the mods it creates, and this mod must be the first of them.
        assertInstanceOf(PhysicsIteamDrop.class, ModLoader.MODS.get(0));
        assertEquals(DEFAULTS, settings());
    }

    @Test
    void oKeyOpensTheSettingsScreenOnTheNextTick() {
        assertEquals("screen: none", run("tick"));
        // Pressing O only counts a click on the mapping, so the screen printed right after is
        // still none; the following tick opens it.
        assertEquals("screen: none", run("key O"));
        assertEquals("screen: PhysicsConfigScreen", run("tick"));
        assertEquals("screen: none", run("key escape"));
    }

    @Test
    void settingsScreenSavesEachChangeAndCloses() throws Exception {
        run("key O", "tick");
        // This clicks the toggles at y 70, 96 and 122, then the tumble slider at x 60 and the roll
        // slider at x 259, which land on 10 and 500. Every change is already in the file when it
        // is read.
        String screen = run("click 100 70", "click 100 96", "click 100 122", "click 60 146", "click 259 172", "look");
        assertTrue(screen.contains("text at 160,40: Physics Item Drop Settings"), screen);
        assertTrue(screen.contains("Enable Physics: OFF") && screen.contains("Air Tumbling: OFF") && screen.contains("Ground Rolling: OFF"), screen);
        assertTrue(screen.contains("Tumble Speed: 10") && screen.contains("Roll Speed: 500"), screen);
        assertEquals(JsonParser.parseString(
                "{\"enablePhysics\":false,\"tumbleSpeed\":10.0,\"rollSpeed\":500.0,\"enableAirTumbling\":false,\"enableGroundRolling\":false}"), settings());
        // A second click on the first toggle turns it back on, so the buttons flip both ways.
        assertTrue(run("click 100 70", "look").contains("Enable Physics: ON"));

        // Reset at x 100 on the bottom row writes the defaults. Done at x 200, like Escape, leaves
        // no screen open.
        run("click 100 198");
        assertEquals(DEFAULTS, settings());
        assertEquals("screen: none", run("click 200 198"));
        assertEquals("screen: none", run("key O", "tick", "key escape"));
    }

    @Test
    void unreadableOrOutOfRangeSettingsComeBackAsDefaultsOrInRange() throws Exception {
        Path file = game.resolve("config/physics-iteam-drop.json");
        // NaN is not taken as a tumble speed, so it falls back to the default 80. A roll speed of
        // 900 is clamped to the top of its range, 500.
        Files.writeString(file, "{\"tumbleSpeed\": NaN, \"rollSpeed\": 900}");
        PhysicsConfig.load();
        assertEquals(80.0F, PhysicsConfig.get().tumbleSpeed);
        assertEquals(500.0F, PhysicsConfig.get().rollSpeed);
        // A tumble speed below the range clamps up to 10.
        Files.writeString(file, "{\"tumbleSpeed\": 1}");
        PhysicsConfig.load();
        assertEquals(10.0F, PhysicsConfig.get().tumbleSpeed);

        // An empty file and a truncated object each cause the file to be rewritten with every
        // default, and the live tumble speed returns to 80.
        for (String unreadable : new String[] {"", "{\"tumbleSpeed\": "}) {
            Files.writeString(file, unreadable);
            PhysicsConfig.load();
            assertEquals(DEFAULTS, settings());
            assertEquals(80.0F, PhysicsConfig.get().tumbleSpeed);
        }
    }
}
