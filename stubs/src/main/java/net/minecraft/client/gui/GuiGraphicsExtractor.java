// Stand-in for the game's 26.2 drawing context; it extends the 1.21 one so that one frame draws
// both game lines' screens.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor extends GuiGraphics {
    public void centeredText(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text, x, y, color);
    }
}
