/*
 * Carries a player's chosen status effects across death. onPlayerDeath copies each effect whose
 * registry id appears in the config's AllowedEffects list into the static playerBuffs map keyed by
 * UUID. onPlayerRespawn reapplies those copies, sends a chat summary unless
 * showPersistNotification is false, and removes the entry. The map lives only in memory, so
 * captured effects do not outlast the server process. Debug logging goes through logDebug, which
 * checks the player's debugOutput setting, while calls without a player always log.
 */
package net.selvabex.persistent_effects;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class modPersist {

    /**
     * Holds an entry only between a death that captured at least one effect and the following
     * respawn.
     */
    private static final Map<UUID, Map<MobEffectInstance, Integer>> playerBuffs = new ConcurrentHashMap<>();
    private static final Logger LOGGER = LoggerFactory.getLogger(modPersist.class);

    public modPersist() {
        // Registers this instance so onPlayerDeath and onPlayerRespawn receive Forge events;
        // logDebug with a null player always logs, so this line is unconditional.
        MinecraftForge.EVENT_BUS.register(this);
        logDebug(null, "modPersist has been registered to the event bus.");
    }

    @SubscribeEvent
    public void onPlayerDeath(LivingDeathEvent event) {
        logDebug(null, "LivingDeathEvent triggered.");

        LivingEntity entity = event.getEntity();
        // Only ServerPlayer deaths are handled; other living entities produce just the
        // unconditional log line above.
        if (entity instanceof ServerPlayer player) {
            logDebug(player, "Player {} has died.", player.m_7755_().getString());
            UUID playerId = player.m_20148_();
            Map<MobEffectInstance, Integer> buffs = new HashMap<>();

            modConfig config = modConfig.getOrCreateConfig(player);
            JsonArray allowedEffectsArray = config.getConfigList("AllowedEffects");
            logDebug(player, "Allowed effects for player {}: {}", player.m_7755_().getString(), allowedEffectsArray);

            for (MobEffectInstance effect : player.m_21220_()) {
                // Registry ids are ResourceLocation strings such as "minecraft:speed", the same
                // form that modConfig stores in AllowedEffects.
                String effectId = ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_()).toString();
                logDebug(player, "Checking effect: {}", effectId);

                if (isEffectAllowed(effectId, allowedEffectsArray)) {
                    logDebug(player, "Effect {} matches config, capturing it.", effectId);
                    // Stores a separate instance built from the six fields of the original instead
                    // of the original object.
                    MobEffectInstance copiedEffect = new MobEffectInstance(
                            effect.m_19544_(),
                            effect.m_19557_(),
                            effect.m_19564_(),
                            effect.m_19571_(),
                            effect.m_19572_(),
                            effect.m_19575_()
                    );
                    buffs.put(copiedEffect, effect.m_19557_());
                } else {
                    logDebug(player, "Effect {} does not match config, skipping it.", effectId);
                }
            }

            // An empty capture stores nothing for this death, so the matching respawn restores
            // nothing and sends no message.
            if (!buffs.isEmpty()) {
                playerBuffs.put(playerId, buffs);
                logDebug(player, "Total captured effects for player {}: {}", player.m_7755_().getString(), buffs.size());
            } else {
                logDebug(player, "No effects captured for player {}.", player.m_7755_().getString());
            }
        }
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        Player player = event.getEntity();
        UUID playerId = player.m_20148_();

        logDebug(null, "PlayerRespawnEvent triggered.");

        if (player instanceof ServerPlayer serverPlayer) {
            // The entry is removed after restoring, so a later respawn without a new death
            // restores nothing.
            if (playerBuffs.containsKey(playerId)) {
                Map<MobEffectInstance, Integer> buffs = playerBuffs.get(playerId);
                logDebug(serverPlayer, "Restoring effects for player {}", serverPlayer.m_7755_().getString());

                List<MobEffectInstance> restoredEffects = new ArrayList<>();
                for (Map.Entry<MobEffectInstance, Integer> entry : buffs.entrySet()) {
                    MobEffectInstance effect = entry.getKey();
                    logDebug(serverPlayer, "Reapplying effect {} with duration {}",
                            ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_()),
                            effect.m_19557_());
                    // Applies a fresh copy of the stored instance rather than the stored object
                    // itself.
                    serverPlayer.m_7292_(new MobEffectInstance(effect));
                    // The message list uses the three-argument constructor and keeps only the
                    // effect, the duration and the amplifier shown in the hover text.
                    restoredEffects.add(new MobEffectInstance(effect.m_19544_(), effect.m_19557_(), effect.m_19564_()));
                }

                modConfig config = modConfig.getOrCreateConfig(serverPlayer);
                JsonElement showValue = config.getConfigValue("showPersistNotification");
                // A missing key counts as enabled, matching the default true written by modConfig.
                boolean showNotification = showValue == null || showValue.getAsBoolean();
                if (showNotification && !restoredEffects.isEmpty()) {
                    sendMessageWithEffects(serverPlayer, restoredEffects);
                }

                playerBuffs.remove(playerId);
                logDebug(serverPlayer, "Cleared buffs for player {}", serverPlayer.m_7755_().getString());
            } else {
                logDebug(serverPlayer, "No stored buffs found for player {}", serverPlayer.m_7755_().getString());
            }
        }
    }

    private boolean isEffectAllowed(String effectId, JsonArray allowedEffectsArray) {
        for (JsonElement element : allowedEffectsArray) {
            // Exact, case-sensitive match, scanning the whole list for each effect.
            if (element.getAsString().equals(effectId)) {
                return true;
            }
        }
        return false;
    }

    public static void sendMessageWithEffects(ServerPlayer player, List<MobEffectInstance> effects) {
        MutableComponent message = Component.m_237113_(""); // Empty base message

        // Add the "Your effects: " prefix
        message.m_7220_(Component.m_237113_("Your effects: ")); // "Your effects: " text

        // Iterate over each effect in the list
        for (MobEffectInstance effect : effects) {
            ResourceLocation effectKey = ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_());
            // Effects with no registry key are left out of the message.
            if (effectKey == null) continue;

            MobEffect mobEffect = effect.m_19544_();

            // Create the effect name part with appropriate styling and hover description
            MutableComponent effectComponent = Component.m_237113_(mobEffect.m_19482_().getString());

            // Style the effect text (green for beneficial, red otherwise)
            MobEffectCategory category = mobEffect.m_19483_();
            // Beneficial effects are coloured 0x00FF00 and others 0xFF0000; the hover shows name,
            // duration and amplifier, for example 75000 ticks appears as "Duration: 1 hour 2 mins
            // 30 secs".
            effectComponent = effectComponent.m_130938_(style ->
                    style.m_178520_(category == MobEffectCategory.BENEFICIAL ? 0x00FF00 : 0xFF0000)
                            .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                    Component.m_237113_(
                                            "Effect: " + mobEffect.m_19482_().getString() + "\n" +
                                                    "Duration: " + formatDuration(effect.m_19557_()) + "\n" +
                                                    "Amplifier: " + effect.m_19564_()
                                    )
                            ))
            );

            // Add the effect component and add a comma after it
            message.m_7220_(effectComponent).m_7220_(Component.m_237113_(", "));
        }

        // Append the final part of the message
        if (!effects.isEmpty()) {
            // onPlayerRespawn calls this only with a non-empty list, so from there this branch is
            // the one taken.
            message.m_7220_(Component.m_237113_("were persistent through death.")); // Final text
        } else {
            message = Component.m_237113_("No effects were persistent through death.");
        }

        // Send message to player
        player.m_213846_(message);
    }

    /**
     * Ticks are divided by 20 per second with truncation: 75000 ticks is 3750 s, which gives 0
     * days, 1 hour, 150 % 3600 / 60 = 2 minutes and 30 seconds.
     */
    private static String formatDuration(int ticks) {
        int totalSeconds = ticks / 20;
        int days = totalSeconds / 86400;
        int hours = (totalSeconds % 86400) / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;

        StringBuilder duration = new StringBuilder();
        if (days > 0) duration.append(days).append(" day").append(days > 1 ? "s " : " ");
        if (hours > 0) duration.append(hours).append(" hour").append(hours > 1 ? "s " : " ");
        if (minutes > 0) duration.append(minutes).append(" min").append(minutes > 1 ? "s " : " ");
        // Seconds are printed when nothing else was, so fewer than 20 ticks yields "0 sec" instead
        // of an empty string; the plural s is added only above 1.
        if (seconds > 0 || duration.length() == 0) duration.append(seconds).append(" sec").append(seconds > 1 ? "s" : "");

        // trim removes the trailing space left by a day, hour or minute part when no seconds
        // follow, for example 1200 ticks gives "1 min".
        return duration.toString().trim();
    }

    private static void logDebug(ServerPlayer player, String message, Object... args) {
        boolean shouldLog = true;
        // With a player, logging needs debugOutput to be present and true, and reading it loads or
        // creates the config file on first use.
        if (player != null) {
            modConfig config = modConfig.getOrCreateConfig(player);
            JsonElement debugValue = config.getConfigValue("debugOutput");
            shouldLog = debugValue != null && debugValue.getAsBoolean();
        }
        if (shouldLog) {
            LOGGER.info(message, args);
        }
    }
}
