/*
 * A non-pausing settings screen that edits the shared config instance in place, using three
 * toggles, two speed sliders, reset and done. Every change is saved immediately, so there is no
 * cancel. Toggles and reset rebuild all widgets so their labels show the new values. Closing
 * returns to the screen this one was opened from, and a null previous screen returns to the game.
 */
package com.alralor.iteam.drop.client.gui;

import com.alralor.iteam.drop.client.PhysicsConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class PhysicsConfigScreen extends Screen {
  private final Screen previous;
  private final PhysicsConfig config;

  public PhysicsConfigScreen(Screen previous) {
    super(Component.translatable("screen.physics_item_drop.title"));
    this.previous = previous;
    // Holds the shared instance itself, so the tracker sees edits on its next update.
    this.config = PhysicsConfig.get();
  }

  public Screen previousScreen() {
    return previous;
  }

  @Override
  protected void init() {
    int centerX = this.width / 2;
    // Rows start below the title and hint drawn in render.
    int y = this.height / 6 + 24;
    int rowHeight = 26;

    // A button's label is fixed when it is built, so each toggle saves and then rebuilds the
    // widgets.
    this.addRenderableWidget(Button.builder(toggleMessage("option.physics_item_drop.enable", config.enablePhysics), button -> {
      config.enablePhysics = !config.enablePhysics;
      PhysicsConfig.save();
      refreshWidgets();
    }).bounds(centerX - 100, y, 200, 20).build());

    this.addRenderableWidget(Button.builder(toggleMessage("option.physics_item_drop.air_tumbling", config.enableAirTumbling), button -> {
      config.enableAirTumbling = !config.enableAirTumbling;
      PhysicsConfig.save();
      refreshWidgets();
    }).bounds(centerX - 100, y + rowHeight, 200, 20).build());

    this.addRenderableWidget(Button.builder(toggleMessage("option.physics_item_drop.ground_rolling", config.enableGroundRolling), button -> {
      config.enableGroundRolling = !config.enableGroundRolling;
      PhysicsConfig.save();
      refreshWidgets();
    }).bounds(centerX - 100, y + rowHeight * 2, 200, 20).build());

    // Slider position maps linearly onto 10–300: a tumbleSpeed of 80 starts at (80 - 10) / 290 ≈
    // 0.24.
    this.addRenderableWidget(new AbstractSliderButton(centerX - 100, y + rowHeight * 3, 200, 20, Component.empty(), (config.tumbleSpeed - 10.0f) / 290.0f) {
      {
        // Sets the label right away, since the constructor is given an empty message.
        this.updateMessage();
      }

      @Override
      protected void updateMessage() {
        this.setMessage(Component.translatable("option.physics_item_drop.tumble_speed", (int) config.tumbleSpeed));
      }

      @Override
      protected void applyValue() {
        // Inverse of the starting mapping, so a value of 0.5 gives 155. The file is written each
        // time the slider value changes.
        config.tumbleSpeed = 10.0f + (float) this.value * 290.0f;
        PhysicsConfig.save();
      }
    });

    // Same mapping over 10–500; the default of 150 starts at 140 / 490 ≈ 0.29.
    this.addRenderableWidget(new AbstractSliderButton(centerX - 100, y + rowHeight * 4, 200, 20, Component.empty(), (config.rollSpeed - 10.0f) / 490.0f) {
      {
        this.updateMessage();
      }

      @Override
      protected void updateMessage() {
        this.setMessage(Component.translatable("option.physics_item_drop.roll_speed", (int) config.rollSpeed));
      }

      @Override
      protected void applyValue() {
        config.rollSpeed = 10.0f + (float) this.value * 490.0f;
        PhysicsConfig.save();
      }
    });

    this.addRenderableWidget(Button.builder(Component.translatable("controls.reset"), button -> {
      // reset only changes fields, so it is followed by save to reach the file.
      config.reset();
      PhysicsConfig.save();
      refreshWidgets();
    }).bounds(centerX - 100, y + rowHeight * 5, 95, 20).build());

    this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> onClose())
        .bounds(centerX + 5, y + rowHeight * 5, 95, 20).build());
  }

  @Override
  public void onClose() {
    // Passing a null previous screen closes the menu back to the game.
    if (this.minecraft != null) {
      this.minecraft.setScreen(previous);
    }
  }

  @Override
  public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    super.render(graphics, mouseX, mouseY, partialTick);
    // Title and hint sit above the first row, which starts 24 pixels below the title.
    graphics.drawCenteredString(this.font, this.title, this.width / 2, this.height / 6, 0xFFFFFF);
    graphics.drawCenteredString(this.font, Component.translatable("screen.physics_item_drop.hint").withStyle(ChatFormatting.GRAY), this.width / 2, this.height / 6 + 10, 0xAAAAAA);
  }

  @Override
  public boolean isPauseScreen() {
    // The game keeps running while this screen is open, so items keep moving during edits.
    return false;
  }

  private void refreshWidgets() {
    // Clearing first stops init from stacking a second copy of every widget.
    this.clearWidgets();
    this.init();
  }

  private static Component toggleMessage(String labelKey, boolean enabled) {
    // copy gives a styleable component, so "on" shows green and "off" shows red.
    Component state = Component.translatable(enabled ? "options.on" : "options.off").copy()
        .withStyle(enabled ? ChatFormatting.GREEN : ChatFormatting.RED);
    return Component.translatable(labelKey, state);
  }
}
