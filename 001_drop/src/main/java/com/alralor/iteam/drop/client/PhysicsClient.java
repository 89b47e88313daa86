/*
 * Client-side hooks that wire up the config, a key that opens and closes the settings screen, and
 * cleanup of tracked item rotation. initialize points the config at the given directory; if it is
 * never called, the config falls back to a relative "config" path on first use.
 */
package com.alralor.iteam.drop.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.alralor.iteam.drop.Constants;
import com.alralor.iteam.drop.client.gui.PhysicsConfigScreen;

import java.nio.file.Path;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import org.lwjgl.glfw.GLFW;

public final class PhysicsClient {
  public static final KeyMapping OPEN_CONFIG_KEY = new KeyMapping(
      "key." + Constants.MOD_ID + ".open_config",
      InputConstants.Type.KEYSYM,
      GLFW.GLFW_KEY_P,
      "key.categories.misc"
  );

  private PhysicsClient() {
  }

  public static void initialize(Path configDirectory) {
    PhysicsConfig.initialize(configDirectory);
  }

  public static void onClientTick(Minecraft minecraft) {
    // Handles every queued press in turn. A press while the settings screen is open goes back to
    // the screen it replaced, and presses are ignored while any other screen is open.
    while (OPEN_CONFIG_KEY.consumeClick()) {
      if (minecraft.screen instanceof PhysicsConfigScreen configScreen) {
        minecraft.setScreen(configScreen.previousScreen());
      } else if (minecraft.screen == null) {
        minecraft.setScreen(new PhysicsConfigScreen(null));
      }
    }
  }

  public static void onEntityUnload(Entity entity) {
    if (entity instanceof ItemEntity item) {
      // Drops the rotation state, so a later entity given the same id starts fresh.
      PhysicsItemTracker.remove(item.getId());
    }
  }
}
