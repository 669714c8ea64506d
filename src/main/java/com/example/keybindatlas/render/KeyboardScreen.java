/*
 * Shows the keybind atlas over the game and routes all of its input. Each frame and tick, layout()
 * gathers the shown keybinds, settings, size, scale, resource revision and editing flag into an
 * Identity. A changed identity cancels older jobs and builds a Layout on a pool thread, which is
 * published through a volatile field and picked up on the next call, where LayoutTransitions fades
 * from the old layout to the new one. Clicks go first to the settings editor when it is open, then
 * to the name dialog, the buttons, the edit controls and the sets panel. Edit controls are
 * recorded while boxes are drawn, so clicks test against the last drawn frame.
 */
package com.example.keybindatlas.render;

import com.example.keybindatlas.ClientResources;
import com.example.keybindatlas.KeyVisualStyle;
import com.example.keybindatlas.KeybindAtlasClientConfig;
import com.example.keybindatlas.box.BoxDimensions;
import com.example.keybindatlas.box.BoxTextLayout;
import com.example.keybindatlas.box.BoxTextLayoutFactory;
import com.example.keybindatlas.box.BoxTextRow;
import com.example.keybindatlas.connector.ConnectorGeometry;
import com.example.keybindatlas.connector.ConnectorLayout;
import com.example.keybindatlas.connector.KeyButton;
import com.example.keybindatlas.connector.KeyboardLayout;
import com.example.keybindatlas.edit.KeybindEditor;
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
import java.util.Map;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.Util;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * The atlas, drawn over the game: the keyboard, a box for each key with shown keybinds, joined by
 * routed lines, and a search field. Geometry is laid out off the render thread, one job per
 * layout identity. Closing returns to the parent screen, or to the game.
 */
public class KeyboardScreen extends Screen {
    /** One shown keybind on its key. */
    record Shown(int key, String label, String source, String modifier, String name, KeyAssignmentInfo.Change change) {}
    /** What a layout depends on, compared by value; a new identity lays out anew. */
    record Identity(List<Shown> shown, LayoutSettings settings, int width, int height, int scale, long revision, boolean editing) {}
    /**
     * A finished layout: the identity it was built for, one routed line per boxed key (each also
     * carrying its box position and nudge), and the box text keyed by GLFW key code.
     */
    record Layout(Identity identity, List<ConnectorGeometry> geometry, Map<Integer, BoxTextLayout> boxes) {}
    private final Screen parent;
    private final Object lock = new Object();
    /**
     * The lock and counter are handed to GeometryJobs; build runs on the common fork-join pool
     * rather than on the thread calling layout().
     */
    private final GeometryJobs<Identity, Layout> jobs = new GeometryJobs<>(lock, ForkJoinPool.commonPool(), new AtomicInteger());
    private final LayoutTransitions transitions = new LayoutTransitions();
    /**
     * Created in m_7856_, so it stays null until that first runs, as do search and keys' real
     * contents.
     */
    private KeyboardRenderer renderer;
    private EditBox search;
    /**
     * Created once and kept across later m_7856_ calls, so its open state and name dialog survive
     * them.
     */
    KeybindSetsPanel sets;
    /** The name last validated in the sets panel's name dialog. */
    private String checkedName;
    final LayoutSettingsEditor editor = new LayoutSettingsEditor();
    private LayoutSettings preview;
    /** The editing session, null when not editing; awaiting is the keybind waiting for its new key. */
    KeybindEditor keybinds;
    KeyMapping awaiting;
    final ModeHelpFade help = new ModeHelpFade();
    private long helpNanos;
    int tableTop;
    /** An edit control drawn in the last frame: pixel x, y, size, the mapping's name and icon. */
    record Control(int x, int y, int size, String name, String icon) {}
    /**
     * Cleared at the start of each render and refilled by drawBox; coordinates are pixels from the
     * screen centre, the same space editClick turns the mouse into.
     */
    final List<Control> controls = new ArrayList<>();
    private List<KeyButton> keys = List.of();
    /**
     * The keyboard's rectangle as x, y, width, height, passed to ConnectorLayout so lines route
     * around it.
     */
    private int[] keyboard;
    /**
     * The identity last sent to the jobs; comparing against it stops a new job being queued every
     * frame.
     */
    private Identity requested;
    /**
     * Written by the job callback, possibly from a pool thread, and read on the next layout()
     * call, hence volatile.
     */
    private volatile Layout published;
    /**
     * The published layout last handed to the transitions; only layout() changes it, so each
     * published layout starts one transition.
     */
    private Layout shown;

    /**
     * With no parent, closing passes null to m_91152_.
     */
    public KeyboardScreen() { this(null); }

    public KeyboardScreen(Screen parent) {
        super(Component.m_237115_("key.keybindatlas.open_keyboard"));
        this.parent = parent;
    }

    public boolean isEditingKeybinds() { return keybinds != null; }

    @Override
    protected void m_7856_() {
        // The renderer is rebuilt on every call, so it always uses the current f_96547_.
        renderer = new KeyboardRenderer(f_96547_);
        // The keyboard takes 62% of f_96543_ and is centred, pushed 6 down: with f_96543_ 400, the
        // keyboard is 248 wide and its x is round((400 - 248) / 2) = 76.
        float unit = f_96543_ * .62F / KeyboardLayout.WIDTH;
        keyboard = new int[] {Math.round((f_96543_ - unit * KeyboardLayout.WIDTH) / 2), Math.round((f_96544_ - unit * KeyboardLayout.HEIGHT) / 2 + 6), Math.round(unit * KeyboardLayout.WIDTH), Math.round(unit * KeyboardLayout.HEIGHT)};
        keys = KeyboardLayout.keys(keyboard[0], keyboard[1], unit);
        // A repeat call replaces the search box, so the typed query is read first and written into
        // the new box.
        String query = search == null ? "" : search.m_94155_();
        search = m_142416_(new EditBox(f_96547_, 6, 6, 90, 12, Component.m_237113_("Search")));
        search.m_94144_(query);
        m_7522_(search);
        if (sets == null) sets = new KeybindSetsPanel(f_96547_);
        sets.layout(f_96543_, f_96544_, scale());
        // The settings editor sits 170 in from the right edge below the buttons; the backdrop
        // drawn in m_88315_ uses the same rectangle.
        editor.bounds(f_96543_ - 170, 28, 164, f_96544_ - 34);
        if (editor.isOpen()) editor.requestPreview();
        // A NONE action changes nothing but still runs the panel refresh at the end of act,
        // filling the panel with the current sets.
        act(new KeybindSetsPanel.Interaction(KeybindSetsPanel.Action.NONE, ""));
    }

    /** Carries out a sets panel interaction through KeybindSets, then refreshes the panel. */
    private void act(KeybindSetsPanel.Interaction interaction) {
        KeyMapping[] mappings = f_96541_.f_91066_.f_92059_;
        String name = interaction.name();
        try {
            switch (interaction.action()) {
                // Loading comes before select, so a failing read throws before the selection
                // changes; the two calls between apply the loaded keys to the game.
                case SELECT -> {
                    KeybindSets.load(name, mappings);
                    KeyMapping.m_90854_();
                    f_96541_.f_91066_.m_92169_();
                    KeybindSets.select(name);
                }
                case NEW, RENAME -> {
                    // The name as opened counts as checked, so edited() starts validating only
                    // once the user changes it.
                    sets.openName(name);
                    checkedName = sets.enteredName();
                }
                case DELETE -> KeybindSets.delete(name);
                // The folder is created first so it exists before it is handed to the platform
                // call.
                case FOLDER -> Util.m_137581_().m_137644_(Files.createDirectories(KeybindSets.folder()).toFile());
                case SAVE_NAME -> {
                    // A rename keeps the selection, which KeybindSets.rename carries over itself;
                    // only a newly saved set becomes selected.
                    if (sets.renaming()) KeybindSets.rename(sets.renamingName(), name);
                    else KeybindSets.save(name, mappings);
                    if (!sets.renaming()) KeybindSets.select(name);
                    sets.closeName();
                }
                case CANCEL_NAME -> sets.closeName();
                default -> {}
            }
            // Reached only when the action succeeded, so a failure leaves the panel's list as it
            // was.
            sets.data(KeybindSets.list(), KeybindSets.selected());
        } catch (IOException | RuntimeException error) {
            LogUtils.getLogger().error("Could not carry out the keybind set action " + interaction.action(), error);
            // A failed save or rename keeps the dialog open and says so.
            if (interaction.action() == KeybindSetsPanel.Action.SAVE_NAME) sets.nameError("Could not " + (sets.renaming() ? "rename" : "save") + " the set");
        }
    }

    /** While the name dialog is open, each change of the name is validated. */
    private boolean edited(boolean handled) {
        try {
            // Validation runs only when the typed name differs from checkedName, which the call
            // also updates; "" from validate is passed on as the error when the name is fine, and
            // an IOException from listing the folder shows its message instead.
            if (handled && sets.naming() && !sets.enteredName().equals(checkedName)) sets.nameError(KeybindSets.validate(checkedName = sets.enteredName(), sets.renamingName()));
        } catch (IOException error) {
            sets.nameError(error.getMessage());
        }
        return handled;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // While the settings editor is open it takes every click, and the panels below never see
        // it.
        if (editor.isOpen()) return edit(editor.click((int) mouseX, (int) mouseY, button));
        // The name dialog takes all mouse input; while keybinds are edited, the sets stay closed.
        if (sets.naming()) act(sets.click(mouseX, mouseY, button));
        else if (over(mouseX, mouseY, f_96543_ - 24, 6, 18)) editor.open(KeybindAtlasClientConfig.layoutSettings());
        else if (editClick(mouseX, mouseY)) return true;
        else if (keybinds == null && sets.headerContains(mouseX, mouseY)) sets.toggle();
        else if (sets.contains(mouseX, mouseY)) act(sets.click(mouseX, mouseY, button));
        else if (sets.isOpen()) sets.close();
        else return super.m_6375_(mouseX, mouseY, button);
        // Every click handled here goes through edited, so a name typed into the dialog is
        // validated even when it changed by a click.
        return edited(true);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // The editor and the change table take drags before the sets panel; the panel gets them
        // only while it names or is dragging.
        if (editor.isOpen()) editor.drag((int) mouseX, (int) mouseY);
        if (editor.isOpen() || keybinds != null && keybinds.dragTable((int) mouseY)) return true;
        if (!sets.naming() && !sets.dragging()) return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
        sets.drag(mouseX, mouseY, button, dragX, dragY);
        return true;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // All three drags end on any release, whichever one was active.
        sets.release();
        editor.endDrag();
        if (keybinds != null) keybinds.endTableDrag();
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // The table scrolls only when the mouse is at or below tableTop, the top it had in the
        // last frame.
        if (editor.isOpen()) editor.scroll(delta);
        else if (keybinds != null && mouseY >= tableTop) keybinds.scrollTable(delta);
        // With the editor closed, the sets panel also gets the scroll.
        return editor.isOpen() || sets.scroll(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (editor.isOpen()) return edit(editor.key(keyCode, Screen.m_96638_()));
        // While a keybind awaits its key, any key but Escape moves it there; Escape, or either
        // outcome, ends the wait and is consumed.
        if (awaiting != null && keyCode != GLFW.GLFW_KEY_ESCAPE) keybinds.move(awaiting, InputConstants.m_84827_(keyCode, scanCode));
        if (awaiting != null) {
            awaiting = null;
            return true;
        }
        // With no dialog and no open panel, keys get the default handling.
        if (!sets.naming() && !sets.isOpen()) return super.m_7933_(keyCode, scanCode, modifiers);
        // Escape closes an open panel but not the name dialog; the key still reaches sets.key,
        // which may return an action for act.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && !sets.naming()) sets.close();
        act(sets.key(keyCode, scanCode, modifiers));
        return edited(true);
    }

    @Override
    public boolean m_5534_(char character, int modifiers) {
        // Characters go to the sets panel first; when it does not take them, they reach the
        // default handling only while neither the name dialog nor the editor is open.
        return edited(sets.character(character, modifiers)) || !sets.naming() && !editor.isOpen() && super.m_5534_(character, modifiers);
    }

    /**
     * The whole-number part of m_91268_().m_85449_(), used as pixels per GUI unit throughout.
     */
    int scale() { return (int) f_96541_.m_91268_().m_85449_(); }

    /** The editor's previewed draft while it is open, else the config's. */
    LayoutSettings settings() {
        // A new draft from the editor replaces the preview; it then stays in use until BACK clears
        // it, even after APPLY.
        LayoutSettings next = editor.pollPreview();
        if (next != null) preview = next;
        return preview != null ? preview : KeybindAtlasClientConfig.layoutSettings();
    }

    private boolean edit(LayoutSettingsEditor.Action action) {
        // APPLY stores the draft in the config and keeps the editor open; BACK closes it and drops
        // the preview, so settings() falls back to the config.
        if (action == LayoutSettingsEditor.Action.APPLY) {
            KeybindAtlasClientConfig.setLayoutSettings(editor.draft());
            editor.markApplied();
        } else if (action == LayoutSettingsEditor.Action.BACK) {
            editor.close();
            preview = null;
        }
        return true;
    }

    private KeyButton keyAt(double mouseX, double mouseY) {
        // Bounds are half-open; when keys overlap, the first in the list wins.
        for (KeyButton key : keys) if (mouseX >= key.x && mouseX < key.x + key.width && mouseY >= key.y && mouseY < key.y + key.height) return key;
        return null;
    }

    private KeyMapping mapping(String name) {
        // Null when no mapping has that name.
        for (KeyMapping mapping : f_96541_.f_91066_.f_92059_) if (mapping.m_90860_().equals(name)) return mapping;
        return null;
    }

    /**
     * Ghost rows offer restore in every column; other rows offer unbind in the first column and
     * move in the next.
     */
    private static String icon(BoxTextRow row, int column) { return row.assignment.isGhost() ? "restore" : column == 0 ? "X" : "\u270e"; }

    /** Applying keeps the edits, discarding puts every mapping back; either ends editing. */
    private boolean endEditing(boolean apply) {
        // Either way editing ends and any wait for a key is dropped, so the next frame builds a
        // non-editing layout.
        if (apply) keybinds.apply(f_96541_.f_91066_);
        else keybinds.discard();
        keybinds = null;
        awaiting = null;
        return true;
    }

    private boolean editClick(double mouseX, double mouseY) {
        if (keybinds == null) {
            // Outside editing, only the pencil button, 18 square at 46 in from the right, is
            // handled here; it starts a session over the current mappings and closes the sets
            // panel.
            if (!over(mouseX, mouseY, f_96543_ - 46, 6, 18)) return false;
            keybinds = new KeybindEditor(f_96541_.f_91066_.f_92059_);
            sets.close();
            return true;
        }
        // Apply and Discard share one strip split at 104 in from the right: with f_96543_ 400, x
        // 260 applies (below 296) and x 300 discards.
        if (mouseY >= 8 && mouseY < 22 && mouseX >= f_96543_ - 150 && mouseX < f_96543_ - 54) return endEditing(mouseX < f_96543_ - 104);
        // The sets panel and the change table are drawn over the keys and boxes.
        if (sets.contains(mouseX, mouseY) || mouseY >= tableTop && mouseX >= (f_96543_ - 260) / 2 && mouseX < (f_96543_ + 260) / 2) return keybinds.beginTableDrag((int) mouseX, (int) mouseY);
        Control control = null;
        // The mouse is turned into pixels from the centre to match controls: with f_96543_ 400,
        // scale 2 and mouseX 250, mx is (250 - 200) * 2 = 100.
        int mx = ((int) mouseX - f_96543_ / 2) * scale(), my = ((int) mouseY - f_96544_ / 2) * scale();
        // No break: when controls overlap, the last drawn one wins, which is the one on top.
        for (Control drawn : controls) if (mx >= drawn.x() && mx < drawn.x() + drawn.size() && my >= drawn.y() && my < drawn.y() + drawn.size()) control = drawn;
        KeyButton key = keyAt(mouseX, mouseY);
        // While awaiting, clicking a key moves the keybind there, taking precedence over any
        // control under the mouse; a click on no key and no control starts a table drag.
        if (awaiting != null && key != null) keybinds.move(awaiting, InputConstants.m_84827_(key.glfwKey, 0));
        else if (control == null) return keybinds.beginTableDrag((int) mouseX, (int) mouseY);
        else if (control.icon().equals("X")) keybinds.unbind(mapping(control.name()));
        else if (control.icon().equals("restore")) keybinds.restore(mapping(control.name()));
        else awaiting = mapping(control.name());
        // Clears the wait only after a keyboard click moved the keybind; a pencil click set
        // awaiting just above and keeps it.
        if (awaiting != null && key != null) awaiting = null;
        return true;
    }

    private boolean over(double mouseX, double mouseY, int x, int y, int size) {
        return mouseX >= x && mouseX < x + size && mouseY >= y && mouseY < y + size;
    }

    /** The shown keybinds: bound to a keyboard key and matching the search. */
    List<Shown> shown() {
        List<Shown> shown = new ArrayList<>();
        for (KeyMapping mapping : f_96541_.f_91066_.f_92059_) {
            // Outside editing, was equals key, so every keybind is marked NONE and no ghost is
            // added.
            InputConstants.Key key = mapping.getKey(), was = keybinds == null ? key : keybinds.recorded(mapping);
            String label = Component.m_237115_(mapping.m_90860_()).getString(), source = Component.m_237115_(mapping.m_90858_()).getString();
            // The search filters before anything is added, so ghosts are hidden with their
            // keybinds.
            if (!BindingSearch.matches(search.m_94155_(), source, label)) continue;
            // A modifier other than NONE is shown as its string followed by "+".
            String modifier = mapping.getKeyModifier().name().equals("NONE") ? null : mapping.getKeyModifier() + "+";
            // While editing, a keybind moved away or unbound leaves a ghost on its old key.
            if (onKeyboard(key)) shown.add(new Shown(key.m_84873_(), label, source, modifier, mapping.m_90860_(), was.equals(key) ? KeyAssignmentInfo.Change.NONE : KeyAssignmentInfo.Change.ADDED));
            // Worked cases: moved from A to B, both on the keyboard, gives B marked ADDED and A
            // marked MOVED_OUT; moved from A to a mouse button or unbound gives only A, marked
            // REMOVED.
            if (onKeyboard(was) && !was.equals(key)) shown.add(new Shown(was.m_84873_(), label, source, modifier, mapping.m_90860_(), onKeyboard(key) ? KeyAssignmentInfo.Change.MOVED_OUT : KeyAssignmentInfo.Change.REMOVED));
        }
        return shown;
    }

    /**
     * Only keyboard key codes of zero or more count, which leaves out mouse buttons and unbound
     * keys.
     */
    private static boolean onKeyboard(InputConstants.Key key) { return key.m_84868_() == InputConstants.Type.KEYSYM && key.m_84873_() >= 0; }

    /** Lays out off the render thread; runs once per identity, the newest identity wins. */
    private Layout build(Identity identity) {
        LayoutSettings settings = identity.settings();
        // Shown keybinds are grouped by key code, so each key gets one box listing all of them.
        Map<Integer, List<KeyAssignmentInfo>> assignments = new HashMap<>();
        for (Shown shown : identity.shown()) {
            assignments.computeIfAbsent(shown.key(), code -> new ArrayList<>()).add(new KeyAssignmentInfo(shown.label(), shown.source(), shown.modifier(), shown.name(), shown.change()));
        }
        // Compact boxes are used only when the option is on and more than 20 distinct keys have
        // keybinds.
        boolean compact = settings.enabled(LayoutSettings.Option.AUTO_COMPACT) && assignments.size() > 20;
        Map<Integer, BoxTextLayout> boxes = new HashMap<>();
        Map<KeyButton, BoxDimensions> sizes = new LinkedHashMap<>();
        for (KeyButton key : keys) {
            List<KeyAssignmentInfo> assigned = assignments.get(key.glfwKey);
            // When two buttons share a key code, only the first in keys order gets the box; sizes
            // keeps that order for the connector layout.
            if (assigned == null || boxes.containsKey(key.glfwKey)) continue;
            BoxTextLayout box = BoxTextLayoutFactory.create(f_96547_, assigned, settings, compact, identity.editing(), identity.scale());
            boxes.put(key.glfwKey, box);
            sizes.put(key, box.dimensions);
        }
        return new Layout(identity, ConnectorLayout.layout(keyboard, sizes, settings, identity.width(), identity.height(), identity.scale()), boxes);
    }

    /**
     * The editing flag is part of the identity, so starting or ending an edit lays out again with
     * or without room for controls.
     */
    Identity identity() { return new Identity(shown(), settings(), f_96543_, f_96544_, scale(), ClientResources.revision(), keybinds != null); }

    /** The newest layout, requesting it when the identity changed. */
    Layout layout() {
        Identity identity = identity();
        if (!identity.equals(requested)) {
            requested = identity;
            // Older jobs are cancelled before the new request, so a slow old layout is less likely
            // to reach published after a newer one.
            jobs.cancelAll();
            jobs.request(identity, generation -> build(identity), (value, error) -> {
                // The callback's value is stored as is; a null value is skipped below, so the last
                // shown layout stays on screen.
                if (error != null) LogUtils.getLogger().error("Could not lay out the atlas", error);
                published = value;
            });
        }
        Layout next = published;
        if (next != null && next != shown) {
            shown = next;
            // Each newly published layout starts one transition, timed from now and animated only
            // when the config allows.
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
        // Transitions advance before anything is drawn, so both old and new layers use this
        // frame's alpha.
        transitions.advance(now, KeybindAtlasClientConfig.animate());
        controls.clear();
        // Drawing order sets stacking: outgoing lines, current lines, keys, outgoing boxes,
        // current boxes, then the change table, so lines pass under keys and boxes.
        OverlayRenderHelper.pushScaleTransform(graphics, cx, cy, scale);
        for (LayoutTransitions.Transition transition : transitions.active()) {
            for (LayoutTransitions.Layer layer : transition.lineLayers()) drawLine(graphics, layer.visual().geometry(), layer.alpha() * transition.lineOutgoingAlpha(now), scale);
        }
        if (layout != null) for (ConnectorGeometry line : layout.geometry()) drawLine(graphics, line, transitions.lineAlpha(line.button.glfwKey, now), scale);
        // A key is highlighted when the current layout has a box for it.
        for (KeyButton key : keys) renderer.drawKey(graphics, key, layout != null && layout.boxes().containsKey(key.glfwKey), cx, cy, scale);
        for (LayoutTransitions.Transition transition : transitions.active()) {
            for (LayoutTransitions.Layer layer : transition.boxLayers()) drawBox(graphics, layer.visual().geometry(), layer.visual().layout(), layer.alpha() * transition.boxOutgoingAlpha(now), mouseX, mouseY, scale);
        }
        if (layout != null) for (ConnectorGeometry line : layout.geometry()) drawBox(graphics, line, layout.boxes().get(line.button.glfwKey), transitions.boxAlpha(line.button.glfwKey, now), mouseX, mouseY, scale);
        // The table's drawn height sets tableTop for the clicks and scrolls that follow this
        // frame.
        if (keybinds != null) tableTop = f_96544_ - 4 - keybinds.renderTable(graphics, f_96547_, (f_96543_ - 260) / 2, f_96544_ - 4, 260, 80, f_96543_, f_96544_, scale, mouseX, mouseY);
        // Pops the first scale transform so the widgets, help and sets panel draw in GUI
        // coordinates.
        graphics.m_280168_().m_85849_();
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        renderHelp(graphics);
        sets.render(graphics, renderer, f_96547_, mouseX, mouseY, KeybindAtlasClientConfig.animate(), 1F);
        sets.renderName(graphics, renderer, f_96547_, mouseX, mouseY, partialTick);
        OverlayRenderHelper.pushScaleTransform(graphics, cx, cy, scale);
        // HUD buttons are placed in GUI units and turned into pixels from the centre, as scaleX
        // does: with f_96543_ 400 and scale 2, the pencil's x is (354 - 200) * 2 = 308.
        renderer.drawHudButton(graphics, (f_96543_ - 46 - cx) * scale, (6 - cy) * scale, 18 * scale, 18 * scale, "\u270e", over(mouseX, mouseY, f_96543_ - 46, 6, 18), keybinds != null, 1F);
        // Apply and Discard are 46 wide and 50 apart, matching the click split in editClick.
        for (int button = 0; keybinds != null && button < 2; button++) {
            renderer.drawHudButton(graphics, (f_96543_ - 150 + button * 50 - cx) * scale, (8 - cy) * scale, 46 * scale, 14 * scale, button == 0 ? "Apply" : "Discard", false, button == 0, 1F);
        }
        renderer.drawHudButton(graphics, (f_96543_ - 24 - cx) * scale, (6 - cy) * scale, 18 * scale, 18 * scale, "\u2699", over(mouseX, mouseY, f_96543_ - 24, 6, 18), editor.isOpen(), 1F);
        if (editor.isOpen()) {
            // The backdrop covers the same rectangle given to editor.bounds in m_7856_.
            OverlayRenderHelper.fillRoundedRect(graphics, (f_96543_ - 170 - cx) * scale, (28 - cy) * scale, 164 * scale, (f_96544_ - 34) * scale, scale,
                    OverlayRenderHelper.withAlpha(OverlayRenderHelper.darken(KeyVisualStyle.boxFill(), 0.12F), KeyVisualStyle.panelAlpha()));
            editor.render(graphics, renderer, f_96547_, mouseX, mouseY, f_96543_, f_96544_, scale);
        }
        // Pops the second scale transform.
        graphics.m_280168_().m_85849_();
    }

    private void drawLine(GuiGraphics graphics, ConnectorGeometry line, float alpha, int scale) {
        renderer.drawConnector(graphics, line.waypoints, line.useDarkColor ? KeyVisualStyle.lineDark() : KeyVisualStyle.line(), alpha, scale);
    }

    private void drawBox(GuiGraphics graphics, ConnectorGeometry line, BoxTextLayout box, float alpha, int mouseX, int mouseY, int scale) {
        // Box and mouse positions are both pixels from the centre, so the hover test in the loop
        // compares like with like.
        int x = line.boxPos.boxX + line.nudgeX, y = line.boxPos.boxY + line.nudgeY, mx = (mouseX - f_96543_ / 2) * scale, my = (mouseY - f_96544_ / 2) * scale;
        renderer.drawBox(graphics, box, x, y, alpha, scale);
        for (BoxTextRow row : keybinds == null ? List.<BoxTextRow>of() : box.rows) {
            // A layout made before editing began reserved no room for controls.
            for (int column = 0; column < Math.min(box.controlCount(scale), BoxTextLayoutFactory.editControlCount(row.assignment)); column++) {
                int left = x + box.controlLeft(column, scale), top = y + row.yOffset;
                // Only fully opaque boxes record controls, so fading boxes draw icons that clicks
                // cannot reach.
                if (alpha == 1) controls.add(new Control(left, top, row.height, row.assignment.translationKey, icon(row, column)));
                renderer.drawActionIcon(graphics, left, top, row.height, row.height, icon(row, column), KeyVisualStyle.boxText(), mx >= left && mx < left + row.height && my >= top && my < top + row.height, alpha);
            }
        }
    }

    /** The current mode's hint, faded in and out; the sets panel moves below it. */
    private void renderHelp(GuiGraphics graphics) {
        // A wait for a key takes precedence over the editing hint; outside editing the mode is
        // null and the banner fades out.
        KeybindAtlasClientConfig.HelpMode mode = awaiting != null ? KeybindAtlasClientConfig.HelpMode.AWAITING_KEY : keybinds != null ? KeybindAtlasClientConfig.HelpMode.EDITING : null;
        String text = awaiting != null ? "Press the new key for " + Component.m_237115_(awaiting.m_90860_()).getString() + ", or click it on the keyboard. Escape cancels."
                : "Editing keybinds: \u270e moves a keybind, X unbinds it, restore brings it back. Apply or Discard when done.";
        long now = System.nanoTime();
        // The fade step is the time since the last frame over 150 ms, capped at 1: a 50 ms frame
        // gives about 0.33.
        help.update(mode, mode == null ? null : ModeHelpLayout.create(f_96547_, Component.m_237113_(text), f_96543_), Math.min(1, (now - helpNanos) / 150_000_000F), KeybindAtlasClientConfig.animate());
        helpNanos = now;
        ModeHelpLayout.Layout banner = help.layout();
        // The sets panel is told the banner's bounds every frame, or null when there is no banner.
        sets.avoidHelpBanner(banner == null ? null : banner.bounds());
        if (banner == null) return;
        graphics.m_280509_(banner.x(), banner.y(), banner.x() + banner.width(), banner.y() + banner.height(), OverlayRenderHelper.withAlpha(0xE0101318, help.alpha()));
        for (int line = 0; line < banner.lines().size(); line++) {
            graphics.m_280168_().m_85836_();
            // Each hint line is placed one font line plus LINE_GAP further down, both scaled by
            // TEXT_SCALE, inside the padding.
            graphics.m_280168_().m_252880_(banner.x() + ModeHelpLayout.PAD_X, banner.y() + ModeHelpLayout.PAD_Y + line * (f_96547_.f_92710_ + ModeHelpLayout.LINE_GAP) * ModeHelpLayout.TEXT_SCALE, 0);
            graphics.m_280168_().m_85841_(ModeHelpLayout.TEXT_SCALE, ModeHelpLayout.TEXT_SCALE, 1);
            graphics.m_280649_(f_96547_, banner.lines().get(line), 0, 0, OverlayRenderHelper.withAlpha(0xFFFFFFFF, help.alpha()), false);
            graphics.m_280168_().m_85849_();
        }
    }

    @Override
    public void m_86600_() {
        // Ticking also calls layout(), so a changed identity is requested even when no frame is
        // drawn.
        search.m_94120_();
        sets.tick();
        layout();
    }

    @Override
    public void m_7861_() {
        // Closing cancels pending layout jobs and discards unapplied keybind edits.
        jobs.cancelAll();
        if (keybinds != null) endEditing(false);
    }

    @Override
    public void m_7379_() { f_96541_.m_91152_(parent); }
}
