// Stand-in for Minecraft's Component: a translated text, from the en_us.json of minecraft and of each loaded mod.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import java.io.*;
import java.util.*;
import net.neoforged.fml.loading.StandInLauncher;

public record Component(String key) {
    private static final Map<String, String> LANGUAGE = new HashMap<>();
    static {
        for (String namespace : StandInLauncher.namespaces()) {
            InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json");
            if (in != null) LANGUAGE.putAll(new Gson().fromJson(new InputStreamReader(in), Map.class));
        }
    }

    public static Component translatable(String key) { return new Component(key); }
    public String getString() { return LANGUAGE.getOrDefault(key, key); }
}
