// Stand-in for Minecraft's Options: the key bindings, kept as key_ lines of options.txt in the working directory.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.neoforged.neoforge.client.settings.KeyModifier;

public class Options {
    private static final Path FILE = Path.of("options.txt");
    public final KeyMapping[] keyMappings = { new KeyMapping("key.forward", "key.keyboard.w"), new KeyMapping("key.jump", "key.keyboard.space"), new KeyMapping("key.drop", "key.keyboard.q") };

    public Options() {
        try {
            for (String line : Files.exists(FILE) ? Files.readAllLines(FILE) : List.<String>of()) {
                String[] part = line.split(":");
                for (KeyMapping m : keyMappings)
                    if (part[0].equals("key_" + m.getName())) m.setKeyModifierAndCode(KeyModifier.valueOf(part.length > 2 ? part[2] : "NONE"), InputConstants.getKey(part[1]));
            }
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /**
     * Writes only the key_ lines over the whole file; Minecraft's save writes every option.
     */
    public void save() {
        List<String> lines = new ArrayList<>();
        for (KeyMapping m : keyMappings) lines.add("key_" + m.getName() + ":" + m.saveString() + (m.getKeyModifier() == KeyModifier.NONE ? "" : ":" + m.getKeyModifier()));
        try { Files.write(FILE, lines); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public void setKey(KeyMapping mapping, InputConstants.Key key) { mapping.setKey(key); save(); }
}
