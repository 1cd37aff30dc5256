// Stand-in for Minecraft's AbstractWidget: a labelled box on a screen.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements GuiEventListener {
    private final Component message;
    /**
     * No height is kept, unlike Minecraft's widgets.
     */
    private final int x, y, width;

    AbstractWidget(Component message, int x, int y, int width) { this.message = message; this.x = x; this.y = y; this.width = width; }
    public Component getMessage() { return message; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
}
