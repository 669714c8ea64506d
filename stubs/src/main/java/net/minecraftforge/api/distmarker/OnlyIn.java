package net.minecraftforge.api.distmarker;

import java.lang.annotation.*;

/** Stand-in of Forge's OnlyIn marker. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface OnlyIn {
    Dist value();
}
