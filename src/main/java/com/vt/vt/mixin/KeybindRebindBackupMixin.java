/*
 * Once Options.setKey has stored a key, the TAIL hook passes the mapping, not the key argument, to
 * KeybindGuardManager.saveSingleKey, so a modifier already set on the mapping, as
 * KeyBindsScreen.rebind sets it, is backed up too.
 */
package com.vt.vt.mixin;

import com.mojang.blaze3d.platform.InputConstants;
import com.vt.vt.client.KeybindGuardManager;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Backs up a binding each time the Key Binds screen rebinds it.
 */
@Mixin(Options.class)
public abstract class KeybindRebindBackupMixin {

    @Inject(method = "setKey", at = @At("TAIL"))
    private void backupReboundKey(KeyMapping keyMapping, InputConstants.Key key, CallbackInfo ci) {
        KeybindGuardManager.saveSingleKey(keyMapping);
    }
}
