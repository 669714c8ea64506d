package net.minecraft.resources;

import net.minecraft.ResourceLocationException;

/** Stand-in of the game's ResourceLocation. */
public record ResourceLocation(String m_135827_, String m_135815_) {
    public ResourceLocation {
        if (!m_135827_.matches("[a-z0-9_.-]+") || !m_135815_.matches("[a-z0-9/._-]*")) {
            throw new ResourceLocationException("Non [a-z0-9/._-] character in location: " + m_135827_ + ":" + m_135815_);
        }
    }

    @Override
    public String toString() { return m_135827_ + ":" + m_135815_; }
}
