// Stand-in for Minecraft's GuiEventListener: anything on a screen.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {}
