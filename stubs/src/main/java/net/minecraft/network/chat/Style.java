package net.minecraft.network.chat;

/** Stand-in of the game's Style; the stand-in draws all text plain. */
public class Style {
    public static final Style f_131099_ = new Style();
}
