/* Stand-in for Minecraft 1.21.1 (not served here): a named-key NBT compound, held by adventure-nbt. */
package net.minecraft.nbt;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.kyori.adventure.nbt.NumberBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;

public class CompoundTag {
    private CompoundBinaryTag tag;

    public CompoundTag() {
        this(CompoundBinaryTag.empty());
    }

    CompoundTag(CompoundBinaryTag tag) {
        this.tag = tag;
    }

    CompoundBinaryTag unwrap() {
        return tag;
    }

    public boolean contains(String key) {
        return tag.get(key) != null;
    }

    /**
     * This stub matches the exact type id only; Minecraft's CompoundTag also accepts 99 as any
     * numeric type, which never matches here.
     */
    public boolean contains(String key, int typeId) {
        BinaryTag value = tag.get(key);
        if (value == null) {
            return false;
        }
        return value.type().id() == typeId;
    }

    public String getString(String key) {
        return tag.get(key) instanceof StringBinaryTag s ? s.value() : "";
    }

    public void putString(String key, String value) {
        tag = tag.putString(key, value);
    }

    public int getInt(String key) {
        return tag.get(key) instanceof NumberBinaryTag n ? n.intValue() : 0;
    }

    public ListTag getList(String key, int elementTypeId) {
        if (tag.get(key) instanceof ListBinaryTag list
                && (list.size() == 0 || list.elementType().id() == elementTypeId)) {
            return new ListTag(list);
        }
        return new ListTag(ListBinaryTag.empty());
    }
}
