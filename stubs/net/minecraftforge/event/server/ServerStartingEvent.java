// Stand-in for Forge's ServerStartingEvent, not Forge itself.
package net.minecraftforge.event.server;

public class ServerStartingEvent {
}
