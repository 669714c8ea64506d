package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

/** Stand-in of Forge's KeyConflictContext. */
public enum KeyConflictContext implements IKeyConflictContext {
    UNIVERSAL,
    GUI,
    IN_GAME;

    @Override
    public boolean isActive() {
        return switch (this) {
            case UNIVERSAL -> true;
            case GUI -> Minecraft.m_91087_().f_91080_ != null;
            case IN_GAME -> Minecraft.m_91087_().f_91080_ == null;
        };
    }

    @Override
    public boolean conflicts(IKeyConflictContext other) {
        return this == UNIVERSAL || other == UNIVERSAL || this == other;
    }
}
