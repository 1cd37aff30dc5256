// Stand-in for Minecraft's Screen: its size and widgets, and the init event NeoForge posts.
package net.minecraft.client.gui.screens;

import java.util.*;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Screen {
    public int width, height;
    private final List<GuiEventListener> children = new ArrayList<>();

    public void init(int width, int height) {
        this.width = width;
        this.height = height;
        children.clear();
        init();
        // Only Init.Post is posted; NeoForge also posts Init.Pre before init().
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, children));
    }
    protected void init() {}
    protected void addRenderableWidget(GuiEventListener widget) { children.add(widget); }
    public List<GuiEventListener> children() { return children; }
}
