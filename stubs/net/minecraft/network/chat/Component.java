// Stand-in for Minecraft's Component, not the game: only what the mod and the stand-in server call.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {

    /**
     * A literal text.
     */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    /**
     * The plain text of this part and of all that it appends.
     */
    String getString();

    Style getStyle();

    List<Component> getSiblings();
}
