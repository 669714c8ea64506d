/*
 * Tracks one keybind editing session over a fixed array of mappings. The constructor snapshots
 * each mapping's key and modifier. move, unbind and restore change the live mapping and then
 * rebuild the change list into the table, so after every edit the table shows all differences from
 * the snapshot. apply keeps the live state, while discard writes the snapshot back onto every
 * mapping; the remaining methods hand rendering, scrolling and dragging to the table.
 */
package com.example.keybindatlas.edit;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.KeyModifier;

/**
 * An editing session: every mapping's key and modifier as they were when it started, the moves,
 * unbinds and restores since, and the table of the changes they make.
 */
public final class KeybindEditor {
    private final KeyMapping[] mappings;
    /**
     * Snapshots keyed by mapping; nothing writes them after construction, so restore and discard
     * always return to the starting state.
     */
    private final Map<KeyMapping, InputConstants.Key> keys = new HashMap<>();
    private final Map<KeyMapping, KeyModifier> modifiers = new HashMap<>();
    private final BindingChangeTable table = new BindingChangeTable();

    public KeybindEditor(KeyMapping[] mappings) {
        this.mappings = mappings;
        for (KeyMapping mapping : mappings) {
            keys.put(mapping, mapping.getKey());
            modifiers.put(mapping, mapping.getKeyModifier());
        }
    }

    /** The key a mapping had when editing started. */
    public InputConstants.Key recorded(KeyMapping mapping) { return keys.get(mapping); }

    /**
     * Keeps whatever modifier the mapping has now and changes only its key.
     */
    public void move(KeyMapping mapping, InputConstants.Key key) { set(mapping, mapping.getKeyModifier(), key); }

    /**
     * Unbinding also clears the modifier to NONE.
     */
    public void unbind(KeyMapping mapping) { set(mapping, KeyModifier.NONE, InputConstants.f_84822_); }

    /**
     * Puts back both the recorded modifier and key, even if only one had changed.
     */
    public void restore(KeyMapping mapping) { set(mapping, modifiers.get(mapping), keys.get(mapping)); }

    /** Keeps the edits: the key lookup is reset and the options saved. */
    public void apply(Options options) {
        KeyMapping.m_90854_();
        options.m_92169_();
    }

    /** Every mapping back as recorded. */
    public void discard() {
        // Writes every mapping back, changed or not, then calls m_90854_ once at the end.
        for (KeyMapping mapping : mappings) mapping.setKeyModifierAndCode(modifiers.get(mapping), keys.get(mapping));
        KeyMapping.m_90854_();
    }

    private void set(KeyMapping mapping, KeyModifier modifier, InputConstants.Key key) {
        mapping.setKeyModifierAndCode(modifier, key);
        // The whole change list is recomputed from all mappings after each edit rather than
        // patched.
        table.setChanges(changes());
    }

    /** A mapping newly bound is ADDED, one unbound REMOVED, one moved to another key REASSIGNED. */
    public List<BindingChange> changes() {
        List<BindingChange> changes = new ArrayList<>();
        for (KeyMapping mapping : mappings) {
            InputConstants.Key from = keys.get(mapping), to = mapping.getKey();
            // A mapping is unchanged only when key and modifier both match the snapshot, so moving
            // it back by hand drops its entry.
            if (from.equals(to) && modifiers.get(mapping) == mapping.getKeyModifier()) continue;
            // added when it started on InputConstants.f_84822_, removed when m_90862_ is true now;
            // ADDED takes precedence over REMOVED.
            boolean added = from.equals(InputConstants.f_84822_), removed = mapping.m_90862_();
            // The from text is empty for an added mapping and the to text empty for a removed one.
            changes.add(new BindingChange(mapping.m_90860_(), Component.m_237115_(mapping.m_90858_()).getString(),
                    Component.m_237115_(mapping.m_90860_()).getString(), added ? "" : name(modifiers.get(mapping), from),
                    removed ? "" : name(mapping.getKeyModifier(), to), added ? BindingChange.Kind.ADDED : removed ? BindingChange.Kind.REMOVED : BindingChange.Kind.REASSIGNED));
        }
        return changes;
    }

    /** A key after its modifier, as the boxes show it: ALT+K. */
    private static String name(KeyModifier modifier, InputConstants.Key key) {
        return (modifier == KeyModifier.NONE ? "" : modifier + "+") + key.m_84875_().getString();
    }

    /** Lays out, places and draws the table and its tooltip, inside the scale transform; its height. */
    public int renderTable(GuiGraphics graphics, Font font, int x, int y, int width, int maxHeight, int screenWidth, int screenHeight,
                           int scale, int mouseX, int mouseY) {
        table.layout(font, width, maxHeight);
        // y is the table's bottom edge: the table is placed its height above it.
        table.place(x, y - table.height());
        table.render(graphics, font, screenWidth, screenHeight, scale, mouseX, mouseY, 1F, true);
        // The tooltip is drawn after the table so it lies over it.
        table.renderTooltip(graphics, font, screenWidth, screenHeight, scale, mouseX, mouseY);
        return table.height();
    }

    public void scrollTable(double amount) { table.scroll(amount); }

    public boolean beginTableDrag(int mouseX, int mouseY) { return table.beginDrag(mouseX, mouseY); }

    public boolean dragTable(int mouseY) { return table.drag(mouseY); }

    public void endTableDrag() { table.endDrag(); }
}
