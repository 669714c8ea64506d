package net.minecraft.server.packs.resources;

/** Stand-in of the game's ResourceManagerReloadListener. */
@FunctionalInterface
public interface ResourceManagerReloadListener extends PreparableReloadListener {
    /**
     * The only method here; the game's interface also has a default reload that calls it.
     */
    void m_6213_(ResourceManager resourceManager);
}
