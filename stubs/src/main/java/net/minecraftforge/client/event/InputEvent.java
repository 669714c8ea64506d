package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/** Stand-in of Forge's InputEvent. */
public class InputEvent extends Event {
    /**
     * Carries nothing here, unlike Forge's, which holds the key, scan code, action and modifiers.
     */
    public static class Key extends InputEvent {}
}
