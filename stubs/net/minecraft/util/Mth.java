/* Stand-in for Minecraft 1.21.1 (not served here): small maths helpers. */
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;

    private Mth() {
    }

    public static float sin(float value) {
        return (float) Math.sin(value);
    }
}
