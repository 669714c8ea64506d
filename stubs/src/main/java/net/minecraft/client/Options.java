package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import net.minecraftforge.client.settings.KeyModifier;

/**
 * Stand-in of the game's Options: the vanilla key mappings, kept in options.txt
 * as key_NAME:KEY[:MODIFIER] lines.
 */
public class Options {
    /** name, GLFW key name (m for a mouse button, - for none), category. */
    private static final String VANILLA = "attack m0 gameplay,use m1 gameplay,forward w movement,left a movement,"
            + "back s movement,right d movement,jump space movement,sneak left_shift movement,sprint left_control movement,"
            + "drop q inventory,inventory e inventory,chat t multiplayer,playerlist tab multiplayer,pickItem m2 gameplay,"
            + "command slash multiplayer,socialInteractions p multiplayer,screenshot f2 misc,togglePerspective f5 misc,"
            + "smoothCamera - misc,fullscreen f11 misc,spectatorOutlines - misc,swapOffhand f inventory,"
            + "saveToolbarActivator c creative,loadToolbarActivator x creative,advancements l misc,hotbar.1 1 inventory,"
            + "hotbar.2 2 inventory,hotbar.3 3 inventory,hotbar.4 4 inventory,hotbar.5 5 inventory,hotbar.6 6 inventory,"
            + "hotbar.7 7 inventory,hotbar.8 8 inventory,hotbar.9 9 inventory";
    /**
     * Only the vanilla mappings here; the game's array also holds those that mods register.
     */
    public KeyMapping[] f_92059_;
    private final Path file;
    private final Map<String, String> lines = new LinkedHashMap<>();

    public Options(Minecraft minecraft, File gameDirectory) {
        file = gameDirectory.toPath().resolve("options.txt");
        String[] entries = VANILLA.split(",");
        f_92059_ = new KeyMapping[entries.length];
        for (int index = 0; index < entries.length; index++) {
            String[] parts = entries[index].split(" ");
            boolean mouse = parts[1].startsWith("m") && parts[1].length() == 2;
            f_92059_[index] = new KeyMapping("key." + parts[0], mouse ? InputConstants.Type.MOUSE : InputConstants.Type.KEYSYM,
                    mouse ? parts[1].charAt(1) - '0' : InputConstants.glfwCode(parts[1]), "key.categories." + parts[2]);
        }
    }

    /**
     * A read failure throws here, whereas the game's load logs it and keeps the defaults.
     */
    public void m_92140_() throws IOException {
        if (!Files.exists(file)) return;
        for (String line : Files.readAllLines(file)) {
            if (line.indexOf(':') > 0) lines.put(line.substring(0, line.indexOf(':')), line.substring(line.indexOf(':') + 1));
        }
        for (KeyMapping mapping : f_92059_) {
            String[] value = lines.getOrDefault("key_" + mapping.m_90860_(), "").split(":");
            if (value[0].isEmpty()) continue;
            mapping.setKeyModifierAndCode(KeyModifier.valueFromString(value.length > 1 ? value[1] : ""), InputConstants.m_84851_(value[0]));
        }
    }

    public void m_92169_() {
        for (KeyMapping mapping : f_92059_) {
            KeyModifier modifier = mapping.getKeyModifier();
            lines.put("key_" + mapping.m_90860_(), mapping.m_90865_() + (modifier == KeyModifier.NONE ? "" : ":" + modifier));
        }
        StringBuilder text = new StringBuilder();
        lines.forEach((name, value) -> text.append(name).append(':').append(value).append('\n'));
        // Write failures throw here, whereas the game's save logs them.
        try {
            Files.writeString(file, text);
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }
}
