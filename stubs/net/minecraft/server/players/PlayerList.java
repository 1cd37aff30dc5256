// Stand-in for Minecraft's PlayerList: view and simulation distance, and players joining.
package net.minecraft.server.players;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private int simulationDistance = 10;

    /**
     * Fixed at 10; Minecraft returns the server's configured view distance.
     */
    public int getViewDistance() { return 10; }
    public int getSimulationDistance() { return simulationDistance; }
    public void setSimulationDistance(int distance) { simulationDistance = distance; }

    public void placeNewPlayer(ServerPlayer player) {
        player.serverLevel().players().add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }
}
