package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Stand-in of the game's Screen: its widgets, the focused one, and the routing of the pointer and
 * keys to them. Init posts Forge's ScreenEvent.Init.Post.
 */
public abstract class Screen implements Renderable, GuiEventListener {
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_, f_96544_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) {}

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        children.clear();
        renderables.clear();
        focused = null;
        m_7856_();
        // Only Init.Post is posted here; the game's also posts a cancellable Init.Pre before init.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, children, listener -> {
            renderables.add((Renderable) listener);
            children.add(listener);
        }));
    }

    protected void m_7856_() {}

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    public List<? extends GuiEventListener> m_6702_() { return children; }

    public void m_7522_(GuiEventListener listener) {
        if (focused != null) focused.m_93692_(false);
        focused = listener;
        if (listener != null) listener.m_93692_(true);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : renderables) renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    public void m_280273_(GuiGraphics graphics) {
        // A flat fill stands in for the game's gradient over a world, or its dirt texture without
        // one.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, f_96541_.f_91073_ != null ? 0xC0101010 : 0xFF3B2E22);
    }

    public void m_86600_() {}

    public void m_7379_() { f_96541_.m_91152_(null); }

    public void m_7861_() {}

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // There is no Tab or arrow-key focus movement here, unlike the game's screen.
        if (keyCode != 256) return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
        m_7379_();
        return true;
    }

    @Override
    public boolean m_5534_(char character, int modifiers) { return focused != null && focused.m_5534_(character, modifiers); }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                m_7522_(child);
                return true;
            }
        }
        return false;
    }

    @Override
    public void m_93692_(boolean focused) {}

    @Override
    public boolean m_93696_() { return true; }

    /**
     * Control keys only here, whereas on macOS the game checks the Command keys.
     */
    public static boolean m_96637_() { return InputConstants.m_84830_(0, 341) || InputConstants.m_84830_(0, 345); }

    public static boolean m_96638_() { return InputConstants.m_84830_(0, 340) || InputConstants.m_84830_(0, 344); }

    public static boolean m_96639_() { return InputConstants.m_84830_(0, 342) || InputConstants.m_84830_(0, 346); }
}
