// Stand-in for Fabric API's event: the callbacks registered on it, in order.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
    public final List<T> callbacks = new ArrayList<>();

    /**
     * Fabric's Event is called through invoker(). This one keeps a plain list.
     */
    public void register(T callback) {
        callbacks.add(callback);
    }
}
