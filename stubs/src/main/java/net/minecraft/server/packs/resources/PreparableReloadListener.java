package net.minecraft.server.packs.resources;

/** Stand-in of the game's PreparableReloadListener. */
public interface PreparableReloadListener {
}
