/* Stand-in for Minecraft 1.21.1 (not served here): a kind of draw. */
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType LINES = new RenderType();

    public static RenderType lines() {
        return LINES;
    }
}
