package net.minecraft.server.packs.resources;

/** Stand-in of the game's ResourceManager; resources are read from the classpath. */
public interface ResourceManager {
}
