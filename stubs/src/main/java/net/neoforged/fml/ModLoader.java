// Stand-in for FML's mod loader: reads META-INF/neoforge.mods.toml from the classpath, finds that
// mod's @Mod class and its client @EventBusSubscriber classes by reading class files with ASM (so
// that no mixin class is loaded), creates the mod, registers the subscribers on the real event bus,
// and posts the game's events on it.
package net.neoforged.fml;

import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class ModLoader {
    /**
     * This one bus carries every event, whereas NeoForge posts lifecycle events such as client
     * setup and key mapping registration on the mod's own bus and game events such as client ticks
     * on NeoForge.EVENT_BUS.
     */
    public static final IEventBus BUS = BusBuilder.builder().build();
    public static final List<Object> MODS = new ArrayList<>();

    public static void start() throws Exception {
        URL metadata = ModLoader.class.getResource("/META-INF/neoforge.mods.toml");
        if (metadata == null) return;
        URI uri = metadata.toURI();
        if (uri.getScheme().equals("jar")) FileSystems.newFileSystem(uri, Map.of());
        Path toml = Path.of(uri);
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(toml));
        // Only the first modId in the file is read, whereas FML loads each mod the metadata
        // declares.
        if (!modId.find()) return;
        Component.loadLanguage(modId.group(1));

        List<Class<?>> mods = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        try (Stream<Path> files = Files.walk(toml.getParent().getParent())) {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                    if (annotation.desc.equals("Lnet/neoforged/fml/common/Mod;") && modId.group(1).equals(value(annotation, "value"))) {
                        mods.add(Class.forName(node.name.replace('/', '.')));
                    } else if (annotation.desc.equals("Lnet/neoforged/fml/common/EventBusSubscriber;") && modId.group(1).equals(value(annotation, "modid"))
                            && (value(annotation, "value") == null || ((List<?>) value(annotation, "value")).stream().anyMatch(dist -> ((String[]) dist)[1].equals("CLIENT")))) {
                        subscribers.add(Class.forName(node.name.replace('/', '.')));
                    }
                }
            }
        }
        for (Class<?> mod : mods) MODS.add(mod.getConstructor().newInstance());
        subscribers.forEach(BUS::register);

        Minecraft minecraft = Minecraft.getInstance();
        minecraft.endTickHooks.add(() -> BUS.post(new ClientTickEvent.Post()));
        // Each event carries a new client-side Level rather than the level the entity left, which
        // is what NeoForge gives.
        minecraft.entityLeaveHooks.add(entity -> BUS.post(new EntityLeaveLevelEvent(entity, new Level(true))));
        BUS.post(new RegisterKeyMappingsEvent());
        BUS.post(new FMLClientSetupEvent());
    }

    private static Object value(AnnotationNode annotation, String name) {
        for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals(name)) return annotation.values.get(i + 1);
        }
        return null;
    }
}
