/*
 * Shows an in-game settings screen that edits the shared config object directly and saves it to
 * disk after each change. The toggle buttons and the reset button rebuild all widgets by clearing
 * them and re-running init, because each button's label and colour are fixed when it is built. The
 * two sliders map their 0..1 position linearly onto the same ranges the config clamps to (10..300
 * for tumble, 10..500 for roll) and write the value back on every move. Done and Esc both return
 * to the screen passed in, and the screen does not pause the game.
 */
package com.alralor.iteam.drop.client.gui;

import com.alralor.iteam.drop.client.PhysicsConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class PhysicsConfigScreen extends Screen {
    private final Screen previous;
    /**
     * Same instance PhysicsConfig.get returns, so the tracker sees edits on its next step without
     * a reload.
     */
    private final PhysicsConfig config;

    public PhysicsConfigScreen(Screen previous) {
        super(Component.literal("Physics Item Drop Settings"));
        this.previous = previous;
        this.config = PhysicsConfig.get();
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        // Rows start 24 pixels below the title line, leaving room for the title and the hint drawn
        // above them.
        int startY  = this.height / 6 + 24;
        int spacing = 26;

        this.addRenderableWidget(Button.builder(
                Component.literal("Enable Physics: ").append(Component.literal(config.enablePhysics ? "ON" : "OFF").withStyle(config.enablePhysics ? ChatFormatting.GREEN : ChatFormatting.RED)),
                btn -> {
                    // Flip, persist, then rebuild so the ON/OFF text and colour show the new
                    // state.
                    config.enablePhysics = !config.enablePhysics;
                    PhysicsConfig.save();
                    // Clearing first is needed; otherwise init would add a second copy of every
                    // widget.
                    this.clearWidgets();
                    this.init();
                }).bounds(centerX - 100, startY, 200, 20).build());

        this.addRenderableWidget(Button.builder(
                Component.literal("Air Tumbling: ").append(Component.literal(config.enableAirTumbling ? "ON" : "OFF").withStyle(config.enableAirTumbling ? ChatFormatting.GREEN : ChatFormatting.RED)),
                btn -> {
                    config.enableAirTumbling = !config.enableAirTumbling;
                    PhysicsConfig.save();
                    this.clearWidgets();
                    this.init();
                }).bounds(centerX - 100, startY + spacing, 200, 20).build());

        this.addRenderableWidget(Button.builder(
                Component.literal("Ground Rolling: ").append(Component.literal(config.enableGroundRolling ? "ON" : "OFF").withStyle(config.enableGroundRolling ? ChatFormatting.GREEN : ChatFormatting.RED)),
                btn -> {
                    config.enableGroundRolling = !config.enableGroundRolling;
                    PhysicsConfig.save();
                    this.clearWidgets();
                    this.init();
                }).bounds(centerX - 100, startY + spacing * 2, 200, 20).build());

        // Starting position is (value - 10) / 290; the default 80 gives 70/290, about 0.241.
        this.addRenderableWidget(new AbstractSliderButton(centerX - 100, startY + spacing * 3, 200, 20, Component.empty(), (config.tumbleSpeed - 10.0F) / 290.0F) {
            { updateMessage(); }
            @Override protected void updateMessage() { this.setMessage(Component.literal("Tumble Speed: " + (int)config.tumbleSpeed)); }
            // Inverse of the starting mapping: position 0.5 gives 10 + 145 = 155. The file is
            // saved on every slider change.
            @Override protected void applyValue() { config.tumbleSpeed = 10.0F + (float)(this.value * 290.0); PhysicsConfig.save(); }
        });

        // Same mapping over 490; the default 150 gives 140/490, about 0.286.
        this.addRenderableWidget(new AbstractSliderButton(centerX - 100, startY + spacing * 4, 200, 20, Component.empty(), (config.rollSpeed - 10.0F) / 490.0F) {
            { updateMessage(); }
            @Override protected void updateMessage() { this.setMessage(Component.literal("Roll Speed: " + (int)config.rollSpeed)); }
            @Override protected void applyValue() { config.rollSpeed = 10.0F + (float)(this.value * 490.0); PhysicsConfig.save(); }
        });

        this.addRenderableWidget(Button.builder(Component.literal("Reset Defaults"), btn -> {
            // These values repeat the field defaults in PhysicsConfig and must be kept in step
            // with them.
            config.enablePhysics = true;
            config.enableAirTumbling = true;
            config.enableGroundRolling = true;
            config.tumbleSpeed = 80.0F;
            config.rollSpeed = 150.0F;
            PhysicsConfig.save();
            this.clearWidgets();
            // Rebuilding also moves both sliders back to the reset values.
            this.init();
        }).bounds(centerX - 100, startY + spacing * 5, 95, 20).build());

        this.addRenderableWidget(Button.builder(Component.literal("Done"), btn -> {
            // previous is null when the screen was opened from the key binding.
            if (this.minecraft != null) this.minecraft.setScreenAndShow(previous);
        }).bounds(centerX + 5, startY + spacing * 5, 95, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Background first, then the widgets through super, then the text on top.
        this.extractBackground(graphics, mouseX, mouseY, delta);
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        // The title sits at a sixth of the height and the grey hint 10 pixels below it, both above
        // the first row.
        graphics.centeredText(this.font,this.title,this.width / 2,this.height / 6,0xFFFFFFFF);
        graphics.centeredText(this.font,Component.literal("Press Esc to close").withStyle(ChatFormatting.GRAY),this.width / 2,this.height / 6 + 10,0xFFAAAAAA);
    }

    @Override
    public void onClose() {
        // Esc routes here, so it leaves the same way Done does.
        if (this.minecraft != null) this.minecraft.setScreenAndShow(previous);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the world running while the screen is open.
        return false;
    }
}
