// Stand-in for Minecraft's client: its options and the open screen.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Options options = new Options();
    public Screen screen;

    public static Minecraft getInstance() { return INSTANCE; }
    public void setScreen(Screen screen) { this.screen = screen; if (screen != null) screen.init(427, 240); }
}
