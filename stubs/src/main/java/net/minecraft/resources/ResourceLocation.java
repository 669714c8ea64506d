package net.minecraft.resources;

/** Stand-in of the game's ResourceLocation. */
public record ResourceLocation(String m_135827_, String m_135815_) {
}
