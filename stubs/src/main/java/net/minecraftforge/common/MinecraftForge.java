package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;

/** Stand-in of Forge's MinecraftForge: the FORGE event bus. */
public class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();
}
