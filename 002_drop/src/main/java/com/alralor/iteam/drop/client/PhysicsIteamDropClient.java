/*
 * Wires up the client side. At client setup it loads the config, it registers an O key binding,
 * and on each client tick it drains that key's queued presses, opening the settings screen for
 * each. When an item entity leaves the client level it drops that entity's rotation state from the
 * tracker. The key field is shared by the two nested subscriber classes and stays null until
 * registration has run, which the tick handler checks for.
 */
package com.alralor.iteam.drop.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.alralor.iteam.drop.PhysicsIteamDrop;
import com.alralor.iteam.drop.client.gui.PhysicsConfigScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.item.ItemEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

import org.lwjgl.glfw.GLFW;

public final class PhysicsIteamDropClient {
    /**
     * Written once during key mapping registration and read on every client tick.
     */
    private static KeyMapping openConfigKey;

    private PhysicsIteamDropClient() {}

    @EventBusSubscriber(modid = PhysicsIteamDrop.MOD_ID, value = Dist.CLIENT)
    public static final class ModEvents {
        private ModEvents() {}

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            PhysicsConfig.load();
        }

        @SubscribeEvent
        public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
            openConfigKey = new KeyMapping(
                    "key.physics_iteam_drop.open_config",
                    InputConstants.Type.KEYSYM,
                    GLFW.GLFW_KEY_O,
                    KeyMapping.Category.MISC);
            event.register(openConfigKey);
        }
    }

    @EventBusSubscriber(modid = PhysicsIteamDrop.MOD_ID, value = Dist.CLIENT)
    public static final class GameEvents {
        private GameEvents() {}

        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            // Guards against ticks that arrive before the mapping has been registered.
            if (openConfigKey == null) return;
            Minecraft client = Minecraft.getInstance();
            // consumeClick reports one queued press per call, so the loop empties the queue. Each
            // press opens a fresh screen with no previous screen to return to.
            while (openConfigKey.consumeClick()) {
                client.setScreenAndShow(new PhysicsConfigScreen(null));
            }
        }

        @SubscribeEvent
        public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
            // Frees per-entity rotation state when an item despawns, is picked up or unloads, so
            // the map does not grow. The integrated server's level fires this on its own thread, so
            // only the client's level is handled.
            if (event.getLevel().isClientSide() && event.getEntity() instanceof ItemEntity item) {
                PhysicsItemTracker.remove(item.getId());
            }
        }
    }
}
