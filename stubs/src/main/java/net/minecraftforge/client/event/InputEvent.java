package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/** Stand-in of Forge's InputEvent. */
public class InputEvent extends Event {
    public static class Key extends InputEvent {
        private final int key, action;

        public Key(int key, int action) {
            this.key = key;
            this.action = action;
        }

        public int getKey() { return key; }

        public int getAction() { return action; }
    }
}
