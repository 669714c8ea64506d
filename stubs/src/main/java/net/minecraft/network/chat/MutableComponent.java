package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.locale.Language;

/** Stand-in of the game's MutableComponent; a translatable one is translated when read. */
public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        if (key == null) return text;
        Object[] values = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
        return String.format(Language.translate(key), values);
    }

    @Override
    public String toString() {
        return getString();
    }
}
