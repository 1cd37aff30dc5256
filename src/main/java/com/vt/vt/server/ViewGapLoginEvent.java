/*
 * On each ServerPlayer login, converts the player's block position to a chunk position and asks
 * one ViewGapChunkGenerator per level, reused across logins, to fill the rings past the server's
 * view distance, logging when the generator calls back.
 */
package com.vt.vt.server;

import com.vt.vt.VTMod;
import com.vt.vt.util.ViewGapChunkGenerator;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "vt", bus = EventBusSubscriber.Bus.GAME)
public class ViewGapLoginEvent {

    static final Map<ServerLevel, ViewGapChunkGenerator> GENERATORS = new WeakHashMap<>();

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ServerLevel level = player.serverLevel();
        // A server distance of 10 and a request of 12 give start 10 and count 2, so rings 11 and
        // 12 are filled.
        int viewDistance = level.getServer().getPlayerList().getViewDistance();
        // The shift by 4 floors, so block 80 is chunk 5 and block -1 is chunk -1.
        int chunkX = player.getBlockX() >> 4;
        int chunkZ = player.getBlockZ() >> 4;
        // Fills the rings the player asked for beyond the server's view distance.
        GENERATORS.computeIfAbsent(level, ViewGapChunkGenerator::new).fillViewGap(chunkX, chunkZ,
                viewDistance, player.requestedViewDistance() - viewDistance,
                () -> VTMod.LOGGER.info("[VG] View gap around chunk {}, {} generated", chunkX, chunkZ));
    }
}
