/*
 * Checks keybind backup and restore through the client classes. Before each test, options.txt
 * binds jump to J with SHIFT and drop to X, and a fresh Options reads it. Opening a KeyBindsScreen
 * is then expected to write config/vt_keybinds.json. Each test deletes the backup in the working
 * directory first, so it starts without one.
 */
package com.vt.vt.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.InputConstants;
import com.vt.vt.mixin.OptionsSubScreenAccessor;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.controls.KeyBindsScreen;
import net.neoforged.neoforge.client.settings.KeyModifier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class KeybindJobsTest {

    private static final Path BACKUP = Path.of("config/vt_keybinds.json");
    private final Minecraft mc = Minecraft.getInstance();
    private final Screen parent = new Screen();
    private KeyMapping jump;

    @BeforeEach
    void openWithCustomBindings() throws Exception {
        Files.deleteIfExists(BACKUP);
        // Jump and drop differ from their defaults, space and q, while forward keeps its default,
        // which the first test expects to stay out of the backup.
        Files.writeString(Path.of("options.txt"), "key_key.jump:key.keyboard.j:SHIFT\nkey_key.drop:key.keyboard.x\n");
        // Options reads options.txt only in its constructor, so it must be rebuilt after the file
        // is written.
        mc.options = new Options();
        jump = mc.options.keyMappings[1];
        mc.setScreen(new KeyBindsScreen(parent, mc.options));
    }

    /**
     * Compares the translated label, and orElseThrow fails the test with NoSuchElementException
     * when no child matches.
     */
    private AbstractWidget widget(String label) {
        return (AbstractWidget) mc.screen.children().stream()
                .filter(child -> ((AbstractWidget) child).getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    private String backup() throws Exception {
        // Removing all whitespace lets the checks ignore how the JSON is formatted.
        return Files.readString(BACKUP).replaceAll("\\s", "");
    }

    @Test
    void openingSnapshotsCustomBindingsOnce() throws Exception {
        String backup = backup();
        assertTrue(backup.contains("\"key.jump\":{\"key\":\"key.keyboard.j\",\"modifier\":\"SHIFT\"}"));
        assertTrue(backup.contains("\"key.drop\":{\"key\":\"key.keyboard.x\",\"modifier\":\"NONE\"}"));
        assertFalse(backup.contains("key.forward"));

        // Changes jump directly, without Options.setKey, so only reopening could touch the backup,
        // and it must leave the first snapshot as it was.
        jump.setKeyModifierAndCode(KeyModifier.ALT, InputConstants.getKey("key.keyboard.k"));
        mc.setScreen(new KeyBindsScreen(parent, mc.options));
        assertEquals(backup, backup());
    }

    @Test
    void restoreBringsBackBindingsAndReopensScreen() throws Exception {
        Screen screen = mc.screen;
        AbstractWidget reset = widget("Reset Keys");
        AbstractWidget restore = widget("Restore");
        // The 427 by 240 screen puts Reset Keys at x 58, y 211, so Restore must end at x 54, a
        // 4-pixel gap, on the same row.
        assertEquals(reset.getX() - 4, restore.getX() + restore.getWidth());
        assertEquals(reset.getY(), restore.getY());

        ((Button) reset).onPress();
        assertEquals("key.keyboard.space", jump.saveString());
        ((Button) restore).onPress();
        assertEquals("key.keyboard.j", jump.saveString());
        assertEquals(KeyModifier.SHIFT, jump.getKeyModifier());
        assertTrue(Files.readString(Path.of("options.txt")).contains("key_key.jump:key.keyboard.j:SHIFT"));
        assertNotSame(screen, mc.screen);
        // The new screen keeps the original parent rather than the replaced Key Binds screen.
        assertSame(parent, ((OptionsSubScreenAccessor) mc.screen).getLastScreen());
    }

    @Test
    void rebindUpdatesBackupAndResetLeavesIt() throws Exception {
        ((KeyBindsScreen) mc.screen).rebind(jump, KeyModifier.CONTROL, InputConstants.getKey("key.keyboard.k"));
        String backup = backup();
        assertTrue(backup.contains("\"key.jump\":{\"key\":\"key.keyboard.k\",\"modifier\":\"CONTROL\"}"));
        ((Button) widget("Reset Keys")).onPress();
        assertEquals(backup, backup());
    }

    @Test
    void unreadableBackupRestoresNothingAndBareStringHasNoModifier() throws Exception {
        Screen screen = mc.screen;
        // With invalid JSON, Restore changes nothing: the same screen stays open and jump is still
        // J.
        Files.writeString(BACKUP, "not json");
        ((Button) widget("Restore")).onPress();
        assertSame(screen, mc.screen);
        assertEquals("key.keyboard.j", jump.saveString());

        Files.writeString(BACKUP, "{\"key.jump\": \"key.keyboard.m\"}");
        assertTrue(KeybindGuardManager.restoreAllFromBackup());
        assertEquals("key.keyboard.m", jump.saveString());
        assertEquals(KeyModifier.NONE, jump.getKeyModifier());
    }
}
