// Stand-in for Minecraft's ServerPlayer: a player in a level, at a block position, with the view distance it asked for.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;

public class ServerPlayer extends LivingEntity {
    private final ServerLevel level;
    private final BlockPos pos;
    private final int requestedViewDistance;

    public ServerPlayer(ServerLevel level, BlockPos pos, int requestedViewDistance) { this.level = level; this.pos = pos; this.requestedViewDistance = requestedViewDistance; }
    public ServerLevel serverLevel() { return level; }
    public int getBlockX() { return pos.getX(); }
    public int getBlockZ() { return pos.getZ(); }
    public int requestedViewDistance() { return requestedViewDistance; }
}
