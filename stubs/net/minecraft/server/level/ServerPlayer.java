// Stand-in for Minecraft's ServerPlayer, not the game: keeps the system chat messages sent to it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {

    private final List<Component> systemMessages = new ArrayList<>();

    public ServerPlayer(UUID uuid, String name) {
        super(uuid, name);
    }

    public void m_213846_(Component message) {
        systemMessages.add(message);
    }

    /**
     * In the order that they were sent.
     */
    public List<Component> getSystemMessages() {
        return systemMessages;
    }
}
