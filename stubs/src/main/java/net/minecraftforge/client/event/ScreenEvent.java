package net.minecraftforge.client.event;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in of Forge's ScreenEvent. */
public class ScreenEvent extends Event {
    public static class Init extends ScreenEvent {
        public static class Post extends Init {
            private final Screen screen;
            private final List<GuiEventListener> listeners;
            private final Consumer<GuiEventListener> add;

            public Post(Screen screen, List<GuiEventListener> listeners, Consumer<GuiEventListener> add) {
                this.screen = screen;
                // This list is a snapshot, unlike Forge's unmodifiable view, so listeners added
                // later through addListener do not appear in it.
                this.listeners = List.copyOf(listeners);
                this.add = add;
            }

            public Screen getScreen() { return screen; }

            public List<GuiEventListener> getListenersList() { return listeners; }

            public void addListener(GuiEventListener listener) { add.accept(listener); }
        }
    }
}
