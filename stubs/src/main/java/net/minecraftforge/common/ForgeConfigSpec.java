// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec: only what the mod and the host call (see README).
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ForgeConfigSpec {
    private final List<IntValue> values;
    private final Map<String, String> comments;

    private ForgeConfigSpec(List<IntValue> values, Map<String, String> comments) {
        this.values = Collections.unmodifiableList(values);
        this.comments = Collections.unmodifiableMap(comments);
    }

    public List<IntValue> getValues() {
        return values;
    }

    /** Comment lines per dotted path (sections and values). */
    public Map<String, String> getComments() {
        return comments;
    }

    /** Loads dotted-path values; a missing, mistyped or out-of-range value is corrected to its default. */
    public void acceptConfig(Map<String, ?> config) {
        for (IntValue v : values) {
            Object o = config.get(String.join(".", v.path));
            v.value = o instanceof Integer i && i >= v.min && i <= v.max ? i : v.defaultValue;
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<IntValue> values = new ArrayList<>();
        private final Map<String, String> comments = new java.util.LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            takeComment();
            return this;
        }

        public Builder pop() {
            if (path.isEmpty()) throw new IllegalArgumentException("Attempted to pop off more levels than pushed");
            path.remove(path.size() - 1);
            return this;
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            if (defaultValue < min || defaultValue > max) throw new IllegalArgumentException("Default out of range: " + name);
            List<String> p = new ArrayList<>(path);
            p.add(name);
            IntValue v = new IntValue(List.copyOf(p), defaultValue, min, max);
            values.add(v);
            path.add(name);
            // The comment is stored as given, while Forge's written file also gets a range line
            // such as Range: 0 ~ 10.
            takeComment();
            path.remove(path.size() - 1);
            return v;
        }

        private void takeComment() {
            if (comment != null) comments.put(String.join(".", path), comment);
            comment = null;
        }

        public ForgeConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("Missing pop for " + path);
            return new ForgeConfigSpec(new ArrayList<>(values), comments);
        }
    }

    public static class IntValue {
        private final List<String> path;
        private final int defaultValue, min, max;
        private int value;

        IntValue(List<String> path, int defaultValue, int min, int max) {
            this.path = path;
            this.defaultValue = this.value = defaultValue;
            this.min = min;
            this.max = max;
        }

        /**
         * Returns the default before acceptConfig runs, whereas Forge throws IllegalStateException
         * for a value read before its config loads.
         */
        public Integer get() {
            return value;
        }

        public void set(Integer v) {
            value = v;
        }

        public List<String> getPath() {
            return path;
        }

        public Integer getDefault() {
            return defaultValue;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }
    }
}
