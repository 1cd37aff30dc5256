// Stand-in for Minecraft's ChunkHolder: a loaded chunk and its ticket level.
package net.minecraft.server.level;

public class ChunkHolder {
    int ticketLevel;

    public int getTicketLevel() { return ticketLevel; }
}
