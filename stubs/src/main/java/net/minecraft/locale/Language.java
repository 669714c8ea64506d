package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

/** Stand-in of the game's Language: en_us.json of each namespace, read from the classpath. */
public class Language {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    public static void load(Collection<String> namespaces) {
        TRANSLATIONS.clear();
        for (String namespace : namespaces) {
            try (InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
                if (in == null) continue;
                Map<String, String> entries = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() {}.getType());
                TRANSLATIONS.putAll(entries);
            } catch (IOException error) {
                throw new IllegalStateException(error);
            }
        }
    }

    /** The translation, or the key itself when there is none. */
    public static String translate(String key) { return TRANSLATIONS.getOrDefault(key, key); }
}
