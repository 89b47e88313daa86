/*
 * Holds the client's physics settings as a lazily created singleton backed by a pretty-printed
 * JSON file in the loader's config directory. load reads and sanitizes the file; on a missing,
 * empty or unreadable file it falls back to defaults and writes them back out. save sanitizes the
 * current instance and writes it. Sanitizing clamps the two speeds into fixed ranges, so loaded
 * and saved speeds are finite and in range.
 */
package com.alralor.iteam.drop.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.alralor.iteam.drop.PhysicsIteamDrop;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

public final class PhysicsConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("physics-iteam-drop.json");

    public boolean enablePhysics = true;

    // Scale for the tumble rate while airborne.
    // Default 80.0
    public float tumbleSpeed = 80.0F;

    // Scale for how fast the yaw turns toward the direction of motion.
    // Default 150.0
    public float rollSpeed = 150.0F;

    public boolean enableAirTumbling = true;
    public boolean enableGroundRolling = true;

    private static PhysicsConfig instance;

    /**
     * Loads on first use, so callers get a non-null object; later calls return that same object,
     * which the settings screen edits in place.
     */
    public static PhysicsConfig get() {
        if (instance == null) load();
        return instance;
    }

    public static void load() {
        if (Files.exists(FILE)) {
            try (Reader reader = Files.newBufferedReader(FILE, StandardCharsets.UTF_8)) {
                PhysicsConfig loaded = GSON.fromJson(reader, PhysicsConfig.class);
                // Gson yields null for an empty file; throwing here sends that case down the same
                // fallback path as a parse error.
                if (loaded == null) {
                    throw new IOException("Configuration file contains no object");
                }
                loaded.sanitize();
                instance = loaded;
                return;
            } catch (Exception exception) {
                PhysicsIteamDrop.LOGGER.warn("Could not load {}; defaults will be used", FILE, exception);
            }
        }
        // Reached when the file is absent or failed to load, so a broken file is overwritten with
        // defaults.
        instance = new PhysicsConfig();
        save();
    }

    public static void save() {
        if (instance == null) instance = new PhysicsConfig();
        instance.sanitize();
        try {
            // Creates the config directory first; if that fails, writing is skipped and only the
            // error is logged.
            Files.createDirectories(FILE.getParent());
        } catch (IOException exception) {
            PhysicsIteamDrop.LOGGER.error("Could not create the configuration directory for {}", FILE, exception);
            return;
        }

        try (Writer writer = Files.newBufferedWriter(FILE, StandardCharsets.UTF_8)) {
            GSON.toJson(instance, writer);
        } catch (IOException exception) {
            PhysicsIteamDrop.LOGGER.error("Could not save {}", FILE, exception);
        }
    }

    private void sanitize() {
        tumbleSpeed = clampFinite(tumbleSpeed, 10.0F, 300.0F, 80.0F);
        rollSpeed = clampFinite(rollSpeed, 10.0F, 500.0F, 150.0F);
    }

    /**
     * Non-finite input takes the fallback because Math.max and Math.min would pass NaN through
     * unchanged. Example: 400 with range 10..300 becomes 300; NaN becomes the fallback.
     */
    private static float clampFinite(float value, float minimum, float maximum, float fallback) {
        if (!Float.isFinite(value)) return fallback;
        return Math.max(minimum, Math.min(maximum, value));
    }
}
