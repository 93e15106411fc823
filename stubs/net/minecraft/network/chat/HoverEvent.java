// Stand-in for Minecraft's HoverEvent, not the game: an action and its value.
package net.minecraft.network.chat;

public record HoverEvent(Action<?> action, Object value) {

    public static class Action<T> {

        /**
         * Shows a Component as text.
         */
        public static final Action<Component> f_130831_ = new Action<>();
    }
}
