/*
 * Fabric client entry point that hands the shared PhysicsClient the loader's config directory,
 * registers its config key binding, and forwards end-of-tick and entity-unload events to it.
 */
package com.alralor.iteam.drop.fabric;

import com.alralor.iteam.drop.Constants;
import com.alralor.iteam.drop.client.PhysicsClient;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;

public final class PhysicsItemDropFabric implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Runs before any callback below is registered, so tick and unload handlers are not
        // registered until initialization has finished.
        PhysicsClient.initialize(FabricLoader.getInstance().getConfigDir());

        KeyBindingHelper.registerKeyBinding(PhysicsClient.OPEN_CONFIG_KEY);

        ClientTickEvents.END_CLIENT_TICK.register(PhysicsClient::onClientTick);
        // The world argument is ignored; only the unloaded entity is passed on.
        ClientEntityEvents.ENTITY_UNLOAD.register((entity, world) -> PhysicsClient.onEntityUnload(entity));

        Constants.LOGGER.info("Loaded Physics Item Drop for Fabric");
    }
}
