package net.minecraftforge.client.settings;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;

import org.lwjgl.glfw.GLFW;

/** Stand-in of Forge's KeyModifier: the modifier a key mapping needs held. */
public enum KeyModifier {
    CONTROL(GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_KEY_RIGHT_CONTROL),
    SHIFT(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_KEY_RIGHT_SHIFT),
    ALT(GLFW.GLFW_KEY_LEFT_ALT, GLFW.GLFW_KEY_RIGHT_ALT),
    NONE(-1, -1);

    public static final KeyModifier[] MODIFIER_VALUES = {SHIFT, CONTROL, ALT};
    private final int left;
    private final int right;

    KeyModifier(int left, int right) {
        this.left = left;
        this.right = right;
    }

    public boolean matches(InputConstants.Key key) {
        return key.m_84873_() == left || key.m_84873_() == right;
    }

    public boolean isActive(IKeyConflictContext conflictContext) {
        return switch (this) {
            case CONTROL -> Screen.m_96637_();
            case SHIFT -> Screen.m_96638_();
            case ALT -> Screen.m_96639_();
            case NONE -> true;
        };
    }

    /** "Alt + K" for ALT, the key's own name for NONE. */
    public String getCombinedName(InputConstants.Key key) {
        String name = key.m_84875_().getString();
        return this == NONE ? name : name(this) + " + " + name;
    }

    public static KeyModifier valueFromString(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException | NullPointerException ignored) {
            return NONE;
        }
    }

    private static String name(KeyModifier modifier) {
        return switch (modifier) {
            case CONTROL -> "Ctrl";
            case SHIFT -> "Shift";
            default -> "Alt";
        };
    }
}
