/*
 * Forge mod entry point: its constructor creates modPersist, which registers itself on the Forge
 * event bus and handles death and respawn, then registers commonSetup on the mod bus and this
 * instance on the Forge bus. The remaining handlers only log: server start and stop, and, on each
 * server-side login, the AllowedEffects list read through modConfig.
 */
package net.selvabex.persistent_effects;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(modMain.MOD_ID)
public class modMain {

    public static final String MOD_ID = "persistent_effects";
    private static final Logger LOGGER = LogUtils.getLogger();

    public modMain() {
        LOGGER.info("Initializing Persistent Effects Mod...");

        // Initialize the persist functionality
        new modPersist();

        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Register setup methods
        modEventBus.addListener(this::commonSetup);
        // Registering the instance rather than the class is what lets the non-static
        // @SubscribeEvent methods below receive events.
        MinecraftForge.EVENT_BUS.register(this);

        LOGGER.info("Persistent Effects Mod successfully loaded!");
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("Running common setup for Persistent Effects Mod...");
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("Persistent Effects Mod: Server is starting.");
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        LOGGER.info("Persistent Effects Mod: Server is stopping. Cleaning up configurations.");
    }

    /**
     * Log the effects the player is allowed to keep through death.
     */
    public void handlePlayerEffects(ServerPlayer player) {
        // Reading the list triggers modConfig's lazy load, so the config file is created on first
        // login if it does not exist yet.
        modConfig config = modConfig.getOrCreateConfig(player);
        JsonArray allowedEffects = config.getConfigList("AllowedEffects");

        // Logged at info whatever the debugOutput setting is; a missing or empty AllowedEffects
        // list produces the warning instead.
        if (allowedEffects.size() > 0) {
            LOGGER.info("Player {} has the following allowed effects:", player.m_7755_().getString());
            for (JsonElement effect : allowedEffects) {
                LOGGER.info(" - {}", effect.getAsString());
            }
        } else {
            LOGGER.warn("Player {} has no allowed effects configured.", player.m_7755_().getString());
        }
    }

    /**
     * Log the allowed effects when a player logs in.
     */
    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        // getOrCreateConfig takes a ServerPlayer, so other Player types are skipped.
        if (player instanceof ServerPlayer serverPlayer) {
            LOGGER.info("Handling player effects for {}", serverPlayer.m_7755_().getString());
            handlePlayerEffects(serverPlayer);
        }
    }
}
