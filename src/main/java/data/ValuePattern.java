/*
 * Splits a pattern once into alternating literal text and placeholder keys. Every toString then
 * fills it in by asking the DashboardSource for each key's current string, so one compiled
 * PatternValue can be reused as values change. getText does both steps at once for a string
 * resource.
 */
package data;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import values.DashboardSource;

/**
 * Fills text patterns with dashboard values: each {key} is replaced by the key's current value
 * (nothing when the key has none), e.g. "Limit: {speed_limit_text} {speed_units_text}".
 */
public class ValuePattern {
    /**
     * Only letters, digits and underscores form a key; "{a-b}" or "{}" stay as literal text.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([A-Za-z0-9_]+)\\}");

    private final Context context;
    private final DashboardSource source;

    public ValuePattern(Context context, DashboardSource source) {
        this.context = context;
        this.source = source;
    }

    public PatternValue compile(String pattern) {
        return new PatternValue(pattern);
    }

    public String getText(int stringRes) {
        return compile(context.getString(stringRes)).toString();
    }

    /**
     * A pattern split into literal parts (even indexes) and keys (odd indexes).
     */
    public class PatternValue {
        private final List<String> parts = new ArrayList<>();
        private final String[] keys;

        PatternValue(String pattern) {
            // Keeps each key once, in first-seen order, for getKeys.
            Set<String> keySet = new LinkedHashSet<>();
            Matcher m = PLACEHOLDER.matcher(pattern);
            int start = 0;
            // Each match adds the text before it and then the key, and the tail is added after the
            // loop, so n placeholders give 2n+1 parts, some of them empty: "a{x}b{x}" gives "a",
            // "x", "b", "x", "".
            while (m.find()) {
                parts.add(pattern.substring(start, m.start()));
                parts.add(m.group(1));
                keySet.add(m.group(1));
                start = m.end();
            }
            parts.add(pattern.substring(start));
            keys = keySet.isEmpty() ? null : keySet.toArray(new String[0]);
        }

        /**
         * The keys the pattern reads, or null when it reads none.
         */
        public String[] getKeys() {
            return keys;
        }

        @Override
        public String toString() {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < parts.size(); i++) {
                if (i % 2 == 0) {
                    text.append(parts.get(i));
                } else {
                    String value = source.getString(parts.get(i));
                    if (value != null) {
                        text.append(value);
                    }
                }
            }
            return text.toString();
        }
    }
}
