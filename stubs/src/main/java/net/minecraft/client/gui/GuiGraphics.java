package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/**
 * Stand-in of the game's GuiGraphics: draws into an image through Java2D, in GUI units scaled by
 * the GUI scale and the pose.
 */
public class GuiGraphics {
    private static final Map<ResourceLocation, BufferedImage> TEXTURES = new HashMap<>();
    private static final java.awt.Font GLYPHS = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);
    private final Graphics2D graphics;
    private final double guiScale;
    private final int guiWidth;
    private final int guiHeight;
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private float[] shaderColor = {1, 1, 1, 1};

    public GuiGraphics(BufferedImage image, double guiScale) {
        graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        this.guiScale = guiScale;
        guiWidth = (int) Math.ceil(image.getWidth() / guiScale);
        guiHeight = (int) Math.ceil(image.getHeight() / guiScale);
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public int m_280182_() {
        return guiWidth;
    }

    public int m_280206_() {
        return guiHeight;
    }

    public void m_280246_(float red, float green, float blue, float alpha) {
        shaderColor = new float[] {red, green, blue, alpha};
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        use(color);
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) glyphs(text, x + 1, y + 1, (color & 0xFF000000) | (color & 0xFCFCFC) >> 2);
        glyphs(text, x, y, color);
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        return m_280056_(font, text, x, y, color, true);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return m_280056_(font, text.getString(), x, y, color, true);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        StringBuilder plain = new StringBuilder();
        text.m_13731_((position, style, codePoint) -> plain.appendCodePoint(codePoint) != null);
        return m_280056_(font, plain.toString(), x, y, color, shadow);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true);
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
        Rectangle next = new Rectangle(x1, y1, x2 - x1, y2 - y1);
        scissors.push(scissors.isEmpty() ? next : next.intersection(scissors.peek()));
        clip();
    }

    public void m_280618_() {
        scissors.pop();
        clip();
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        m_280411_(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    /** Draws the region u, v, regionWidth x regionHeight of a texture sized textureWidth x textureHeight. */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        BufferedImage image = TEXTURES.computeIfAbsent(texture, GuiGraphics::load);
        double sx = image.getWidth() / (double) textureWidth;
        double sy = image.getHeight() / (double) textureHeight;
        BufferedImage tinted = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int px = 0; px < image.getWidth(); px++) {
            for (int py = 0; py < image.getHeight(); py++) tinted.setRGB(px, py, tint(image.getRGB(px, py)));
        }
        graphics.setTransform(transform());
        graphics.drawImage(tinted, x, y, x + width, y + height, (int) (u * sx), (int) (v * sy),
                (int) ((u + regionWidth) * sx), (int) ((v + regionHeight) * sy), null);
    }

    public void m_280557_(Font font, Component text, int x, int y) {
        m_280666_(font, List.of(text), x, y);
    }

    /** The box sits right of and above the pointer, moved left or down to stay on the screen. */
    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        int width = 0;
        for (Component line : lines) width = Math.max(width, font.m_92895_(line.getString()));
        int height = lines.size() == 1 ? 8 : 10 + (lines.size() - 1) * 10;
        int left = x + 12 + width + 4 > guiWidth ? Math.max(4, x - 16 - width) : x + 12;
        int top = Math.max(4, Math.min(y - 12, guiHeight - height - 4));
        m_280509_(left - 3, top - 3, left + width + 3, top + height + 3, 0xF0100010);
        m_280509_(left - 3, top - 3, left + width + 3, top - 2, 0x505000FF);
        for (Component line : lines) {
            m_280056_(font, line.getString(), left, top, 0xFFFFFFFF, true);
            top += 10;
        }
    }

    private void glyphs(String text, int x, int y, int color) {
        use(color);
        graphics.setFont(GLYPHS);
        int column = 0;
        for (int index = 0; index < text.length(); index = text.offsetByCodePoints(index, 1)) {
            graphics.drawString(new String(Character.toChars(text.codePointAt(index))), x + column++ * Font.ADVANCE, y + 7);
        }
    }

    private void use(int color) {
        graphics.setTransform(transform());
        graphics.setColor(new Color(tint(color), true));
    }

    private int tint(int argb) {
        int a = Math.round((argb >>> 24) * shaderColor[3]);
        int r = Math.round((argb >> 16 & 0xFF) * shaderColor[0]);
        int g = Math.round((argb >> 8 & 0xFF) * shaderColor[1]);
        int b = Math.round((argb & 0xFF) * shaderColor[2]);
        return a << 24 | r << 16 | g << 8 | b;
    }

    private AffineTransform transform() {
        AffineTransform transform = AffineTransform.getScaleInstance(guiScale, guiScale);
        transform.concatenate(pose.transform());
        return transform;
    }

    private void clip() {
        graphics.setTransform(AffineTransform.getScaleInstance(guiScale, guiScale));
        graphics.setClip(scissors.isEmpty() ? null : scissors.peek());
    }

    /** A missing texture is the game's magenta and black checkerboard. */
    private static BufferedImage load(ResourceLocation location) {
        String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        try (InputStream in = GuiGraphics.class.getClassLoader().getResourceAsStream(path)) {
            if (in != null) return ImageIO.read(in);
        } catch (IOException ignored) {
        }
        BufferedImage missing = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int px = 0; px < 16; px++) {
            for (int py = 0; py < 16; py++) missing.setRGB(px, py, (px < 8) == (py < 8) ? 0xFFF800F8 : 0xFF000000);
        }
        return missing;
    }
}
