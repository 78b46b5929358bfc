/* Stand-in for NeoForge 21.1 (not served here): the loader: finds each mod by its annotations and starts it as FML does. */
package net.neoforged.fml;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModLoader {
    private static List<ModContainer> mods;

    /**
     * Loads, once, every mod whose classes sit beside a META-INF/neoforge.mods.toml on the class path:
     * registers its @EventBusSubscriber classes, constructs its @Mod class with its mod bus and container,
     * fires RegisterEvent (blocks, then items) and RegisterPayloadHandlersEvent on its mod bus.
     * Every call loads each mod's configs again from config/MODID-TYPE.toml under the game directory.
     */
    public static synchronized List<ModContainer> loadMods() throws IOException, ReflectiveOperationException {
        if (mods == null) {
            mods = constructMods();
        }
        for (ModContainer mod : mods) {
            for (ModConfig config : mod.getConfigs()) {
                config.spec().load(FMLPaths.CONFIGDIR.get()
                    .resolve(mod.getModId() + "-" + config.type().name().toLowerCase(Locale.ROOT) + ".toml"));
            }
        }
        return mods;
    }

    private static List<ModContainer> constructMods() throws IOException, ReflectiveOperationException {
        List<ModContainer> loaded = new ArrayList<>();
        ClassLoader loader = ModLoader.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            List<Class<?>> classes = new ArrayList<>();
            Path root;
            try {
                root = Path.of(url.toURI()).getParent().getParent();
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace(".class", "").replace('/', '.');
                    classes.add(Class.forName(name, false, loader));
                }
            }
            for (Class<?> modClass : classes) {
                Mod mod = modClass.getAnnotation(Mod.class);
                if (mod != null) {
                    loaded.add(construct(modClass, mod.value(), classes));
                }
            }
        }
        return loaded;
    }

    private static ModContainer construct(Class<?> modClass, String modId, List<Class<?>> classes)
            throws IOException, ReflectiveOperationException {
        ModContainer container = new ModContainer(modId);
        IEventBus modBus = container.getEventBus();
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // Only subscribers whose dists include CLIENT are registered, as on a client; FML
            // checks against the dist it is actually running on.
            if (subscriber != null && subscriber.modid().equals(modId) && List.of(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
        // Only the (IEventBus, ModContainer) constructor is looked up; FML also accepts other
        // argument sets, such as one taking Dist.
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        // RegisterEvent goes out for blocks and items only; NeoForge fires one for each registry.
        modBus.post(new RegisterEvent(BuiltInRegistries.BLOCK));
        modBus.post(new RegisterEvent(BuiltInRegistries.ITEM));
        modBus.post(new RegisterPayloadHandlersEvent());
        Language.getInstance().load(modId);
        return container;
    }
}
