// Stand-in for Minecraft's InputConstants: keys by name.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public record Key(String name) { public String getName() { return name; } }

    public static Key getKey(String name) { return new Key(name); }
}
