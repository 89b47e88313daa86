// Stand-in for Fabric API's key binding registration: a registered mapping joins the game's.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public final class KeyBindingHelper {
    /**
     * No check for a repeat. Fabric API throws on a binding registered twice or on a repeated
     * name.
     */
    public static KeyMapping registerKeyBinding(KeyMapping mapping) {
        Minecraft.getInstance().keyMappings.add(mapping);
        return mapping;
    }
}
