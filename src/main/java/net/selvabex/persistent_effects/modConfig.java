/*
 * Keeps the mod's settings as one JSON object backed by a file under config/persistent_effects/,
 * loading it on first access and writing the whole object back after every change.
 * getOrCreateConfig hands out one instance per player UUID string from a static cache, but every
 * instance points at the same config.json, so each holds its own in-memory copy of that file.
 * Every public accessor first calls loadConfigIfNeeded, which either reads the file or, if it is
 * absent, builds defaults (version, two booleans and every registered mob effect id under
 * AllowedEffects) and saves them. Setters change the in-memory object and then rewrite the file.
 */
package net.selvabex.persistent_effects;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.registries.ForgeRegistries;

public class modConfig {

    private static final String CONFIG_DIRECTORY = "config/persistent_effects/";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Plain HashMap with one entry per player UUID string; nothing in this class ever removes an
     * entry.
     */
    private static final Map<String, modConfig> CONFIG_CACHE = new HashMap<>();
    /**
     * Written only into newly created files; loadConfig does not read it back.
     */
    private static final int CONFIG_VERSION = 1;

    private final File playerDataFile;
    private JsonObject playerData;
    private boolean isLoaded;
    /**
     * These two fields supply the values written by createDefaultConfig and are refreshed by
     * loadConfig, but the getters read playerData rather than these fields.
     */
    private boolean debugOutput = false;
    private boolean showPersistNotification = true;

    private modConfig(String playerUUID) {
        // The path does not depend on the argument, so every cached instance reads and writes the
        // same config.json.
        this.playerDataFile = new File(CONFIG_DIRECTORY, "config.json");
        this.isLoaded = false;
    }

    public static modConfig getOrCreateConfig(ServerPlayer player) {
        // The key is the player's UUID as a string, and computeIfAbsent passes that same string to
        // the private constructor.
        return CONFIG_CACHE.computeIfAbsent(player.m_20148_().toString(), modConfig::new);
    }

    private void loadConfigIfNeeded() {
        if (!isLoaded) {
            if (playerDataFile.exists()) {
                loadConfig();
            } else {
                createConfigFileWithDefaultSettings();
            }
            // Set even when loading failed, so a bad file is not read again for the life of this
            // instance.
            isLoaded = true;
        }
    }

    private void createConfigFileWithDefaultSettings() {
        try {
            File parentDir = playerDataFile.getParentFile();
            // If the directory is absent and mkdirs returns false, the exception is caught below,
            // and neither defaults nor a file are created.
            if (!parentDir.exists() && !parentDir.mkdirs()) {
                throw new IOException("Failed to create directory: " + parentDir.getAbsolutePath());
            }
            createDefaultConfig();
            saveConfig();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void createDefaultConfig() {
        playerData = new JsonObject();
        playerData.addProperty("configVersion", CONFIG_VERSION);
        playerData.addProperty("debugOutput", debugOutput);
        playerData.addProperty("showPersistNotification", showPersistNotification);
        JsonArray allowedEffectsArray = new JsonArray();
        // Lists every mob effect registered when the file is first created, such as
        // "minecraft:speed", so by default every effect is allowed to persist.
        ForgeRegistries.MOB_EFFECTS.getKeys().forEach(effectKey -> {
            allowedEffectsArray.add(effectKey.toString());
        });
        playerData.add("AllowedEffects", allowedEffectsArray);
    }

    private void loadConfig() {
        try (FileReader reader = new FileReader(playerDataFile)) {
            playerData = GSON.fromJson(reader, JsonObject.class);
            // Gson returns null for an empty file, and throwing here sends that case to the same
            // default handling as a parse error.
            if (playerData == null) {
                throw new IOException("Config file is empty: " + playerDataFile.getAbsolutePath());
            }
            // Missing keys fall back to false and true, matching the defaults in
            // createDefaultConfig.
            debugOutput = playerData.has("debugOutput") ? playerData.get("debugOutput").getAsBoolean() : false;
            showPersistNotification = playerData.has("showPersistNotification") ? playerData.get("showPersistNotification").getAsBoolean() : true;
        } catch (IOException | JsonParseException e) {
            // After a read or parse failure the defaults exist only in memory; nothing is written
            // until the next set call saves.
            e.printStackTrace();
            createDefaultConfig();
            debugOutput = false;
            showPersistNotification = true;
        }
    }

    private void saveConfig() {
        // FileWriter truncates the file, so each save rewrites the whole object; write failures
        // are only printed.
        try (FileWriter writer = new FileWriter(playerDataFile)) {
            GSON.toJson(playerData, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public JsonElement getConfigValue(String key) {
        loadConfigIfNeeded();
        return playerData.get(key);
    }

    public void setConfigValue(String key, JsonElement value) {
        loadConfigIfNeeded();
        playerData.add(key, value);
        saveConfig();
    }

    public JsonElement getNestedConfigValue(String parentKey, String childKey) {
        loadConfigIfNeeded();
        JsonObject parentObject = playerData.getAsJsonObject(parentKey);
        // Returns null both when the parent key is absent and when the child is absent.
        return parentObject != null ? parentObject.get(childKey) : null;
    }

    public void setNestedConfigValue(String parentKey, String childKey, JsonElement value) {
        loadConfigIfNeeded();
        // A missing parent object is created and attached before the child is added, so the nested
        // path exists after the save.
        JsonObject parentObject = playerData.getAsJsonObject(parentKey);
        if (parentObject == null) {
            parentObject = new JsonObject();
            playerData.add(parentKey, parentObject);
        }
        parentObject.add(childKey, value);
        saveConfig();
    }

    public void incrementConfigValue(String key, int increment) {
        loadConfigIfNeeded();
        JsonElement element = playerData.get(key);
        // Only numeric primitives are incremented, for example 5 with increment 3 stores 8; a
        // missing or non-number value only prints a message and nothing is saved.
        if (element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) {
            int currentValue = element.getAsInt();
            playerData.addProperty(key, currentValue + increment);
            saveConfig();
        } else {
            System.out.println("Value for key " + key + " is not a valid number.");
        }
    }

    public void setBooleanConfigValue(String key, boolean value) {
        loadConfigIfNeeded();
        playerData.addProperty(key, value);
        saveConfig();
    }

    public JsonArray getConfigList(String key) {
        loadConfigIfNeeded();
        JsonElement element = playerData.get(key);
        // A missing or non-array value yields a new empty array that is not stored in playerData.
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    public void setConfigList(String key, JsonArray list) {
        loadConfigIfNeeded();
        playerData.add(key, list);
        saveConfig();
    }
}
