/*
 * Keeps a JSON backup of key bindings in config/vt_keybinds.json, mapping each KeyMapping name to
 * its saved key string and modifier name. The two writers, saveSingleKey and initBackupIfNeeded,
 * are synchronized on the class and do a read-modify-write of the whole file through
 * loadMapFromFile. initBackupIfNeeded only adds entries that are missing, so an entry recorded
 * earlier stays until saveSingleKey replaces it. restoreAllFromBackup reads the same map, applies
 * each entry to the live mapping with the same name, and then saves the game options.
 */
package com.vt.vt.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.settings.KeyModifier;

@OnlyIn(Dist.CLIENT)
public class KeybindGuardManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * A relative path, so it resolves against the process working directory rather than a fixed
     * game folder.
     */
    private static final File BACKUP_FILE = new File("config/vt_keybinds.json");

    /**
     * Shape of one JSON value: key holds the string from KeyMapping.saveString, and modifier holds
     * a KeyModifier constant name or "NONE". The no-argument constructor lets Gson build
     * instances.
     */
    public static class KeyData {
        public String key;
        public String modifier;

        public KeyData() {}
        public KeyData(String key, String modifier) {
            this.key = key;
            this.modifier = modifier;
        }
    }

    /**
     * Loads the full map, replaces only this mapping's entry and rewrites the whole file, so all
     * other entries are kept. Exceptions are printed and swallowed, so callers never see a failed
     * save.
     */
    public static synchronized void saveSingleKey(KeyMapping key) {
        if (key == null) return;
        try {
            ensureDirectoryExists();
            Map<String, KeyData> keyData = loadMapFromFile();

            KeyModifier mod = key.getKeyModifier();
            // A null modifier is stored as "NONE", so the restore path can always resolve it to a
            // constant.
            String modStr = mod != null ? mod.name() : "NONE";

            // Keyed by getName, the same id that restoreAllFromBackup looks up.
            keyData.put(key.getName(), new KeyData(key.saveString(), modStr));

            try (FileWriter writer = new FileWriter(BACKUP_FILE)) {
                GSON.toJson(keyData, writer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeds the backup without overwriting existing entries, so bindings recorded earlier survive
     * later edits in the options screen.
     */
    public static synchronized void initBackupIfNeeded() {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.options == null) return;

        try {
            ensureDirectoryExists();
            Map<String, KeyData> existingData = loadMapFromFile();
            boolean needSave = false;

            for (KeyMapping key : mc.options.keyMappings) {
                if (key == null) continue;

                String keyId = key.getName();
                String currentBound = key.saveString();
                String defaultBound = key.getDefaultKey().getName();

                KeyModifier mod = key.getKeyModifier();
                String modStr = mod != null ? mod.name() : "NONE";

                if (!existingData.containsKey(keyId)) {
                    // Records only non-default mappings: one whose current string equals its
                    // default key name and whose modifier is null or NONE is skipped. If the same
                    // mapping is rebound, or is given a CONTROL modifier, it is stored.
                    if (!currentBound.equals(defaultBound) || (mod != null && mod != KeyModifier.NONE)) {
                        existingData.put(keyId, new KeyData(currentBound, modStr));
                        needSave = true;
                    }
                }
            }

            // The file is also written when it is absent, even with an empty map, so the first
            // call always creates it.
            if (needSave || !BACKUP_FILE.exists()) {
                try (FileWriter writer = new FileWriter(BACKUP_FILE)) {
                    GSON.toJson(existingData, writer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the backup is empty or unreadable, or when the client or its options are
     * not ready. Mappings without a backup entry keep their current binding.
     */
    public static boolean restoreAllFromBackup() {
        Map<String, KeyData> backupData = loadMapFromFile();
        if (backupData.isEmpty()) return false;

        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.options == null) return false;

        boolean remapped = false;
        for (KeyMapping key : mc.options.keyMappings) {
            if (key == null) continue;
            String keyId = key.getName();

            if (backupData.containsKey(keyId)) {
                KeyData savedData = backupData.get(keyId);
                if (savedData != null && savedData.key != null) {
                    InputConstants.Key inputKey = InputConstants.getKey(savedData.key);

                    KeyModifier modifier = KeyModifier.NONE;
                    if (savedData.modifier != null) {
                        try {
                            // Tries KeyModifier.valueFromString first and falls back to the enum's
                            // valueOf. If both throw, or if either returns null, NONE is used.
                            modifier = KeyModifier.valueFromString(savedData.modifier);
                        } catch (Exception e) {
                            try {
                                modifier = KeyModifier.valueOf(savedData.modifier);
                            } catch (Exception ignored) {}
                        }
                    }
                    if (modifier == null) modifier = KeyModifier.NONE;

                    key.setKeyModifierAndCode(modifier, inputKey);
                    remapped = true;
                }
            }
        }

        if (remapped) {
            // Rebuilds the static key-to-mapping lookup so the new codes take effect at once, then
            // persists them. Both steps run only if at least one mapping was reassigned.
            KeyMapping.resetMapping();
            mc.options.save();
            return true;
        }
        return false;
    }

    /**
     * The result of mkdirs is ignored. If the directory cannot be created, the FileWriter that
     * follows throws, and the caller's catch handles it.
     */
    private static void ensureDirectoryExists() {
        if (BACKUP_FILE.getParentFile() != null && !BACKUP_FILE.getParentFile().exists()) {
            BACKUP_FILE.getParentFile().mkdirs();
        }
    }

    /**
     * Never returns null: a missing file, unparsable JSON or a root that is not an object all
     * yield an empty map. A bare string value is read as a key with modifier "NONE", and array or
     * null values are dropped.
     */
    private static Map<String, KeyData> loadMapFromFile() {
        if (!BACKUP_FILE.exists()) return new HashMap<>();
        try (FileReader reader = new FileReader(BACKUP_FILE)) {
            JsonObject jsonObject = JsonParser.parseReader(reader).getAsJsonObject();
            Map<String, KeyData> result = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                String keyId = entry.getKey();
                JsonElement element = entry.getValue();

                if (element.isJsonObject()) {
                    KeyData data = GSON.fromJson(element, KeyData.class);
                    if (data != null) result.put(keyId, data);
                } else if (element.isJsonPrimitive()) {
                    result.put(keyId, new KeyData(element.getAsString(), "NONE"));
                }
            }
            return result;
        } catch (Exception e) {
            return new HashMap<>();
        }
    }
}
