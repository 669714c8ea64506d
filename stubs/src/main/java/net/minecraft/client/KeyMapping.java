package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.*;

import net.minecraftforge.client.settings.*;

/**
 * Stand-in of the game's KeyMapping with Forge's key modifier and conflict context. The key lookup
 * keeps every mapping of a key; a click goes to the mapping whose held modifier is active, else to
 * one without a modifier.
 */
public class KeyMapping {
    private static final Map<String, KeyMapping> f_90809_ = new HashMap<>();
    private static final Map<InputConstants.Key, List<KeyMapping>> LOOKUP = new HashMap<>();
    private final String name, category;
    private final IKeyConflictContext context;
    private InputConstants.Key key;
    private KeyModifier modifier;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) { this(name, InputConstants.Type.KEYSYM, keyCode, category); }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this(name, KeyConflictContext.UNIVERSAL, KeyModifier.NONE, type, keyCode, category);
    }

    public KeyMapping(String name, IKeyConflictContext context, KeyModifier modifier, InputConstants.Type type, int keyCode,
                      String category) {
        this.name = name;
        this.category = category;
        this.context = context;
        this.modifier = modifier;
        key = type.m_84895_(keyCode);
        f_90809_.put(name, this);
        lookup(key).add(this);
    }

    /** Forgets every mapping, for a new stand-in client in the same process. */
    public static void clearAll() {
        f_90809_.clear();
        LOOKUP.clear();
    }

    public static void m_90835_(InputConstants.Key key) {
        List<KeyMapping> mappings = LOOKUP.getOrDefault(key, List.of());
        for (KeyModifier held : KeyModifier.MODIFIER_VALUES) {
            for (KeyMapping mapping : mappings) {
                if (mapping.modifier == held && held.isActive(mapping.context) && mapping.context.isActive()) {
                    mapping.clickCount++;
                    return;
                }
            }
        }
        for (KeyMapping mapping : mappings) {
            if (mapping.modifier == KeyModifier.NONE && mapping.context.isActive()) {
                mapping.clickCount++;
                return;
            }
        }
    }

    public static void m_90847_() {
        for (KeyMapping mapping : f_90809_.values()) mapping.clickCount = 0;
    }

    public static void m_90854_() {
        LOOKUP.clear();
        for (KeyMapping mapping : f_90809_.values()) lookup(mapping.key).add(mapping);
    }

    private static List<KeyMapping> lookup(InputConstants.Key key) {
        return LOOKUP.computeIfAbsent(key, ignored -> new ArrayList<>());
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public String m_90860_() { return name; }

    public String m_90858_() { return category; }

    public boolean m_90862_() { return key == InputConstants.f_84822_; }

    public String m_90865_() { return key.m_84874_(); }

    public InputConstants.Key getKey() { return key; }

    public KeyModifier getKeyModifier() { return modifier; }

    /** Updates the key lookup itself, as Forge's does; a null modifier is none. */
    public void setKeyModifierAndCode(KeyModifier keyModifier, InputConstants.Key keyCode) {
        LOOKUP.values().forEach(mappings -> mappings.remove(this));
        key = keyCode;
        modifier = keyModifier == null ? KeyModifier.NONE : keyModifier;
        lookup(key).add(this);
    }
}
