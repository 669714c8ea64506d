package net.minecraftforge.client.event;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in of Forge's ScreenEvent. */
public class ScreenEvent extends Event {
    private final Screen screen;

    public ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    public static class Init extends ScreenEvent {
        private final List<GuiEventListener> listenerList;
        private final Consumer<GuiEventListener> add;

        public Init(Screen screen, List<GuiEventListener> listenerList, Consumer<GuiEventListener> add) {
            super(screen);
            this.listenerList = List.copyOf(listenerList);
            this.add = add;
        }

        public List<GuiEventListener> getListenersList() {
            return listenerList;
        }

        public void addListener(GuiEventListener listener) {
            add.accept(listener);
        }

        public static class Post extends Init {
            public Post(Screen screen, List<GuiEventListener> listenerList, Consumer<GuiEventListener> add) {
                super(screen, listenerList, add);
            }
        }
    }
}
