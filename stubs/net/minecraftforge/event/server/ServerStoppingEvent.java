// Stand-in for Forge's ServerStoppingEvent, not Forge itself.
package net.minecraftforge.event.server;

public class ServerStoppingEvent {
}
