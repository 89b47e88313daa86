// Stand-in for the game client: its folder, the open screen, the registered key mappings, and the
// loaders' hooks on the end of each tick and on an entity leaving the level.
package net.minecraft.client;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    private static Minecraft instance;
    public final Path gameDirectory;
    public Screen screen;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final List<Runnable> endTickHooks = new ArrayList<>();
    public final List<Consumer<Entity>> entityLeaveHooks = new ArrayList<>();

    public Minecraft(Path gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** A null screen returns to the game. The GUI is 320 by 240. */
    public void setScreen(Screen screen) {
        // Null stays null. Without a level, the game opens its title screen.
        this.screen = screen;
        if (screen != null) screen.init(this, 320, 240);
    }

    public void setScreenAndShow(Screen screen) {
        setScreen(screen);
    }
}
