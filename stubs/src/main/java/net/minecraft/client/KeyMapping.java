// Stand-in for the game's key mapping: a key that counts its presses until they are consumed. Both
// game lines' constructors are here: a category by name (1.21) and KeyMapping.Category (26.2).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    public final int key;
    private int clickCount;

    /**
     * Name and category are dropped. The game keeps both.
     */
    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.key = key;
    }

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this(name, type, key, category.name());
    }

    public record Category(String name) {
        public static final Category MISC = new Category("key.categories.misc");
    }

    public void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
