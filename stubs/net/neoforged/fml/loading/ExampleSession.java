// Example session for the stand-in host: plays each of the mod's jobs once and prints what happened.
package net.neoforged.fml.loading;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.*;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.controls.KeyBindsScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.client.settings.KeyModifier;

public class ExampleSession {
    public static void main(String[] args) throws Exception {
        Minecraft mc = Minecraft.getInstance();
        KeyMapping jump = mc.options.keyMappings[1];
        mc.setScreen(new KeyBindsScreen(new Screen(), mc.options));
        Screen screen = mc.screen;
        ((KeyBindsScreen) screen).rebind(jump, KeyModifier.SHIFT, InputConstants.getKey("key.keyboard.j"));
        for (String label : new String[] { "Reset Keys", "Restore" }) {
            for (Object child : screen.children()) if (((AbstractWidget) child).getMessage().getString().equals(label)) ((Button) child).onPress();
            System.out.println("Jump rebound to J with SHIFT; after " + label + " it is " + jump.saveString() + " " + jump.getKeyModifier() + ", screen reopened: " + (mc.screen != screen));
        }

        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server);
        level.getChunkSource().chunkMap.setChunkLevel(ChunkPos.asLong(30, 30), 33);
        server.getPlayerList().placeNewPlayer(new ServerPlayer(level, new BlockPos(8, 64, 8), 12));
        for (int tick = 1; tick <= 20; tick++) { server.tick(); Thread.sleep(5); }
        System.out.println("A player asking for 12 joined a server of 10; after 20 ticks " + level.getChunkSource().generated.size()
                + " chunks are generated and far chunk 30,30 is unloaded: " + (level.getChunkSource().chunkMap.getUpdatingChunkIfPresent(ChunkPos.asLong(30, 30)) == null));

        LivingEntity entity = new LivingEntity();
        entity.setHealth(Float.NaN);
        System.out.println("setHealth(NaN) leaves health " + entity.getHealth());
    }
}
