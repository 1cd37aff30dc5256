package com.vt.vt.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * 生物数值 NaN 修复 Mixin
 * <p>
 * 针对 LivingEntity 的 setHealth 与 hurt，对传入的 NaN 进行修正。
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityNaNFixMixin {

    /**
     * 修正 setHealth 中的 NaN 值
     */
    @ModifyVariable(
            method = "setHealth",
            at = @At("HEAD"),
            argsOnly = true
    )
    private float sanitizeHealth(float health) {
        // NaN health becomes 0; infinities pass through unchanged.
        if (Float.isNaN(health)) {
            return 0.0f;
        }
        return health;
    }

    /**
     * 修正 hurt 方法中的伤害值 NaN
     */
    @ModifyVariable(
            method = "hurt",
            at = @At("HEAD"),
            argsOnly = true
    )
    private float sanitizeDamageAmount(float amount) {
        // NaN damage becomes 0, so the hit deals nothing. Infinite damage is left as is.
        if (Float.isNaN(amount)) {
            return 0.0f;
        }
        return amount;
    }
}
