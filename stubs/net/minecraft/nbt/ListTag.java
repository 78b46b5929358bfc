/* Stand-in for Minecraft 1.21.1 (not served here): an NBT list, held by adventure-nbt. */
package net.minecraft.nbt;

import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.IntBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;

public class ListTag {
    private final ListBinaryTag list;

    ListTag(ListBinaryTag list) {
        this.list = list;
    }

    public boolean isEmpty() {
        return list.size() == 0;
    }

    public int size() {
        return list.size();
    }

    public CompoundTag getCompound(int index) {
        if (index >= 0 && index < list.size() && list.get(index) instanceof CompoundBinaryTag c) {
            return new CompoundTag(c);
        }
        return new CompoundTag();
    }

    public int getInt(int index) {
        if (index >= 0 && index < list.size() && list.get(index) instanceof IntBinaryTag i) {
            return i.value();
        }
        return 0;
    }
}
