/*
 * Holds the client settings as one shared static instance backed by a pretty-printed JSON file,
 * which Gson maps directly onto the public fields. Loading reads the file if it exists, uses
 * defaults when it is missing or unreadable, clamps the speeds and then writes the result back, so
 * every load rewrites the file. Callers change fields on the shared instance and then call save.
 */
package com.alralor.iteam.drop.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.alralor.iteam.drop.Constants;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.util.Mth;

public final class PhysicsConfig {
  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
  private static final String FILE_NAME = "physics-iteam-drop.json";
  private static Path file;
  private static PhysicsConfig instance;

  public boolean enablePhysics = true;
  public float tumbleSpeed = 80.0f;
  public float rollSpeed = 150.0f;
  public boolean enableAirTumbling = true;
  public boolean enableGroundRolling = true;

  public static void initialize(Path configDirectory) {
    file = configDirectory.resolve(FILE_NAME);
    load();
  }

  /**
   * Loads lazily on first use; load always assigns an instance, so this never returns null.
   */
  public static PhysicsConfig get() {
    if (instance == null) {
      load();
    }
    return instance;
  }

  public static void load() {
    if (file == null) {
      file = Path.of("config", FILE_NAME);
    }
    if (Files.isRegularFile(file)) {
      try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
        // Keys missing from the file keep their field defaults because Gson builds the object
        // through the no-argument constructor, and an empty file yields null, which the check
        // below turns into defaults.
        instance = GSON.fromJson(reader, PhysicsConfig.class);
      } catch (Exception exception) {
        Constants.LOGGER.error("Could not read config {}", file, exception);
      }
    }
    if (instance == null) {
      instance = new PhysicsConfig();
    }
    instance.validate();
    // Writing back normalises the file: for example, a stored tumbleSpeed of 5 is saved as 10.
    save();
  }

  public static void save() {
    if (instance == null) {
      instance = new PhysicsConfig();
    }
    if (file == null) {
      file = Path.of("config", FILE_NAME);
    }
    instance.validate();
    try {
      Files.createDirectories(file.getParent());
      try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
        GSON.toJson(instance, writer);
      }
    } catch (Exception exception) {
      Constants.LOGGER.error("Could not save config {}", file, exception);
    }
  }

  public void reset() {
    enablePhysics = true;
    tumbleSpeed = 80.0f;
    rollSpeed = 150.0f;
    enableAirTumbling = true;
    enableGroundRolling = true;
  }

  private void validate() {
    // These ranges match the two sliders on the settings screen.
    tumbleSpeed = Mth.clamp(tumbleSpeed, 10.0f, 300.0f);
    rollSpeed = Mth.clamp(rollSpeed, 10.0f, 500.0f);
  }
}
