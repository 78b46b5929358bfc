/* Stand-in for Minecraft 1.21.1 (not served here): 2D drawing; keeps the text it was asked to draw. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {

    /** One piece of drawn text; x is the left edge. */
    public record Text(String text, int x, int y, int color) {
    }

    private final List<Text> texts = new ArrayList<>();

    public void drawCenteredString(Font font, Component text, int centreX, int y, int color) {
        String s = text.getString();
        drawString(font, s, centreX - font.width(s) / 2, y, color);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        texts.add(new Text(text, x, y, color));
        return x + font.width(text);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        // Rectangles are not recorded.
    }

    public List<Text> getTexts() {
        return Collections.unmodifiableList(texts);
    }
}
