// Stand-in for Forge's IEventBus, not Forge itself: only what the mod and the stand-in server call.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {

    /**
     * Each public @SubscribeEvent method of the target then receives every posted event that is an
     * instance of its one parameter's type.
     */
    void register(Object target);

    /**
     * The listener receives every event posted on this bus.
     */
    <T> void addListener(Consumer<T> listener);

    void post(Object event);
}
