// Stand-in for Minecraft's OptionsSubScreen: a settings screen that goes back to its parent.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;

public class OptionsSubScreen extends Screen {
    protected final Screen lastScreen;
    protected final Options options;

    public OptionsSubScreen(Screen lastScreen, Options options) { this.lastScreen = lastScreen; this.options = options; }
}
