package net.minecraft.locale;

import com.google.gson.Gson;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

/** Stand-in of the game's Language: en_us.json of each namespace, read from the classpath. */
public class Language {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    public static void load(Collection<String> namespaces) {
        TRANSLATIONS.clear();
        for (String namespace : namespaces) {
            // Only en_us is read here; the game also lays the selected language over it.
            try (InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
                if (in == null) continue;
                new Gson().<Map<String, String>>fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class).forEach(TRANSLATIONS::put);
            } catch (IOException error) {
                throw new IllegalStateException(error);
            }
        }
    }

    /** The translation, or the key itself when there is none. */
    public static String translate(String key) { return TRANSLATIONS.getOrDefault(key, key); }
}
