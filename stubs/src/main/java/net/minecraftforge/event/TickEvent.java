package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

/** Stand-in of Forge's TickEvent. */
public class TickEvent extends Event {
    public enum Phase {
        START,
        END
    }

    public final Phase phase;

    public TickEvent(Phase phase) { this.phase = phase; }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) { super(phase); }
    }
}
