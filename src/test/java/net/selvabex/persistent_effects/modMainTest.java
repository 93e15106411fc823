/*
 * Checks the mod's config file and its death-to-respawn effect handling by posting events on the
 * shared MinecraftForge.EVENT_BUS. Each test first writes or deletes the one config file, then
 * makes fresh players. dieAndRespawn posts a death for the old player and a respawn for a new one
 * with the same UUID and name. Tests then inspect the new player's effects and system messages,
 * reaching the colours and hover text of named parts through styleOf and hoverText.
 */
package net.selvabex.persistent_effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs in target/test-run. The mod is loaded once, as the host does it; each test uses new players,
 * so their configs are read afresh from the file that the test writes first.
 */
class modMainTest {

    /**
     * Relative, so it resolves against the working directory; every test shares this one file and
     * writes or deletes it first.
     */
    private static final Path CONFIG_FILE = Path.of("config/persistent_effects/config.json");

    /**
     * Only the constructor runs; unlike StandInServer, no setup or server-starting event is
     * posted.
     */
    @BeforeAll
    static void loadMod() {
        new modMain();
    }

    /**
     * The ids become AllowedEffects in the order given, so writeConfig(true) with none writes an
     * empty list; the folder is created first because one test deletes it.
     */
    private static void writeConfig(boolean showPersistNotification, String... allowedEffects) throws IOException {
        JsonObject config = new JsonObject();
        config.addProperty("configVersion", 1);
        config.addProperty("debugOutput", false);
        config.addProperty("showPersistNotification", showPersistNotification);
        JsonArray allowed = new JsonArray();
        for (String effectId : allowedEffects) {
            allowed.add(effectId);
        }
        config.add("AllowedEffects", allowed);
        Files.createDirectories(CONFIG_FILE.getParent());
        Files.writeString(CONFIG_FILE, config.toString());
    }

    private static JsonObject readConfig() throws IOException {
        return JsonParser.parseString(Files.readString(CONFIG_FILE)).getAsJsonObject();
    }

    private static ServerPlayer playerWith(String name, MobEffectInstance... effects) {
        // A random UUID per call keeps players apart across tests; the stub's m_7292_ replaces an
        // earlier instance of the same effect, so a repeated effect keeps only the last.
        ServerPlayer player = new ServerPlayer(UUID.randomUUID(), name);
        for (MobEffectInstance effect : effects) {
            player.m_7292_(effect);
        }
        return player;
    }

    private static MobEffect effect(String path) {
        return ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("minecraft", path));
    }

    /**
     * As in the game, a new player with the same UUID and name takes the old one's place.
     */
    private static ServerPlayer respawn(ServerPlayer player) {
        // Only the respawn event is posted and the old player is untouched, so whatever the new
        // one holds comes from listeners.
        ServerPlayer respawned = new ServerPlayer(player.m_20148_(), player.m_7755_().getString());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(respawned));
        return respawned;
    }

    private static ServerPlayer dieAndRespawn(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(player));
        return respawn(player);
    }

    private static Style styleOf(Component message, String partText) {
        // Looks only at the message's direct siblings, never its root text, and takes the first
        // whose whole text equals partText; orElseThrow fails the test if none does.
        return message.getSiblings().stream().filter(part -> part.getString().equals(partText)).findFirst().orElseThrow().getStyle();
    }

    private static String hoverText(Component message, String partText) {
        // The hover value is cast to Component; a part with no hover event throws here.
        return ((Component) styleOf(message, partText).hoverEvent().value()).getString();
    }

    @Test
    void loginWithNoConfigFileCreatesDefaults() throws IOException {
        Files.deleteIfExists(CONFIG_FILE);
        // The file goes before its folder, since deleting a directory that still holds a file
        // throws.
        Files.deleteIfExists(CONFIG_FILE.getParent());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(playerWith("Alex")));

        JsonObject config = readConfig();
        assertEquals(1, config.get("configVersion").getAsInt());
        assertFalse(config.get("debugOutput").getAsBoolean());
        assertTrue(config.get("showPersistNotification").getAsBoolean());
        // The default list is every registered id in registry order, and JsonArray equality is
        // ordered, so the stub's six effects must appear as registered.
        JsonArray everyEffect = new JsonArray();
        ForgeRegistries.MOB_EFFECTS.getKeys().forEach(key -> everyEffect.add(key.toString()));
        assertEquals(everyEffect, config.get("AllowedEffects"));

        // An empty or malformed file falls back to the defaults in memory.
        for (String broken : List.of("", "{\"debugOutput\": tru")) {
            Files.writeString(CONFIG_FILE, broken);
            // The broken text stays on disk; a new player's config is asked for directly, without
            // a login.
            assertEquals(everyEffect, modConfig.getOrCreateConfig(playerWith("Broken")).getConfigList("AllowedEffects"));
        }
    }

    @Test
    void deathAndRespawnRestoresOnlyAllowedEffects() throws IOException {
        writeConfig(false, "minecraft:speed");
        ServerPlayer respawned = dieAndRespawn(playerWith("Steve",
                new MobEffectInstance(effect("speed"), 600, 1, true, false, true),
                new MobEffectInstance(effect("poison"), 200, 0)));

        assertEquals(1, respawned.m_21220_().size());
        MobEffectInstance restored = respawned.m_21220_().iterator().next();
        assertSame(effect("speed"), restored.m_19544_());
        // All 600 ticks return, and the three flags match the ambient, hidden, icon-shown
        // instance.
        assertEquals(600, restored.m_19557_());
        assertEquals(1, restored.m_19564_());
        assertTrue(restored.m_19571_());
        assertFalse(restored.m_19572_());
        assertTrue(restored.m_19575_());
        // A respawn with no death before it restores nothing, so effects are handed over once per
        // death.
        assertTrue(respawn(respawned).m_21220_().isEmpty());
    }

    @Test
    void respawnNoticeNamesTheRestoredEffects() throws IOException {
        writeConfig(true, "minecraft:speed", "minecraft:poison");
        List<Component> messages = dieAndRespawn(playerWith("Ari",
                new MobEffectInstance(effect("speed"), 600, 1),
                new MobEffectInstance(effect("poison"), 200, 0))).getSystemMessages();

        assertEquals(1, messages.size());
        Component message = messages.get(0);
        // Either order is accepted; the order of named effects is not fixed.
        assertTrue(List.of("Your effects: Speed, Poison, were persistent through death.",
                "Your effects: Poison, Speed, were persistent through death.").contains(message.getString()), message.getString());
        assertEquals(0x00FF00, styleOf(message, "Speed").color());
        assertEquals(0xFF0000, styleOf(message, "Poison").color());
        // 600 ticks at 20 a second give 30 secs, and the amplifier appears as stored, 1.
        assertEquals("Effect: Speed\nDuration: 30 secs\nAmplifier: 1", hoverText(message, "Speed"));

        writeConfig(false, "minecraft:speed");
        assertTrue(dieAndRespawn(playerWith("Quiet", new MobEffectInstance(effect("speed"), 600, 1))).getSystemMessages().isEmpty());

        // Without debugOutput and showPersistNotification the defaults apply: no debug log, a notice.
        Files.writeString(CONFIG_FILE, "{\"AllowedEffects\": [\"minecraft:speed\"]}");
        assertEquals("Your effects: Speed, were persistent through death.",
                dieAndRespawn(playerWith("Unset", new MobEffectInstance(effect("speed"), 600, 1))).getSystemMessages().get(0).getString());
    }

    @Test
    void settingsAreSavedAndReadBackByAnotherPlayer() throws IOException {
        writeConfig(true, "minecraft:speed");
        modConfig config = modConfig.getOrCreateConfig(playerWith("Admin"));
        config.setConfigValue("maxLevel", new JsonPrimitive(4));
        // Set 4, then add 3: the file and the other player must both see 7.
        config.incrementConfigValue("maxLevel", 3);
        config.setNestedConfigValue("limits", "poison", new JsonPrimitive("short"));
        config.setBooleanConfigValue("debugOutput", true);
        JsonArray glowingOnly = new JsonArray();
        glowingOnly.add("minecraft:glowing");
        config.setConfigList("AllowedEffects", glowingOnly);

        // No save call comes between the setters and this read, so each setter must write the file
        // at once.
        JsonObject file = readConfig();
        assertEquals(7, file.get("maxLevel").getAsInt());
        assertEquals("short", file.getAsJsonObject("limits").get("poison").getAsString());
        assertTrue(file.get("debugOutput").getAsBoolean());
        assertEquals(glowingOnly, file.get("AllowedEffects"));

        modConfig other = modConfig.getOrCreateConfig(playerWith("Other"));
        assertEquals(7, other.getConfigValue("maxLevel").getAsInt());
        assertEquals("short", other.getNestedConfigValue("limits", "poison").getAsString());
        assertTrue(other.getConfigValue("debugOutput").getAsBoolean());
        assertEquals(glowingOnly, other.getConfigList("AllowedEffects"));
    }

    @Test
    void hoverShowsDurationAndNonBeneficialEffectsAreRed() throws IOException {
        writeConfig(true, "minecraft:speed", "minecraft:poison", "minecraft:glowing", "minecraft:strength");
        Component message = dieAndRespawn(playerWith("Timer",
                new MobEffectInstance(effect("speed"), 73300, 0),
                new MobEffectInstance(effect("poison"), 19, 0),
                new MobEffectInstance(effect("glowing"), 86400 * 20, 0),
                new MobEffectInstance(effect("strength"), (2 * 86400 + 61) * 20, 0))).getSystemMessages().get(0);

        // 73300 ticks are 3665 secs: 1 hour (3600), 1 min (60) and 5 secs.
        assertEquals("Duration: 1 hour 1 min 5 secs", hoverText(message, "Speed").split("\n")[1]);
        // 19 ticks round down to 0 whole seconds, given as singular "sec".
        assertEquals("Duration: 0 sec", hoverText(message, "Poison").split("\n")[1]);
        assertEquals("Duration: 1 day", hoverText(message, "Glowing").split("\n")[1]);
        // (2 * 86400 + 61) secs are 2 days, 0 hours, 1 min and 1 sec: units of zero are left out,
        // and a count of 1 is singular.
        assertEquals("Duration: 2 days 1 min 1 sec", hoverText(message, "Strength").split("\n")[1]);
        // Glowing is neutral yet red, so whatever is not beneficial is red.
        assertEquals(0xFF0000, styleOf(message, "Glowing").color());
    }

    @Test
    void nothingAllowedIsNothingRestored() throws IOException {
        // The player dies holding only poison, which is not allowed, so nothing returns and no
        // message is sent despite the notification setting.
        writeConfig(true, "minecraft:speed");
        ServerPlayer respawned = dieAndRespawn(playerWith("Unlucky", new MobEffectInstance(effect("poison"), 200, 0)));
        assertTrue(respawned.m_21220_().isEmpty());
        assertTrue(respawned.getSystemMessages().isEmpty());

        // Called directly with an empty list, it gives the no-effects text.
        modPersist.sendMessageWithEffects(respawned, List.of());
        assertEquals("No effects were persistent through death.", respawned.getSystemMessages().get(0).getString());
    }

    @Test
    void missingOrNonNumberValuesAreLeftAsTheyWere() throws IOException {
        writeConfig(true);
        modConfig config = modConfig.getOrCreateConfig(playerWith("Edge"));
        config.incrementConfigValue("missing", 1);
        assertNull(config.getConfigValue("missing"));
        config.setConfigValue("word", new JsonPrimitive("five"));
        // A string is not a number, so the increment leaves "five" as it was.
        config.incrementConfigValue("word", 1);
        assertEquals("five", config.getConfigValue("word").getAsString());
        // A list that is absent reads as a new empty JsonArray, not null.
        assertEquals(new JsonArray(), config.getConfigList("missing"));
    }
}
