package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.logging.LogUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.client.settings.KeyModifier;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in of the game's Options: the vanilla key mappings and the GUI scale, kept in options.txt
 * as key_NAME:KEY[:MODIFIER] lines.
 */
public class Options {
    public KeyMapping[] f_92059_;
    /** The GUI scale (guiScale in options.txt); 0 picks 2. */
    public int guiScale;
    private final Path file;
    private final Map<String, String> other = new LinkedHashMap<>();

    public Options(Minecraft minecraft, File gameDirectory) {
        file = gameDirectory.toPath().resolve("options.txt");
        List<KeyMapping> keys = new ArrayList<>(List.of(
                new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, "key.categories.gameplay"),
                new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, "key.categories.gameplay"),
                new KeyMapping("key.forward", GLFW.GLFW_KEY_W, "key.categories.movement"),
                new KeyMapping("key.left", GLFW.GLFW_KEY_A, "key.categories.movement"),
                new KeyMapping("key.back", GLFW.GLFW_KEY_S, "key.categories.movement"),
                new KeyMapping("key.right", GLFW.GLFW_KEY_D, "key.categories.movement"),
                new KeyMapping("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement"),
                new KeyMapping("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement"),
                new KeyMapping("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL, "key.categories.movement"),
                new KeyMapping("key.drop", GLFW.GLFW_KEY_Q, "key.categories.inventory"),
                new KeyMapping("key.inventory", GLFW.GLFW_KEY_E, "key.categories.inventory"),
                new KeyMapping("key.chat", GLFW.GLFW_KEY_T, "key.categories.multiplayer"),
                new KeyMapping("key.playerlist", GLFW.GLFW_KEY_TAB, "key.categories.multiplayer"),
                new KeyMapping("key.pickItem", InputConstants.Type.MOUSE, 2, "key.categories.gameplay"),
                new KeyMapping("key.command", GLFW.GLFW_KEY_SLASH, "key.categories.multiplayer"),
                new KeyMapping("key.socialInteractions", GLFW.GLFW_KEY_P, "key.categories.multiplayer"),
                new KeyMapping("key.screenshot", GLFW.GLFW_KEY_F2, "key.categories.misc"),
                new KeyMapping("key.togglePerspective", GLFW.GLFW_KEY_F5, "key.categories.misc"),
                new KeyMapping("key.smoothCamera", -1, "key.categories.misc"),
                new KeyMapping("key.fullscreen", GLFW.GLFW_KEY_F11, "key.categories.misc"),
                new KeyMapping("key.spectatorOutlines", -1, "key.categories.misc"),
                new KeyMapping("key.swapOffhand", GLFW.GLFW_KEY_F, "key.categories.inventory"),
                new KeyMapping("key.saveToolbarActivator", GLFW.GLFW_KEY_C, "key.categories.creative"),
                new KeyMapping("key.loadToolbarActivator", GLFW.GLFW_KEY_X, "key.categories.creative"),
                new KeyMapping("key.advancements", GLFW.GLFW_KEY_L, "key.categories.misc")));
        for (int slot = 1; slot <= 9; slot++) {
            keys.add(new KeyMapping("key.hotbar." + slot, GLFW.GLFW_KEY_0 + slot, "key.categories.inventory"));
        }
        f_92059_ = keys.toArray(new KeyMapping[0]);
    }

    public void m_92140_() {
        if (!Files.exists(file)) return;
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                int colon = line.indexOf(':');
                if (colon > 0) other.put(line.substring(0, colon), line.substring(colon + 1));
            }
        } catch (IOException error) {
            LogUtils.getLogger().error("Failed to load options", error);
        }
        guiScale = Integer.parseInt(other.getOrDefault("guiScale", "0"));
        for (KeyMapping mapping : f_92059_) {
            String value = other.get("key_" + mapping.m_90860_());
            if (value == null) continue;
            String[] parts = value.split(":");
            mapping.setKeyModifierAndCode(KeyModifier.valueFromString(parts.length > 1 ? parts[1] : "NONE"),
                    InputConstants.m_84851_(parts[0]));
        }
        KeyMapping.m_90854_();
    }

    public void m_92169_() {
        other.put("guiScale", String.valueOf(guiScale));
        for (KeyMapping mapping : f_92059_) {
            KeyModifier modifier = mapping.getKeyModifier();
            other.put("key_" + mapping.m_90860_(), mapping.m_90865_() + (modifier == KeyModifier.NONE ? "" : ":" + modifier));
        }
        StringBuilder text = new StringBuilder();
        other.forEach((name, value) -> text.append(name).append(':').append(value).append('\n'));
        try {
            Files.writeString(file, text, StandardCharsets.UTF_8);
        } catch (IOException error) {
            LogUtils.getLogger().error("Failed to save options", error);
        }
    }

    public void m_92159_(KeyMapping mapping, InputConstants.Key key) {
        mapping.m_90848_(key);
        m_92169_();
    }
}
