// Stand-in for Minecraft's BlockPos: a block position.
package net.minecraft.core;

public class BlockPos {
    private final int x, z;

    public BlockPos(int x, int y, int z) { this.x = x; this.z = z; }
    public int getX() { return x; }
    public int getZ() { return z; }
}
