/* Stand-in for Minecraft 1.21.1 (not served here): reading and writing uncompressed NBT, via adventure-nbt. */
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.IOException;
import java.nio.file.Path;

import net.kyori.adventure.nbt.BinaryTagIO;

public final class NbtIo {
    private NbtIo() {
    }

    /** Reads a named root compound (already decompressed), within the accounter's byte quota. */
    public static CompoundTag read(DataInput input, NbtAccounter accounter) throws IOException {
        return new CompoundTag(BinaryTagIO.reader(accounter.quota()).read(input));
    }

    /** Writes the compound uncompressed, with an empty root name. */
    public static void write(CompoundTag tag, Path path) throws IOException {
        BinaryTagIO.writer().write(tag.unwrap(), path, BinaryTagIO.Compression.NONE);
    }
}
