package net.minecraftforge.eventbus.api;

/** Stand-in of Forge's EventPriority, highest first. */
public enum EventPriority {
    /**
     * Only two of Forge's five priorities.
     */
    NORMAL,
    LOWEST
}
