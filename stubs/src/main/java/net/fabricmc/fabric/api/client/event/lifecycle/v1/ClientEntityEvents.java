// Stand-in for Fabric API's client entity events. The stand-in has no level object, so the world
// that the callback is given is null.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.entity.Entity;

public final class ClientEntityEvents {
    public static final Event<Unload> ENTITY_UNLOAD = new Event<>();

    public interface Unload {
        void onUnload(Entity entity, Object world);
    }
}
