// Stand-in for the game's 1.21 drawing context: it keeps what a frame draws as lines of text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawn.add("text at " + x + "," + y + ": " + text.getString());
    }
}
