/* Stand-in for Minecraft 1.21.1 (not served here): chat colours and styles. */
package net.minecraft;

public enum ChatFormatting {
    GOLD, GRAY, GREEN, YELLOW, WHITE, BOLD, ITALIC
}
