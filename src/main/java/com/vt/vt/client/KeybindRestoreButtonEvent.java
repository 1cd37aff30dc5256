/*
 * Each time the key binds screen finishes building its widgets, this seeds the keybind backup and
 * adds a small restore button beside the screen's reset-all button. Clicking it restores the
 * backed-up bindings. On success it reopens a new key binds screen with the same parent so the
 * list shows the restored keys.
 */
package com.vt.vt.client;

import com.vt.vt.mixin.OptionsSubScreenAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.controls.KeyBindsScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(modid = "vt", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class KeybindRestoreButtonEvent {

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof KeyBindsScreen screen)) return;

        // Runs on every open, before the user can edit anything in this screen instance, so custom
        // bindings are captured the first time the screen is shown.
        KeybindGuardManager.initBackupIfNeeded();

        AbstractWidget resetButton = null;
        // The reset button is located by its localized label text. If no widget's text matches,
        // the fallback position below is used.
        String resetText = Component.translatable("controls.resetAll").getString();
        for (GuiEventListener listener : event.getListenersList()) {
            if (listener instanceof AbstractWidget widget && widget.getMessage().getString().equals(resetText)) {
                resetButton = widget;
                break;
            }
        }

        int buttonWidth = 40;
        int buttonHeight = 20;
        int x, y;

        if (resetButton != null) {
            // Places the 40-pixel button 4 pixels left of the reset button, clamped to x ≥ 4. For
            // example, reset at x=100 gives x=56, while reset at x=20 gives -24, which is clamped
            // to 4.
            x = Math.max(4, resetButton.getX() - buttonWidth - 4);
            y = resetButton.getY();
        } else {
            x = 4;
            // Fallback position at the bottom-left corner, 29 pixels above the bottom edge of the
            // screen.
            y = screen.height - 29;
        }

        Button restoreBtn = Button.builder(
                Component.translatable("vt.options.restore"),
                btn -> {
                    boolean success = KeybindGuardManager.restoreAllFromBackup();
                    if (success) {
                        Minecraft mc = Minecraft.getInstance();
                        // The screen is rebuilt only when something was restored, keeping the
                        // original parent so that Back still returns to the same place.
                        Screen lastScreen = ((OptionsSubScreenAccessor) screen).getLastScreen();
                        mc.setScreen(new KeyBindsScreen(lastScreen, mc.options));
                    }
                }
        ).bounds(x, y, buttonWidth, buttonHeight).build();

        event.addListener(restoreBtn);
    }
}
