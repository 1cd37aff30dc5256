// Stand-in for FML's loader: boots Mixin with the mod's configs, constructs the mod, registers its subscribers, then runs a class.
package net.neoforged.fml.loading;

import java.lang.instrument.ClassFileTransformer;
import java.nio.file.*;
import java.security.ProtectionDomain;
import java.util.*;
import java.util.stream.Stream;
import net.bytebuddy.agent.ByteBuddyAgent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.*;
import net.neoforged.neoforge.common.NeoForge;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class StandInLauncher {
    private static final List<String> NAMESPACES = new ArrayList<>(List.of("minecraft"));

    public static void main(String[] args) throws Exception {
        boot();
        Class.forName(args.length > 0 ? args[0] : "net.neoforged.fml.loading.ExampleSession").getMethod("main", String[].class).invoke(null, (Object) args);
    }

    public static List<String> namespaces() { return NAMESPACES; }

    public static synchronized void boot() throws Exception {
        if (NAMESPACES.size() > 1) return;
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Path toml = Path.of(StandInLauncher.class.getResource("/META-INF/neoforge.mods.toml").toURI());
        String section = "";
        for (String line : Files.readAllLines(toml)) {
            if (line.startsWith("[")) section = line;
            else if (section.equals("[[mods]]") && line.startsWith("modId")) NAMESPACES.add(quoted(line));
            else if (section.equals("[[mixins]]") && line.startsWith("config")) Mixins.addConfiguration(quoted(line));
        }
        var gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = StandInMixinService.transformerFactory.createTransformer();
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || loader == null || redefined != null) return null; // JDK classes are no targets
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable t) { // a mixin that fails to apply stops the game
                    t.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
        // The mod's classes whose class files name @Mod or @EventBusSubscriber.
        Path root = toml.getParent().getParent();
        List<Class<?>> annotated = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String bytes = new String(Files.readAllBytes(file), "ISO-8859-1"), name = root.relativize(file).toString().replace('/', '.');
                if (bytes.contains(descriptor(Mod.class)) || bytes.contains(descriptor(EventBusSubscriber.class))) annotated.add(Class.forName(name.substring(0, name.length() - 6)));
            }
        }
        // Only a public no-argument constructor is used, so a mod whose constructor asks for its
        // event bus or container fails here with NoSuchMethodException, unlike FML, which supplies
        // those arguments.
        for (Class<?> mod : annotated) if (mod.isAnnotationPresent(Mod.class)) mod.getConstructor().newInstance();
        for (Class<?> subscriber : annotated) {
            EventBusSubscriber on = subscriber.getAnnotation(EventBusSubscriber.class);
            // Every client subscriber goes on the game bus, unlike FML, which puts subscribers for
            // mod-bus events on the mod's own bus.
            if (on != null && List.of(on.value()).contains(Dist.CLIENT)) NeoForge.EVENT_BUS.register(subscriber);
        }
    }

    private static String quoted(String line) { return line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')); }
    private static String descriptor(Class<?> annotation) { return "L" + annotation.getName().replace('.', '/') + ";"; }
}
