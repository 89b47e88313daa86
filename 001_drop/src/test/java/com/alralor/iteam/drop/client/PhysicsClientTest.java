/*
 * Drives the mod through the game that Main starts, launched once in a temporary folder and then
 * sent key, click, tick and look commands, comparing the printed screen or the JSON settings file.
 * All tests share that game, its config file and the static PhysicsConfig, so a test that changes
 * the screen or the settings puts them back before it ends. Only the first test is ordered,
 * because it must read the defaults file before any other test rewrites it.
 */
package com.alralor.iteam.drop.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alralor.iteam.drop.client.gui.PhysicsConfigScreen;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the mod as the stand-in game does: started by the loader, driven by typed commands.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PhysicsClientTest {
  /**
   * These are the defaults as the saved file holds them. Gson's JsonObject equality ignores key
   * order, so only the five keys and their values must match.
   */
  private static final JsonObject DEFAULTS = JsonParser.parseString(
      "{\"enablePhysics\":true,\"tumbleSpeed\":80.0,\"rollSpeed\":150.0,\"enableAirTumbling\":true,\"enableGroundRolling\":true}").getAsJsonObject();
  /**
   * A plain screen with no widgets. It is the parent the settings screen must return to, and a
   * screen the P key must leave open.
   */
  private static final Screen OTHER = new Screen(Component.literal("Other")) {
  };

  @TempDir
  static Path game;

  @BeforeAll
  static void start() throws Exception {
    Main.start(game);
  }

  /**
   * Only the last command's printed text is returned; the output of earlier commands is dropped.
   */
  private static String run(String... commands) {
    String printed = "";
    for (String command : commands) {
      printed = Main.run(command);
    }
    return printed;
  }

  private static JsonObject settings() throws Exception {
    return JsonParser.parseString(Files.readString(game.resolve("config/physics-iteam-drop.json"))).getAsJsonObject();
  }

  @Test
  @Order(1)
  void startRegistersTheKeyAndWritesDefaultSettings() throws Exception {
    // The game client starts with an empty list of key mappings, so the mod's key must be the
    // first one registered.
    assertSame(PhysicsClient.OPEN_CONFIG_KEY, Minecraft.getInstance().keyMappings.get(0));
    assertEquals(DEFAULTS, settings());
  }

  @Test
  void pKeyOpensAndClosesTheSettingsScreenButNotOverAnother() {
    assertEquals("screen: PhysicsConfigScreen", run("key P", "tick"));
    assertEquals("screen: none", run("key P", "tick"));
    Minecraft.getInstance().setScreen(OTHER);
    run("key P", "tick");
    assertSame(OTHER, Minecraft.getInstance().screen);
    Minecraft.getInstance().setScreen(null);
  }

  @Test
  void settingsScreenShowsTextSavesEachChangeAndReturns() throws Exception {
    // OTHER is passed as the parent so that Done and Escape can be seen returning to it.
    Minecraft.getInstance().setScreen(new PhysicsConfigScreen(OTHER));
    String screen = run("look");
    assertTrue(screen.contains("text at 160,40: Physics Item Drop Settings") && screen.contains("Press Esc to close"), screen);
    assertTrue(screen.contains("Enable Physics: ON") && screen.contains(": Reset") && screen.contains(": Done"), screen);
    // This clicks the toggles at y 70, 96 and 122, then the tumble slider at x 60 near its low end
    // and the roll slider at x 259 near its high end, which land on 10 and 500. Each click is
    // saved at once.
    screen = run("click 100 70", "click 100 96", "click 100 122", "click 60 146", "click 259 172", "look");
    assertTrue(screen.contains("Enable Physics: OFF") && screen.contains("Air Tumbling: OFF") && screen.contains("Ground Rolling: OFF"), screen);
    assertTrue(screen.contains("Tumble Speed: 10") && screen.contains("Roll Speed: 500"), screen);
    assertEquals(JsonParser.parseString(
        "{\"enablePhysics\":false,\"tumbleSpeed\":10.0,\"rollSpeed\":500.0,\"enableAirTumbling\":false,\"enableGroundRolling\":false}"), settings());

    // Reset sits at x 100 on the bottom row and writes the defaults back. Done sits at x 200 and
    // returns to OTHER, as Escape does below.
    run("click 100 198");
    assertEquals(DEFAULTS, settings());
    run("click 200 198");
    assertSame(OTHER, Minecraft.getInstance().screen);
    Minecraft.getInstance().setScreen(new PhysicsConfigScreen(OTHER));
    run("key escape");
    assertSame(OTHER, Minecraft.getInstance().screen);
    Minecraft.getInstance().setScreen(null);
  }

  @Test
  void brokenSettingsAreRewrittenAndOutOfRangeSpeedsClamped() throws Exception {
    Path file = game.resolve("config/physics-iteam-drop.json");
    // A truncated JSON file must be replaced by the defaults instead of making the load fail.
    Files.writeString(file, "{\"tumbleSpeed\": ");
    PhysicsConfig.load();
    assertEquals(DEFAULTS, settings());
    // Speeds outside their ranges clamp to the ends: tumble 1000 becomes 300 and roll 1 becomes
    // 10. The missing keys come back as defaults.
    Files.writeString(file, "{\"tumbleSpeed\": 1000, \"rollSpeed\": 1}");
    PhysicsConfig.load();
    assertEquals(JsonParser.parseString(
        "{\"enablePhysics\":true,\"tumbleSpeed\":300.0,\"rollSpeed\":10.0,\"enableAirTumbling\":true,\"enableGroundRolling\":true}"), settings());
    // Resets the shared static settings for any test that runs after this one.
    PhysicsConfig.get().reset();
  }
}
