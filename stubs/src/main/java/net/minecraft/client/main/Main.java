// Stand-in for the game client's entry point: starts the game in a folder (the first argument, else
// "run") through the loader whose metadata is on the classpath, then takes typed commands in place
// of the player's keys, mouse and eyes, one a line.
package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.PoseStack;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.entity.ItemEntityRenderer;
import net.minecraft.client.renderer.entity.state.ItemEntityRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;

import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

public final class Main {
    private static final Map<Integer, ItemEntity> ITEMS = new TreeMap<>();
    private static final ItemEntityRenderer ITEM_RENDERER = new ItemEntityRenderer();

    public static void main(String[] args) throws Exception {
        // The game folder is the first bare argument here, defaulting to run; the game's own Main
        // reads named options such as --gameDir instead.
        start(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            if (!line.isBlank()) System.out.println(run(line));
        }
    }

    public static void start(Path gameDirectory) throws Exception {
        new Minecraft(gameDirectory.toAbsolutePath());
        Component.loadLanguage("minecraft");
        FabricLoader.start();
        // Both the Fabric and the NeoForge loader are started here, Fabric first, whereas the game
        // runs under only one of them.
        ModLoader.start();
    }

    /** Runs one command and returns what it prints. */
    public static String run(String line) {
        String[] words = line.trim().split("\\s+");
        Minecraft minecraft = Minecraft.getInstance();
        try {
            switch (words[0]) {
                case "key" -> {
                    int key = words[1].equalsIgnoreCase("escape") ? GLFW.GLFW_KEY_ESCAPE : Character.toUpperCase(words[1].charAt(0));
                    if (minecraft.screen != null) minecraft.screen.keyPressed(key);
                    minecraft.keyMappings.stream().filter(mapping -> mapping.key == key).forEach(KeyMapping::click);
                }
                case "click" -> {
                    if (minecraft.screen != null) minecraft.screen.mouseClicked(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                }
                case "look" -> {
                    if (minecraft.screen == null) return "no screen";
                    GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
                    minecraft.screen.extractRenderState(graphics, 0, 0, 1.0F);
                    return minecraft.screen.getClass().getSimpleName() + "\n" + String.join("\n", graphics.drawn);
                }
                case "item" -> {
                    ItemEntity item = ITEMS.computeIfAbsent(Integer.parseInt(words[1]), ItemEntity::new);
                    item.setDeltaMovement(new Vec3(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
                    item.setOnGround(words[5].equals("ground"));
                    return "item " + item.getId() + " at age " + item.getAge();
                }
                case "tick" -> {
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                        // A pause screen stops the level, not the client's tick.
                        if (minecraft.screen == null || !minecraft.screen.isPauseScreen()) ITEMS.values().forEach(ItemEntity::tick);
                        minecraft.endTickHooks.forEach(Runnable::run);
                    }
                }
                case "render" -> {
                    float partialTick = words.length > 1 ? Float.parseFloat(words[1]) : 1.0F;
                    List<String> drawn = new ArrayList<>();
                    for (ItemEntity item : ITEMS.values()) {
                        ItemEntityRenderState state = ITEM_RENDERER.createRenderState();
                        ITEM_RENDERER.extractRenderState(item, state, partialTick);
                        ITEM_RENDERER.submit(state, new PoseStack());
                        Vector3f angles = ITEM_RENDERER.drawnPose.getEulerAnglesYXZ(new Vector3f());
                        drawn.add(String.format(Locale.ROOT, "item %d: yaw %.2f pitch %.2f", item.getId(), Math.toDegrees(angles.y) + 0.0, Math.toDegrees(angles.x) + 0.0));
                    }
                    return drawn.isEmpty() ? "no items" : String.join("\n", drawn);
                }
                case "remove" -> {
                    ItemEntity item = ITEMS.remove(Integer.parseInt(words[1]));
                    if (item == null) return "no item " + words[1];
                    minecraft.entityLeaveHooks.forEach(hook -> hook.accept(item));
                    return "item " + item.getId() + " removed";
                }
                default -> {
                    return "commands: key LETTER|escape, click X Y, look, item ID VX VY VZ ground|air, tick [N], render [PARTIAL], remove ID, quit";
                }
            }
        } catch (RuntimeException exception) {
            return "bad command: " + exception;
        }
        return "screen: " + (minecraft.screen == null ? "none" : minecraft.screen.getClass().getSimpleName());
    }
}
