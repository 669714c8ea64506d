package net.minecraftforge.client.settings;

import net.minecraft.client.gui.screens.Screen;

/** Stand-in of Forge's KeyModifier: the modifier a key mapping needs held. */
public enum KeyModifier {
    CONTROL, SHIFT, ALT, NONE;

    public static final KeyModifier[] MODIFIER_VALUES = {SHIFT, CONTROL, ALT};

    public boolean isActive(IKeyConflictContext conflictContext) {
        return this == NONE || (this == CONTROL ? Screen.m_96637_() : this == SHIFT ? Screen.m_96638_() : Screen.m_96639_());
    }

    public static KeyModifier valueFromString(String name) {
        for (KeyModifier modifier : values()) if (modifier.name().equals(name)) return modifier;
        return NONE;
    }
}
