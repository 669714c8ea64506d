package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

/** Stand-in of Forge's SubscribeEvent. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubscribeEvent {
    EventPriority priority() default EventPriority.NORMAL;
}
