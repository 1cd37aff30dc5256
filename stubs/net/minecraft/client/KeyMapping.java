// Stand-in for Minecraft's KeyMapping with NeoForge's modifier: a named binding, its default and current key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.neoforged.neoforge.client.settings.KeyModifier;

public class KeyMapping {
    private final String name;
    private final InputConstants.Key defaultKey;
    private InputConstants.Key key;
    private KeyModifier modifier = KeyModifier.NONE;

    public KeyMapping(String name, String defaultKey) { this.name = name; this.defaultKey = key = InputConstants.getKey(defaultKey); }
    public String getName() { return name; }
    public InputConstants.Key getDefaultKey() { return defaultKey; }
    public String saveString() { return key.getName(); }
    public KeyModifier getKeyModifier() { return modifier; }
    public void setKeyModifierAndCode(KeyModifier modifier, InputConstants.Key key) { this.modifier = modifier; this.key = key; }
    public void setKey(InputConstants.Key key) { this.key = key; }
    /**
     * Does nothing here; in Minecraft it rebuilds the lookup from keys to mappings.
     */
    public static void resetMapping() {}
}
