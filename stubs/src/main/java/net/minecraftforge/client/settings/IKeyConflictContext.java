package net.minecraftforge.client.settings;

/** Stand-in of Forge's IKeyConflictContext: when a key mapping may act. */
public interface IKeyConflictContext {
    boolean isActive();
}
