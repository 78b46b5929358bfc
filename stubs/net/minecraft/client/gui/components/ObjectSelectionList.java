/* Stand-in for Minecraft 1.21.1 (not served here): a list of rows with one selected, scrolled by the mouse wheel. */
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> extends AbstractWidget {
    protected final Minecraft minecraft;
    protected final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private E selected;
    private double scrollAmount;

    public ObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.literal(""));
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    protected int addEntry(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    public List<E> children() {
        return Collections.unmodifiableList(entries);
    }

    public void setSelected(E entry) {
        this.selected = entry;
    }

    public E getSelected() {
        return selected;
    }

    public int getRowWidth() {
        return 220;
    }

    protected int getScrollbarPosition() {
        return getX() + width / 2 + 124;
    }

    private int rowTop(int index) {
        return getY() + 4 + index * itemHeight - (int) scrollAmount;
    }

    private int rowLeft() {
        return getX() + width / 2 - getRowWidth() / 2 + 2;
    }

    /**
     * Only rows wholly inside the list are drawn or clickable here; Minecraft also draws rows cut
     * at the edges, clipped to the list.
     */
    private boolean rowFits(int index) {
        return rowTop(index) >= getY() && rowTop(index) + itemHeight - 4 <= getY() + height;
    }

    /** Index of the shown row under the point, or -1. */
    private int rowAt(double mouseX, double mouseY) {
        if (!isMouseOver(mouseX, mouseY)) {
            return -1;
        }
        int left = rowLeft();
        if (mouseX < left || mouseX >= left + getRowWidth()) {
            return -1;
        }
        double offset = mouseY - (getY() + 4) + (int) scrollAmount;
        if (offset < 0) {
            return -1;
        }
        int index = (int) (offset / itemHeight);
        return index < entries.size() && rowFits(index) ? index : -1;
    }

    /**
     * This stub draws only the rows' contents; Minecraft's list also paints its background, an
     * outline on the selected row and a scrollbar.
     */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) {
            return;
        }
        int hovered = rowAt(mouseX, mouseY);
        int rowWidth = getRowWidth();
        int left = rowLeft();
        for (int i = 0; i < entries.size(); i++) {
            if (rowFits(i)) {
                entries.get(i).render(graphics, i, rowTop(i), left, rowWidth, itemHeight - 4,
                    mouseX, mouseY, i == hovered, partialTick);
            }
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!active) {
            return false;
        }
        int index = rowAt(mouseX, mouseY);
        return index >= 0 && entries.get(index).mouseClicked(mouseX, mouseY, button);
    }

    /** A notch moves the rows half a row, never past the first or the last row. */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int maxScroll = Math.max(0, entries.size() * itemHeight + 4 - (height - 4));
        scrollAmount = Math.max(0, Math.min(maxScroll, scrollAmount - scrollY * itemHeight / 2.0));
        return true;
    }

    public abstract static class Entry<E extends Entry<E>> {

        public abstract Component getNarration();

        public abstract void render(GuiGraphics graphics, int index, int top, int left, int width, int height,
                                    int mouseX, int mouseY, boolean isMouseOver, float partialTick);

        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            return false;
        }
    }
}
