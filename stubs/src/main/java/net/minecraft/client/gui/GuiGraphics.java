package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.*;

import javax.imageio.ImageIO;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/**
 * Stand-in of the game's GuiGraphics: draws into an image through Java2D, in GUI units scaled by
 * the GUI scale and the pose.
 */
public class GuiGraphics {
    private static final java.awt.Font GLYPHS = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);
    private final Graphics2D graphics;
    private final double guiScale;
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private float[] shaderColor = {1, 1, 1, 1};

    public GuiGraphics(BufferedImage image, double guiScale) {
        graphics = image.createGraphics();
        this.guiScale = guiScale;
    }

    public PoseStack m_280168_() { return pose; }

    public void m_280246_(float red, float green, float blue, float alpha) { shaderColor = new float[] {red, green, blue, alpha}; }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        use(color);
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Fixed-width glyphs, 6 wide, drawn without a shadow; returns the end x. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        use((color & 0xFC000000) == 0 ? color | 0xFF000000 : color);
        graphics.setFont(GLYPHS);
        int column = 0;
        for (int point : text.codePoints().toArray()) graphics.drawString(Character.toString(point), x + column++ * Font.ADVANCE, y + 7);
        return x + font.m_92895_(text);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        StringBuilder plain = new StringBuilder();
        text.m_13731_((position, style, codePoint) -> plain.appendCodePoint(codePoint) != null);
        return m_280056_(font, plain.toString(), x, y, color, shadow);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true);
    }

    /** Corners in GUI units, not moved by the pose; each scissor is cut to the one under it. */
    public void m_280588_(int x1, int y1, int x2, int y2) {
        Rectangle next = new Rectangle(x1, y1, x2 - x1, y2 - y1);
        scissors.push(scissors.isEmpty() ? next : next.intersection(scissors.peek()));
        clip();
    }

    public void m_280618_() {
        // Popping with no scissor throws NoSuchElementException here, whereas the game throws
        // IllegalStateException.
        scissors.pop();
        clip();
    }

    /** The whole texture, the only region the mod draws. */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        BufferedImage image;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("assets/" + texture.m_135827_() + "/" + texture.m_135815_())) {
            image = ImageIO.read(in);
        } catch (Exception missing) {
            // A missing texture draws nothing here, whereas the game draws its missing-texture
            // pattern.
            return;
        }
        for (int px = 0; px < image.getWidth(); px++) {
            for (int py = 0; py < image.getHeight(); py++) image.setRGB(px, py, tint(image.getRGB(px, py)));
        }
        graphics.setTransform(transform());
        graphics.drawImage(image, x, y, width, height, null);
    }

    private void use(int color) {
        graphics.setTransform(transform());
        graphics.setColor(new Color(tint(color), true));
    }

    private int tint(int argb) {
        int result = 0;
        for (int channel = 0; channel < 4; channel++) {
            result |= Math.round((argb >>> channel * 8 & 0xFF) * shaderColor[channel == 3 ? 3 : 2 - channel]) << channel * 8;
        }
        return result;
    }

    private AffineTransform transform() {
        AffineTransform transform = AffineTransform.getScaleInstance(guiScale, guiScale);
        transform.concatenate(pose.transform());
        return transform;
    }

    private void clip() {
        graphics.setTransform(AffineTransform.getScaleInstance(guiScale, guiScale));
        graphics.setClip(scissors.peek());
    }
}
