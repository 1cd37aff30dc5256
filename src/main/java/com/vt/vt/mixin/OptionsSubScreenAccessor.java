/*
 * Reads the protected lastScreen of an OptionsSubScreen, the screen it goes back to, through a
 * cast.
 */
package com.vt.vt.mixin;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(OptionsSubScreen.class)
public interface OptionsSubScreenAccessor {

    @Accessor("lastScreen")
    Screen getLastScreen();
}
