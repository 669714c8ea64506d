package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.*;

/** Stand-in of the game's PoseStack: a stack of 2D transforms (z is ignored). */
public class PoseStack {
    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new AffineTransform()); }

    public void m_85836_() { stack.push(new AffineTransform(stack.peek())); }

    public void m_85849_() { stack.pop(); }

    public void m_85837_(double x, double y, double z) { stack.peek().translate(x, y); }

    public void m_252880_(float x, float y, float z) { stack.peek().translate(x, y); }

    public void m_85841_(float x, float y, float z) { stack.peek().scale(x, y); }

    public AffineTransform transform() { return new AffineTransform(stack.peek()); }
}
