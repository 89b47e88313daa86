// Stand-in for Fabric Loader: reads fabric.mod.json from the classpath, calls its client
// entrypoints, and runs Fabric API's tick and unload callbacks when the game does. The config
// folder is config/ in the game folder.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Minecraft.getInstance().gameDirectory.resolve("config");
    }

    public static void start() throws Exception {
        InputStream in = FabricLoader.class.getResourceAsStream("/fabric.mod.json");
        if (in == null) return;
        JsonObject mod;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        Component.loadLanguage(mod.get("id").getAsString());

        Minecraft minecraft = Minecraft.getInstance();
        minecraft.endTickHooks.add(() -> ClientTickEvents.END_CLIENT_TICK.callbacks.forEach(callback -> callback.onEndTick(minecraft)));
        minecraft.entityLeaveHooks.add(entity -> ClientEntityEvents.ENTITY_UNLOAD.callbacks.forEach(callback -> callback.onUnload(entity, null)));
        // Only client entrypoints are run here, each built from a class name through a no-argument
        // constructor. Fabric Loader also runs main entrypoints and accepts static fields and
        // methods as entrypoints.
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
    }
}
