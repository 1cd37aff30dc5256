// Stand-in for NeoForge's KeyModifier: the modifier a key binding needs held.
package net.neoforged.neoforge.client.settings;

public enum KeyModifier {
    CONTROL, SHIFT, ALT, NONE;

    public static KeyModifier valueFromString(String name) { return valueOf(name); }
}
