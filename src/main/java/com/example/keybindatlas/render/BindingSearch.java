/*
 * Checks whether every whitespace-separated term of a query appears in the lower-cased text "mod
 * binding". It caches the split terms for each raw query and the combined text for each
 * mod/binding pair.
 */
package com.example.keybindatlas.render;

import com.example.keybindatlas.BoundedCache;

import java.util.Locale;
import java.util.Map;

/** Case-insensitive AND search across the mod and binding names. */
public final class BindingSearch {
    private record Entry(String mod, String binding) {}

    /** Bounded so repeated searches do not grow the caches without limit. */
    private static final Map<String, String[]> TERMS = new BoundedCache<>(128);
    private static final Map<Entry, String> TEXT = new BoundedCache<>(4096);

    private BindingSearch() {}

    public static String normalize(String query) {
        return query.strip().toLowerCase(Locale.ROOT);
    }

    public static boolean matches(String query, String mod, String binding) {
        // The cache key is the raw query, so the same words with different spacing get separate
        // entries. A blank query splits into one empty term, which every text contains, so it
        // matches everything.
        String[] terms = TERMS.computeIfAbsent(query, value -> normalize(value).split("\\s+"));
        // A null name becomes empty text. Terms contain no whitespace, so no term can match across
        // the joining space.
        String text = TEXT.computeIfAbsent(new Entry(mod, binding), entry -> (
                (entry.mod() == null ? "" : entry.mod()) + ' '
                        + (entry.binding() == null ? "" : entry.binding())
        ).toLowerCase(Locale.ROOT));
        for (String term : terms) {
            if (!text.contains(term)) return false;
        }
        return true;
    }
}
