/*
 * Declares the mod entry point under MOD_ID, logs once when the loader constructs it, and shares
 * one SLF4J logger with the config code.
 */
package com.alralor.iteam.drop;

import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(PhysicsIteamDrop.MOD_ID)
public final class PhysicsIteamDrop {
    public static final String MOD_ID = "physics_iteam_drop";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public PhysicsIteamDrop() {
        LOGGER.info("Physics Iteam Drop initialized on NeoForge for Minecraft 26.2");
    }
}
