package com.example.keybindatlas.render;

import com.example.keybindatlas.ClientResources;
import com.example.keybindatlas.KeyVisualStyle;
import com.example.keybindatlas.KeybindAtlasClientConfig;
import com.example.keybindatlas.box.BoxDimensions;
import com.example.keybindatlas.box.BoxTextLayout;
import com.example.keybindatlas.box.BoxTextLayoutFactory;
import com.example.keybindatlas.connector.ConnectorGeometry;
import com.example.keybindatlas.connector.ConnectorLayout;
import com.example.keybindatlas.connector.KeyButton;
import com.example.keybindatlas.connector.KeyboardLayout;
import com.example.keybindatlas.layout.KeyAssignmentInfo;
import com.example.keybindatlas.layout.LayoutSettings;
import com.example.keybindatlas.sets.KeybindSets;
import com.example.keybindatlas.sets.KeybindSetsPanel;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.Util;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The atlas, drawn over the game: the keyboard, a box for each key with shown keybinds, joined by
 * routed lines, and a search field. Geometry is laid out off the render thread, one job per
 * layout identity. Closing returns to the parent screen, or to the game.
 */
public class KeyboardScreen extends Screen {
    /** One shown keybind on its key. */
    record Shown(int key, String label, String source, String modifier, String name) {}
    /** What a layout depends on, compared by value; a new identity lays out anew. */
    record Identity(List<Shown> shown, LayoutSettings settings, int width, int height, int scale, long revision) {}
    record Layout(Identity identity, List<ConnectorGeometry> geometry, Map<Integer, BoxTextLayout> boxes) {}
    private final Screen parent;
    private final Object lock = new Object();
    private final GeometryJobs<Identity, Layout> jobs = new GeometryJobs<>(lock, ForkJoinPool.commonPool(), new AtomicInteger());
    private final LayoutTransitions transitions = new LayoutTransitions();
    private KeyboardRenderer renderer;
    private EditBox search;
    KeybindSetsPanel sets;
    final LayoutSettingsEditor editor = new LayoutSettingsEditor();
    private LayoutSettings preview;
    private List<KeyButton> keys = List.of();
    private int[] keyboard;
    private Identity requested;
    private volatile Layout published;
    private Layout shown;

    public KeyboardScreen() { this(null); }

    public KeyboardScreen(Screen parent) {
        super(Component.m_237115_("key.keybindatlas.open_keyboard"));
        this.parent = parent;
    }

    public boolean isEditingKeybinds() { return false; }

    @Override
    protected void m_7856_() {
        renderer = new KeyboardRenderer(f_96547_);
        float unit = f_96543_ * .62F / KeyboardLayout.WIDTH;
        keyboard = new int[] {Math.round((f_96543_ - unit * KeyboardLayout.WIDTH) / 2), Math.round((f_96544_ - unit * KeyboardLayout.HEIGHT) / 2 + 6), Math.round(unit * KeyboardLayout.WIDTH), Math.round(unit * KeyboardLayout.HEIGHT)};
        keys = KeyboardLayout.keys(keyboard[0], keyboard[1], unit);
        String query = search == null ? "" : search.m_94155_();
        search = m_142416_(new EditBox(f_96547_, 6, 6, 90, 12, Component.m_237113_("Search")));
        search.m_94144_(query);
        m_7522_(search);
        if (sets == null) sets = new KeybindSetsPanel(f_96547_);
        sets.layout(f_96543_, f_96544_, scale());
        editor.bounds(f_96543_ - 170, 28, 164, f_96544_ - 34);
        if (editor.isOpen()) editor.requestPreview();
        act(new KeybindSetsPanel.Interaction(KeybindSetsPanel.Action.NONE, ""));
    }

    /** Carries out a sets panel interaction through KeybindSets, then refreshes the panel. */
    private void act(KeybindSetsPanel.Interaction interaction) {
        KeyMapping[] mappings = f_96541_.f_91066_.f_92059_;
        String name = interaction.name();
        try {
            switch (interaction.action()) {
                case SELECT -> {
                    KeybindSets.load(name, mappings);
                    KeyMapping.m_90854_();
                    f_96541_.f_91066_.m_92169_();
                    KeybindSets.select(name);
                }
                case NEW, RENAME -> sets.openName(name);
                case DELETE -> KeybindSets.delete(name);
                case FOLDER -> Util.m_137581_().m_137644_(Files.createDirectories(KeybindSets.folder()).toFile());
                case SAVE_NAME -> {
                    if (sets.renaming()) KeybindSets.rename(sets.renamingName(), name);
                    else KeybindSets.save(name, mappings);
                    if (!sets.renaming()) KeybindSets.select(name);
                    sets.closeName();
                }
                case CANCEL_NAME -> sets.closeName();
                default -> {}
            }
            sets.data(KeybindSets.list(), KeybindSets.selected());
        } catch (IOException | RuntimeException error) {
            LogUtils.getLogger().error("Could not carry out the keybind set action " + interaction.action(), error);
        }
    }

    /** While the name dialog is open, each edit of the name is validated. */
    private boolean edited(boolean handled) {
        try {
            if (handled && sets.naming()) sets.nameError(KeybindSets.validate(sets.enteredName(), sets.renamingName()));
        } catch (IOException error) {
            sets.nameError(error.getMessage());
        }
        return handled;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (editor.isOpen()) return edit(editor.click((int) mouseX, (int) mouseY, button));
        if (over(mouseX, mouseY, f_96543_ - 24, 6, 18)) {
            editor.open(KeybindAtlasClientConfig.layoutSettings());
            return true;
        }
        if (!sets.naming() && sets.headerContains(mouseX, mouseY)) sets.toggle();
        else if (sets.contains(mouseX, mouseY)) act(sets.click(mouseX, mouseY, button));
        else if (sets.isOpen()) sets.close();
        else return super.m_6375_(mouseX, mouseY, button);
        return edited(true);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (editor.isOpen()) editor.drag((int) mouseX, (int) mouseY);
        if (editor.isOpen()) return true;
        if (!sets.naming() && !sets.dragging()) return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
        sets.drag(mouseX, mouseY, button, dragX, dragY);
        return true;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        sets.release();
        editor.endDrag();
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (editor.isOpen()) editor.scroll(delta);
        return editor.isOpen() || sets.scroll(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (editor.isOpen()) return edit(editor.key(keyCode, Screen.m_96638_()));
        if (!sets.naming() && !sets.isOpen()) return super.m_7933_(keyCode, scanCode, modifiers);
        if (keyCode == 256 && !sets.naming()) sets.close();
        act(sets.key(keyCode, scanCode, modifiers));
        return edited(true);
    }

    @Override
    public boolean m_5534_(char character, int modifiers) {
        return edited(sets.character(character, modifiers)) || !sets.naming() && super.m_5534_(character, modifiers);
    }

    int scale() { return (int) f_96541_.m_91268_().m_85449_(); }

    /** The editor's previewed draft while it is open, else the config's. */
    LayoutSettings settings() {
        LayoutSettings next = editor.pollPreview();
        if (next != null) preview = next;
        return preview != null ? preview : KeybindAtlasClientConfig.layoutSettings();
    }

    private boolean edit(LayoutSettingsEditor.Action action) {
        if (action == LayoutSettingsEditor.Action.APPLY) {
            KeybindAtlasClientConfig.setLayoutSettings(editor.draft());
            editor.markApplied();
        } else if (action == LayoutSettingsEditor.Action.BACK) {
            editor.close();
            preview = null;
        }
        return true;
    }

    private boolean over(double mouseX, double mouseY, int x, int y, int size) {
        return mouseX >= x && mouseX < x + size && mouseY >= y && mouseY < y + size;
    }

    /** The shown keybinds: bound to a keyboard key and matching the search. */
    List<Shown> shown() {
        List<Shown> shown = new ArrayList<>();
        for (KeyMapping mapping : f_96541_.f_91066_.f_92059_) {
            InputConstants.Key key = mapping.getKey();
            String label = Component.m_237115_(mapping.m_90860_()).getString(), source = Component.m_237115_(mapping.m_90858_()).getString();
            if (key.m_84868_() != InputConstants.Type.KEYSYM || mapping.m_90862_() || !BindingSearch.matches(search.m_94155_(), source, label)) continue;
            String modifier = mapping.getKeyModifier().name();
            shown.add(new Shown(key.m_84873_(), label, source, modifier.equals("NONE") ? null : modifier.charAt(0) + modifier.substring(1).toLowerCase(Locale.ROOT) + "+", mapping.m_90860_()));
        }
        return shown;
    }

    /** Lays out off the render thread; runs once per identity, the newest identity wins. */
    private Layout build(Identity identity) {
        LayoutSettings settings = identity.settings();
        Map<Integer, List<KeyAssignmentInfo>> assignments = new HashMap<>();
        for (Shown shown : identity.shown()) {
            assignments.computeIfAbsent(shown.key(), code -> new ArrayList<>()).add(new KeyAssignmentInfo(shown.label(), shown.source(), shown.modifier(), shown.name(), KeyAssignmentInfo.Change.NONE));
        }
        boolean compact = settings.enabled(LayoutSettings.Option.AUTO_COMPACT) && assignments.size() > 20;
        Map<Integer, BoxTextLayout> boxes = new HashMap<>();
        Map<KeyButton, BoxDimensions> sizes = new LinkedHashMap<>();
        for (KeyButton key : keys) {
            List<KeyAssignmentInfo> assigned = assignments.get(key.glfwKey);
            if (assigned == null || boxes.containsKey(key.glfwKey)) continue;
            BoxTextLayout box = BoxTextLayoutFactory.create(f_96547_, assigned, settings, compact, false, identity.scale());
            boxes.put(key.glfwKey, box);
            sizes.put(key, box.dimensions);
        }
        return new Layout(identity, ConnectorLayout.layout(keyboard, sizes, settings, identity.width(), identity.height(), identity.scale()), boxes);
    }

    /** The newest layout, requesting it when the identity changed. */
    Layout layout() {
        Identity identity = new Identity(shown(), settings(), f_96543_, f_96544_, scale(), ClientResources.revision());
        if (!identity.equals(requested)) {
            requested = identity;
            jobs.cancelAll();
            jobs.request(identity, generation -> build(identity), (value, error) -> {
                if (error != null) LogUtils.getLogger().error("Could not lay out the atlas", error);
                published = value;
            });
        }
        Layout next = published;
        if (next != null && next != shown) {
            shown = next;
            transitions.update(next.geometry(), next.boxes(), System.nanoTime(), KeybindAtlasClientConfig.animate());
        }
        return shown;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        Layout layout = layout();
        long now = System.nanoTime();
        int scale = scale(), cx = f_96543_ / 2, cy = f_96544_ / 2;
        transitions.advance(now, KeybindAtlasClientConfig.animate());
        OverlayRenderHelper.pushScaleTransform(graphics, cx, cy, scale);
        for (LayoutTransitions.Transition transition : transitions.active()) {
            for (LayoutTransitions.Layer layer : transition.lineLayers()) drawLine(graphics, layer.visual().geometry(), layer.alpha() * transition.lineOutgoingAlpha(now), scale);
        }
        if (layout != null) for (ConnectorGeometry line : layout.geometry()) drawLine(graphics, line, transitions.lineAlpha(line.button.glfwKey, now), scale);
        for (KeyButton key : keys) {
            boolean hover = mouseX >= key.x && mouseX < key.x + key.width && mouseY >= key.y && mouseY < key.y + key.height;
            renderer.drawKey(graphics, key, layout != null && layout.boxes().containsKey(key.glfwKey), hover, cx, cy, scale);
        }
        for (LayoutTransitions.Transition transition : transitions.active()) {
            for (LayoutTransitions.Layer layer : transition.boxLayers()) drawBox(graphics, layer.visual().geometry(), layer.visual().layout(), layer.alpha() * transition.boxOutgoingAlpha(now), mouseX, mouseY, scale);
        }
        if (layout != null) for (ConnectorGeometry line : layout.geometry()) drawBox(graphics, line, layout.boxes().get(line.button.glfwKey), transitions.boxAlpha(line.button.glfwKey, now), mouseX, mouseY, scale);
        graphics.m_280168_().m_85849_();
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        sets.render(graphics, renderer, f_96547_, mouseX, mouseY, KeybindAtlasClientConfig.animate(), 1F);
        sets.renderName(graphics, renderer, f_96547_, mouseX, mouseY, partialTick);
        OverlayRenderHelper.pushScaleTransform(graphics, cx, cy, scale);
        renderer.drawHudButton(graphics, (f_96543_ - 24 - cx) * scale, (6 - cy) * scale, 18 * scale, 18 * scale, "\u2699", over(mouseX, mouseY, f_96543_ - 24, 6, 18), editor.isOpen(), 1F);
        if (editor.isOpen()) {
            OverlayRenderHelper.fillRoundedRect(graphics, (f_96543_ - 170 - cx) * scale, (28 - cy) * scale, 164 * scale, (f_96544_ - 34) * scale, scale,
                    OverlayRenderHelper.withAlpha(OverlayRenderHelper.darken(KeyVisualStyle.boxFill(), 0.12F), KeyVisualStyle.panelAlpha()));
            editor.render(graphics, renderer, f_96547_, mouseX, mouseY, f_96543_, f_96544_, scale);
        }
        graphics.m_280168_().m_85849_();
    }

    private void drawLine(GuiGraphics graphics, ConnectorGeometry line, float alpha, int scale) {
        renderer.drawConnector(graphics, line.waypoints, line.useDarkColor ? KeyVisualStyle.lineDark() : KeyVisualStyle.line(), alpha, scale);
    }

    private void drawBox(GuiGraphics graphics, ConnectorGeometry line, BoxTextLayout box, float alpha, int mouseX, int mouseY, int scale) {
        int x = line.boxPos.boxX + line.nudgeX, y = line.boxPos.boxY + line.nudgeY, mx = (mouseX - f_96543_ / 2) * scale, my = (mouseY - f_96544_ / 2) * scale;
        renderer.drawBox(graphics, box, x, y, mx >= x && mx < x + box.dimensions.width && my >= y && my < y + box.dimensions.height, alpha, scale);
    }

    @Override
    public void m_86600_() {
        search.m_94120_();
        sets.tick();
        layout();
    }

    @Override
    public void m_7861_() { jobs.cancelAll(); }

    @Override
    public void m_7379_() { f_96541_.m_91152_(parent); }

    @Override
    public boolean m_7043_() { return false; }
}
