// Stand-in for Minecraft's KeyBindsScreen: Reset Keys, and rebinding a selected mapping.
package net.minecraft.client.gui.screens.options.controls;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.settings.KeyModifier;

public class KeyBindsScreen extends OptionsSubScreen {
    public KeyBindsScreen(Screen lastScreen, Options options) { super(lastScreen, options); }

    @Override
    protected void init() {
        // Only Reset Keys is built; Minecraft's screen also lists each binding and has a Done
        // button.
        Button.OnPress resetAll = b -> { for (KeyMapping m : options.keyMappings) m.setKeyModifierAndCode(KeyModifier.NONE, m.getDefaultKey()); };
        addRenderableWidget(Button.builder(Component.translatable("controls.resetAll"), resetAll).bounds(width / 2 - 155, height - 29, 150, 20).build());
    }

    public void rebind(KeyMapping selected, KeyModifier modifier, InputConstants.Key key) {
        selected.setKeyModifierAndCode(modifier, key);
        options.setKey(selected, key);
    }
}
