// Stand-in for the Minecraft server and Forge's mod loader, not the game: it constructs the mod
// class named on its command line, posts the loading events, then plays the game's events from
// console commands read one a line from standard input.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

public class StandInServer {

    private static final Map<String, ServerPlayer> PLAYERS = new HashMap<>();

    public static void main(String[] args) throws Exception {
        Class.forName(args[0]).getConstructor().newInstance();
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null && !line.trim().equals("stop")) {
            String[] words = line.trim().split("\\s+");
            if (!words[0].isEmpty()) {
                runCommand(words);
            }
        }
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
    }

    private static void runCommand(String[] words) {
        String command = words[0] + "/" + (words.length - 1);
        if (command.equals("join/1")) {
            // A type-3 UUID of the bare name; the game's offline players hash the name with an
            // "OfflinePlayer:" prefix, so ids here differ from the game's.
            ServerPlayer player = new ServerPlayer(UUID.nameUUIDFromBytes(words[1].getBytes(StandardCharsets.UTF_8)), words[1]);
            PLAYERS.put(words[1], player);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
            return;
        }
        // Each command needs an exact word count; the game's effect give takes seconds and
        // amplifier as optional, but here leaving them out makes the command unknown.
        if (!command.equals("effect/4") && !command.equals("kill/1") && !command.equals("respawn/1")) {
            System.out.println("Unknown command: " + String.join(" ", words));
            return;
        }
        ServerPlayer player = PLAYERS.get(words[1]);
        if (player == null) {
            System.out.println("Unknown player: " + words[1]);
        } else if (command.equals("effect/4")) {
            addEffect(player, words[2], words[3], words[4]);
        } else if (command.equals("kill/1")) {
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(player));
            player.m_21220_().clear();
        } else {
            respawn(player);
        }
    }

    private static void addEffect(ServerPlayer player, String id, String seconds, String amplifier) {
        String[] parts = id.split(":", 2);
        MobEffect effect = parts.length == 2 ? ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(parts[0], parts[1])) : null;
        if (effect == null) {
            System.out.println("Unknown effect: " + id);
            return;
        }
        try {
            // The stub's m_7292_ replaces any instance of the same effect, while the game updates
            // an existing instance, taking the new one only when it is stronger or, at equal
            // strength, longer.
            player.m_7292_(new MobEffectInstance(effect, Integer.parseInt(seconds) * 20, Integer.parseInt(amplifier)));
        } catch (NumberFormatException e) {
            System.out.println("Not a number: " + seconds + " or " + amplifier);
        }
    }

    /**
     * A new player with the same UUID and name takes the old one's place, as in the game.
     */
    private static void respawn(ServerPlayer old) {
        String name = old.m_7755_().getString();
        ServerPlayer player = new ServerPlayer(old.m_20148_(), name);
        PLAYERS.put(name, player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));

        for (Component message : player.getSystemMessages()) {
            System.out.println("[chat to " + name + "] " + message.getString());
            for (Component part : message.getSiblings()) {
                Style style = part.getStyle();
                if (!style.equals(Style.EMPTY)) {
                    HoverEvent hover = style.hoverEvent();
                    System.out.println("    " + part.getString() + ": colour "
                            + (style.color() == null ? "none" : String.format("#%06X", style.color()))
                            + ", hover: " + (hover == null ? "none" : ((Component) hover.value()).getString().replace("\n", " / ")));
                }
            }
        }
        for (MobEffectInstance effect : player.m_21220_()) {
            System.out.println("[effects of " + name + "] " + ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_())
                    + ", " + effect.m_19557_() + " ticks, amplifier " + effect.m_19564_());
        }
    }
}
