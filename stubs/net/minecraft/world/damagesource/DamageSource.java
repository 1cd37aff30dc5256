// Stand-in for Minecraft's DamageSource: what dealt the damage.
package net.minecraft.world.damagesource;

public class DamageSource {}
