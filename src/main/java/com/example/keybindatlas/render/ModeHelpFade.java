/*
 * Keeps one help layout and a progress value that rises toward 1 while the target mode matches and
 * falls to 0 before a switch, so the old text fades out fully before another mode's text appears;
 * alpha applies smoothstep to progress.
 */
package com.example.keybindatlas.render;

import com.example.keybindatlas.KeybindAtlasClientConfig;

/** Fades the mode help out before switching to another mode's text, then fades it back in. */
final class ModeHelpFade {
    private KeybindAtlasClientConfig.HelpMode mode;
    private ModeHelpLayout.Layout layout;
    private float progress;

    void update(KeybindAtlasClientConfig.HelpMode target, ModeHelpLayout.Layout targetLayout, float step, boolean animate) {
        if (!animate) {
            mode = target;
            layout = targetLayout;
            progress = targetLayout == null ? 0f : 1f;
            return;
        }
        // The same mode, or a panel that is currently empty, adopts the new layout at once and
        // fades in; a mode change or a null target fades out first and swaps only at zero.
        if (targetLayout != null && (layout == null || mode == target)) {
            mode = target;
            layout = targetLayout;
            progress = Math.min(1f, progress + step);
        } else {
            progress = Math.max(0f, progress - step);
            if (progress == 0f) {
                mode = target;
                layout = targetLayout;
            }
        }
    }

    /**
     * A fully faded panel reports no layout.
     */
    ModeHelpLayout.Layout layout() { return progress > 0f ? layout : null; }
    float alpha() { return progress * progress * (3f - 2f * progress); }
}
