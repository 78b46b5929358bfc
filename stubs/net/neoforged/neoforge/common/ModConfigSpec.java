/* Stand-in for NeoForge 21.1 (not served here): a config spec, its values read from a TOML file with night-config. */
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final Map<List<String>, String> sectionComments;
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(Map<List<String>, String> sectionComments, List<ConfigValue<?>> values) {
        this.sectionComments = sectionComments;
        this.values = values;
    }

    /**
     * Loads the values from a TOML file as NeoForge does: a missing file is written with the comments and
     * defaults, a value that is missing or out of its range is set back to its default and the file saved.
     */
    public void load(Path file) {
        boolean save = !Files.exists(file);
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
                .sync().preserveInsertionOrder().build()) {
            config.load();
            sectionComments.forEach(config::setComment);
            for (ConfigValue<?> value : values) {
                save |= value.load(config);
            }
            if (save) {
                config.save();
            }
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        /** The comment of the next section or value. */
        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (comment != null) {
                sectionComments.put(List.copyOf(path), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return define(new IntValue(valuePath(name), comment, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return define(new DoubleValue(valuePath(name), comment, defaultValue, min, max));
        }

        private List<String> valuePath(String name) {
            List<String> valuePath = new ArrayList<>(path);
            valuePath.add(name);
            return List.copyOf(valuePath);
        }

        private <V extends ConfigValue<?>> V define(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(sectionComments, values);
        }
    }

    /** A number in a range; it holds its default until its config is loaded. */
    public static class ConfigValue<T extends Number> implements Supplier<T> {
        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        private final double min;
        private final double max;
        private final Function<Number, T> type;
        private T value;

        ConfigValue(List<String> path, String comment, T defaultValue, double min, double max, Function<Number, T> type) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.type = type;
            this.value = defaultValue;
        }

        /** What the file holds as this value's type, or null when it is not such a number within the range. */
        private T read(Object raw) {
            if (raw instanceof Number number && type.apply(number).doubleValue() == number.doubleValue()
                    && number.doubleValue() >= min && number.doubleValue() <= max) {
                return type.apply(number);
            }
            return null;
        }

        /** Sets this value from the config, after setting the default there when it holds none in range; true when it did. */
        private boolean load(CommentedConfig config) {
            boolean reset = read(config.get(path)) == null;
            if (reset) {
                config.set(path, defaultValue);
            }
            config.setComment(path, comment);
            value = read(config.get(path));
            return reset;
        }

        @Override
        public T get() {
            return value;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue, min, max, Number::intValue);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, String comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue, min, max, Number::doubleValue);
        }
    }
}
