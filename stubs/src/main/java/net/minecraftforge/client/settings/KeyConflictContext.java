package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

/** Stand-in of Forge's KeyConflictContext. */
public enum KeyConflictContext implements IKeyConflictContext {
    /**
     * Forge's third context, GUI, is absent here.
     */
    UNIVERSAL, IN_GAME;

    @Override
    public boolean isActive() { return this == UNIVERSAL || Minecraft.m_91087_().f_91080_ == null; }
}
