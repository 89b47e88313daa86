/*
 * Checks the angles drawn for item entities that are given a velocity and an air or ground state,
 * by ticking and rendering in the game with the mixins applied. The game starts once for the
 * class. After each test, item 1 is removed and the settings are reloaded from the file. Besides
 * the per-tick cases, it covers rendering between ticks and a leave event posted straight to the
 * loader's bus.
 */
package com.alralor.iteam.drop.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.minecraft.client.main.Main;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Items drawn by the stand-in game with the mixins applied. Item 1 starts at the golden-angle yaw
 * 137.51; a heading of +X is a yaw of -90.
 */
class PhysicsRenderTest {
    @TempDir
    static Path game;

    @BeforeAll
    static void start() throws Exception {
        Main.start(game);
    }

    @AfterEach
    void removeItemAndRestoreSettings() {
        Main.run("remove 1");
        PhysicsConfig.load();
    }

    private static String run(String... commands) {
        String printed = "";
        for (String command : commands) printed = Main.run(command);
        return printed;
    }

    @Test
    void fallingItemTumblesOncePerTickAndTurnsTowardItsHeading() {
        // A falling item's yaw closes a tenth of its gap to 270 (the same as -90) each tick:
        // 137.51 + 0.1 × 132.49 = 150.76.
        assertEquals("item 1: yaw 150.76 pitch 7.50", run("item 1 0.1 -0.5 0 air", "tick", "render"));
        assertEquals("item 1: yaw 150.76 pitch 7.50", run("render"));
        assertEquals("item 1: yaw 162.68 pitch 15.00", run("tick", "render"));
        // Half a tick gives the midpoint of the last two ticks' angles: (150.76 + 162.68) / 2 =
        // 156.72 for yaw and (7.50 + 15.00) / 2 = 11.25 for pitch.
        assertEquals("item 1: yaw 156.72 pitch 11.25", run("render 0.5"));
    }

    @Test
    void slidingItemLiesFlatAndTurnsCrosswise() {
        assertEquals("item 1: yaw 110.01 pitch 0.00", run("item 1 0.1 0 0 ground", "tick", "render"));
        // A grounded item's yaw moves a fifth of the way to 0 each tick: 137.51 × 0.8 = 110.01,
        // then 110.01 × 0.8 = 88.01.
        assertEquals("item 1: yaw 88.01 pitch 0.00", run("tick", "render"));
    }

    @Test
    void settingsTurnThePhysicsOffPartByPart() {
        PhysicsConfig.get().enableAirTumbling = false;
        assertEquals("item 1: yaw 137.51 pitch 0.00", run("item 1 0.1 -0.5 0 air", "tick", "render"));
        PhysicsConfig.get().enableGroundRolling = false;
        assertEquals("item 1: yaw 137.51 pitch 0.00", run("item 1 0.1 0 0 ground", "tick", "render"));
        // The game's own spin: a radian every 20 ticks, at age 3 and partial tick 1 here.
        PhysicsConfig.get().enablePhysics = false;
        assertEquals("item 1: yaw 11.46 pitch 0.00", run("tick", "render"));
    }

    @Test
    void itemLeavingTheLevelDropsItsRotation() {
        run("item 1 0.1 -0.5 0 air", "tick", "render", "remove 1");
        assertEquals("item 1: yaw 137.51 pitch 0.00", run("item 1 0 0 0 ground", "render"));
    }

    @Test
    void itemLeavingTheServerLevelKeepsItsClientRotation() {
        run("item 1 0.1 -0.5 0 air", "tick", "render", "tick", "render");
        // The event is posted to the bus directly, bypassing the game's entity-leave hooks. The
        // next render must still show the second tick's angles, 162.68 and 15.00.
        ModLoader.BUS.post(new EntityLeaveLevelEvent(new ItemEntity(1), new Level(false)));
        assertEquals("item 1: yaw 162.68 pitch 15.00", run("render"));
    }
}
