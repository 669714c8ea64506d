package net.minecraftforge.eventbus;

import net.minecraftforge.eventbus.api.*;

import java.lang.reflect.*;
import java.util.*;

/**
 * Stand-in of Forge's event bus: static @SubscribeEvent methods of registered classes, called in
 * priority order. A class registered again adds nothing.
 */
public class EventBus {
    private final List<Method> listeners = new ArrayList<>();

    /**
     * Takes only a Class and its static methods here; Forge also registers an object's instance
     * methods.
     */
    public void register(Object target) {
        for (Method method : ((Class<?>) target).getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == 1 && !listeners.contains(method)) {
                method.setAccessible(true);
                listeners.add(method);
            }
        }
        listeners.sort(Comparator.comparing(method -> method.getAnnotation(SubscribeEvent.class).priority()));
    }

    /** Returns true when the event was canceled. */
    public boolean post(Event event) {
        // Later listeners still run after one cancels the event, unlike Forge.
        for (Method method : listeners) {
            if (!method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                method.invoke(null, event);
            } catch (ReflectiveOperationException error) {
                throw new IllegalStateException(error.getCause());
            }
        }
        return event.isCanceled();
    }
}
