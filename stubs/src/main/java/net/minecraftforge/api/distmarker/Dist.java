package net.minecraftforge.api.distmarker;

/** Stand-in of Forge's Dist: the physical side. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
