/* Stand-in for Minecraft 1.21.1 (not served here): a button that steps through a list of values. */
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final Component caption;
    private final List<T> values;
    private final Function<T, String> valueText;
    private final OnValueChange<T> onValueChange;
    private int index;

    private CycleButton(int x, int y, int width, int height, Component caption, List<T> values,
                        int index, Function<T, String> valueText, OnValueChange<T> onValueChange) {
        super(x, y, width, height, caption);
        this.caption = caption;
        this.values = values;
        this.index = index;
        this.valueText = valueText;
        this.onValueChange = onValueChange;
        updateMessage();
    }

    public static Builder<Boolean> onOffBuilder() {
        return new Builder<>(List.of(Boolean.TRUE, Boolean.FALSE), b -> b ? "ON" : "OFF");
    }

    public T getValue() {
        return values.get(index);
    }

    public void setValue(T value) {
        // An unlisted value leaves index -1, so getValue throws; the game keeps such a value.
        index = values.indexOf(value);
        updateMessage();
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        // Always steps forward; the game steps back when Shift is held.
        index = (index + 1) % values.size();
        updateMessage();
        onValueChange.onValueChange(this, getValue());
    }

    private void updateMessage() {
        setMessage(Component.literal(caption.getString() + ": " + valueText.apply(getValue())));
    }

    @FunctionalInterface
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final List<T> values;
        private final Function<T, String> valueText;
        private T initialValue;

        public Builder(List<T> values, Function<T, String> valueText) {
            this.values = values;
            this.valueText = valueText;
            this.initialValue = values.get(0);
        }

        public Builder<T> withInitialValue(T value) {
            this.initialValue = value;
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component caption,
                                     OnValueChange<T> onValueChange) {
            int i = values.indexOf(initialValue);
            if (i < 0) {
                throw new IllegalArgumentException("initial value is not one of the values: " + initialValue);
            }
            return new CycleButton<>(x, y, width, height, caption, values, i, valueText, onValueChange);
        }
    }
}
