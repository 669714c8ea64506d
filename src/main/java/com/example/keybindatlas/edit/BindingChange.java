/*
 * Immutable record of one keybinding difference, shown as a table row.
 */
package com.example.keybindatlas.edit;

public record BindingChange(String bindingId, String mod, String binding, String fromKey, String toKey, Kind kind) {
    public enum Kind { ADDED, REMOVED, REASSIGNED }
}
