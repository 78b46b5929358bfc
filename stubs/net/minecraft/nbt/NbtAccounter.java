/* Stand-in for Minecraft 1.21.1 (not served here): the byte quota for reading NBT. */
package net.minecraft.nbt;

public class NbtAccounter {
    private final long quota;

    private NbtAccounter(long quota) {
        this.quota = quota;
    }

    public static NbtAccounter create(long quota) {
        return new NbtAccounter(quota);
    }

    long quota() {
        return quota;
    }
}
