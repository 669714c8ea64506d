/*
 * Immutable description of one key assignment: display label, source, optional modifier prefix,
 * optional translation key and a change marker. The shorter constructors pass null for the missing
 * strings and NONE for the change.
 */
package com.example.keybindatlas.layout;

/**
 * User-facing description of one assigned key. The modifier is kept separate
 * from the base key.
 */
public final class KeyAssignmentInfo {
    public enum Change { NONE, ADDED, REMOVED, MOVED_OUT }

    public final String label;
    public final String source;
    public final String modifierPrefix;
    public final String translationKey;
    public final Change change;

    public KeyAssignmentInfo(String label, String source) { this(label, source, null); }
    public KeyAssignmentInfo(String label, String source, String modifierPrefix) {
        this(label, source, modifierPrefix, null, Change.NONE);
    }
    public KeyAssignmentInfo(String label, String source, String modifierPrefix, String translationKey, Change change) {
        this.label = label;
        this.source = source;
        this.modifierPrefix = modifierPrefix;
        this.translationKey = translationKey;
        this.change = change;
    }

    /**
     * A ghost entry is one marked REMOVED or MOVED_OUT; NONE and ADDED entries are not ghosts.
     */
    public boolean isGhost() { return change == Change.REMOVED || change == Change.MOVED_OUT; }
}
