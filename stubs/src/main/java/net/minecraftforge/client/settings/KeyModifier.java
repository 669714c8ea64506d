package net.minecraftforge.client.settings;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;

/** Stand-in of Forge's KeyModifier: the modifier a key mapping needs held. */
public enum KeyModifier {
    CONTROL, SHIFT, ALT, NONE;

    public static final KeyModifier[] MODIFIER_VALUES = {SHIFT, CONTROL, ALT};

    /** GLFW left and right control 341/345, shift 340/344, alt 342/346. */
    public boolean matches(InputConstants.Key key) {
        int left = new int[] {341, 340, 342, -1}[ordinal()];
        return key.m_84873_() == left || key.m_84873_() == left + 4 && left > 0;
    }

    public boolean isActive(IKeyConflictContext conflictContext) {
        return this == NONE || (this == CONTROL ? Screen.m_96637_() : this == SHIFT ? Screen.m_96638_() : Screen.m_96639_());
    }

    /** "Alt + K" for ALT, the key's own name for NONE. */
    public String getCombinedName(InputConstants.Key key) {
        String name = key.m_84875_().getString();
        return this == NONE ? name : new String[] {"Ctrl", "Shift", "Alt"}[ordinal()] + " + " + name;
    }

    public static KeyModifier valueFromString(String name) {
        for (KeyModifier modifier : values()) if (modifier.name().equals(name)) return modifier;
        return NONE;
    }
}
