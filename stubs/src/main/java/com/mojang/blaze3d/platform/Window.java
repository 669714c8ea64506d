package com.mojang.blaze3d.platform;

/** Stand-in of the game's Window: a framebuffer size and a GUI scale, no real window. */
public record Window(int m_85441_, int m_85442_, double m_85449_) {
    public int m_85445_() { return (int) Math.ceil(m_85441_ / m_85449_); }

    public int m_85446_() { return (int) Math.ceil(m_85442_ / m_85449_); }
}
