// Stand-in for Minecraft's LivingEntity: health, clamped to 0..20, and damage.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;

public class LivingEntity {
    private float health = 20;

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = health < 0 ? 0 : Math.min(health, 20); }
    public boolean hurt(DamageSource source, float amount) { setHealth(health - amount); return true; }
}
