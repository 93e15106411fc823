// Stand-in for Minecraft's Style, not the game: a colour as 0xRRGGBB and a hover event, either null.
package net.minecraft.network.chat;

public record Style(Integer color, HoverEvent hoverEvent) {

    public static final Style EMPTY = new Style(null, null);

    public Style m_178520_(int rgb) {
        return new Style(rgb, hoverEvent);
    }

    public Style m_131144_(HoverEvent event) {
        return new Style(color, event);
    }
}
