package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.locale.Language;

/** Stand-in of the game's MutableComponent: literal text, or a key translated when read. */
public record MutableComponent(String text, String key, Object[] args) implements Component {
    @Override
    public String getString() {
        if (key == null) return text;
        return String.format(Language.translate(key), Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : arg).toArray());
    }
}
