// Stand-in for NeoForge's PlayerEvent: events about a player.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

public abstract class PlayerEvent extends Event {
    public static class PlayerLoggedInEvent extends PlayerEvent {
        private final LivingEntity player;

        public PlayerLoggedInEvent(LivingEntity player) { this.player = player; }
        /**
         * Returns a LivingEntity, where NeoForge's version returns a Player.
         */
        public LivingEntity getEntity() { return player; }
    }
}
