// Stand-in for NeoForge's ScreenEvent: posted after a screen lays out its widgets.
package net.neoforged.neoforge.client.event;

import java.util.List;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;

public abstract class ScreenEvent extends Event {
    public abstract static class Init extends ScreenEvent {
        public static class Post extends Init {
            private final Screen screen;
            private final List<GuiEventListener> listeners;

            public Post(Screen screen, List<GuiEventListener> listeners) { this.screen = screen; this.listeners = listeners; }
            public Screen getScreen() { return screen; }
            public List<GuiEventListener> getListenersList() { return List.copyOf(listeners); }
            /**
             * This only adds to the given list. NeoForge's version also adds the widget to the
             * screen.
             */
            public void addListener(GuiEventListener listener) { listeners.add(listener); }
        }
    }
}
