/*
 * Keys are created on demand per type and found by code or by save name, and the DOWN set stands
 * for the held keys; there is no SCANCODE type.
 */
package com.mojang.blaze3d.platform;

import java.util.*;

import net.minecraft.network.chat.Component;

/**
 * Stand-in of the game's InputConstants: keys by code and by save name (key.keyboard.k), and which
 * keys the stand-in client holds down.
 */
public class InputConstants {
    /** GLFW key names, each run of names numbered on from the code before it. */
    private static final String KEYBOARD = "space 32,apostrophe 39,comma 44 minus period slash 0 1 2 3 4 5 6 7 8 9,"
            + "semicolon 59,equal 61,a 65 b c d e f g h i j k l m n o p q r s t u v w x y z left_bracket backslash "
            + "right_bracket,grave_accent 96,escape 256 enter tab backspace insert delete right left down up page_up "
            + "page_down home end,caps_lock 280 scroll_lock num_lock print_screen pause,f1 290 f2 f3 f4 f5 f6 f7 f8 f9 "
            + "f10 f11 f12,kp_0 320 kp_1 kp_2 kp_3 kp_4 kp_5 kp_6 kp_7 kp_8 kp_9 kp_decimal kp_divide kp_multiply "
            + "kp_subtract kp_add kp_enter kp_equal,left_shift 340 left_control left_alt left_super right_shift "
            + "right_control right_alt right_super menu";
    private static final Map<String, Integer> CODES = new HashMap<>();
    private static final Map<String, Key> BY_NAME = new HashMap<>();
    public static final Key f_84822_ = Type.KEYSYM.m_84895_(-1);
    public static final Set<Integer> DOWN = new HashSet<>();

    static {
        for (String run : KEYBOARD.split(",")) {
            String[] parts = run.split(" ");
            int code = Integer.parseInt(parts[1]);
            for (int index = 0; index < parts.length; index++) if (index != 1) CODES.put(parts[index], code++);
        }
        CODES.values().forEach(Type.KEYSYM::m_84895_);
        for (int button = 0; button < 3; button++) Type.MOUSE.m_84895_(button);
    }

    /** The code of a GLFW key name without its GLFW_KEY_ prefix (SPACE, K, LEFT_ALT), or -1. */
    public static int glfwCode(String name) { return CODES.getOrDefault(name.toLowerCase(Locale.ROOT), -1); }

    /**
     * The scan code is ignored here; the game's version falls back to a scancode key when keyCode
     * is -1.
     */
    public static Key m_84827_(int keyCode, int scanCode) { return Type.KEYSYM.m_84895_(keyCode); }

    /** A known name, or key.keyboard.CODE / key.mouse.BUTTON (from 1); anything else is refused. */
    public static Key m_84851_(String name) {
        if (BY_NAME.containsKey(name)) return BY_NAME.get(name);
        for (Type type : Type.values()) {
            if (name.startsWith(type.prefix())) return type.m_84895_(Integer.parseInt(name.substring(type.prefix().length())) - (type == Type.MOUSE ? 1 : 0));
        }
        throw new IllegalArgumentException("Unknown key name: " + name);
    }

    /**
     * Reads DOWN and ignores the window, where the game asks GLFW for the key's state.
     */
    public static boolean m_84830_(long window, int key) { return DOWN.contains(key); }

    public enum Type {
        KEYSYM, MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        private String prefix() { return this == MOUSE ? "key.mouse." : "key.keyboard."; }

        public Key m_84895_(int value) {
            String name = prefix() + (value < 0 ? "unknown" : this == KEYSYM ? value : value < 3 ? new String[] {"left", "right", "middle"}[value] : value + 1);
            for (Map.Entry<String, Integer> entry : CODES.entrySet()) {
                if (this == KEYSYM && entry.getValue() == value) {
                    name = prefix() + entry.getKey().replace("kp_", "keypad_").replace("super", "win").replace('_', '.');
                }
            }
            String found = name;
            return keys.computeIfAbsent(value, code -> {
                Key key = new Key(found, this, code);
                BY_NAME.put(found, key);
                return key;
            });
        }
    }

    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        private Key(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        public Type m_84868_() { return type; }

        public int m_84873_() { return value; }

        public String m_84874_() { return name; }

        /** "K", "Left Shift", "Keypad 1", "Left Button". */
        public Component m_84875_() {
            StringBuilder text = new StringBuilder();
            for (String word : name.substring(name.indexOf('.', 4) + 1).split("\\.")) {
                text.append(text.isEmpty() ? "" : " ").append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
            }
            return Component.m_237113_(type == Type.MOUSE ? text + " Button" : text.toString());
        }
    }
}
