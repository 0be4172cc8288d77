// Stand-in for the Minecraft server (Bukkit API): an item stack, its meta copied in and out as
// Bukkit copies it, and the NBT tags that CraftItemStack carries across.
package org.bukkit.inventory;

import java.util.Objects;

import net.minecraft.server.v1_8_R3.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack implements Cloneable {

    private final Material type;
    private final int amount;
    private final short durability;
    private ItemMeta meta;
    private NBTTagCompound tag;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    public short getDurability() {
        return durability;
    }

    public ItemMeta getItemMeta() {
        if (meta != null)
            return meta.clone();
        // Always gives a meta, even for AIR, where Bukkit's item factory gives null.
        return type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        // Always true, where Bukkit returns false for a meta that does not fit the material.
        return true;
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        meta = getItemMeta();
        meta.addEnchant(enchantment, level, true);
    }

    /** The tags beyond the meta (CraftItemStack's side). */
    public NBTTagCompound getTag() {
        return tag == null ? null : tag.clone();
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag == null ? null : tag.clone();
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount, durability);
        copy.setItemMeta(meta);
        copy.setTag(tag);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemStack))
            return false;
        ItemStack other = (ItemStack) o;
        return type == other.type && amount == other.amount && durability == other.durability
                && getItemMeta().equals(other.getItemMeta()) && Objects.equals(tag, other.tag);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability);
    }

    @Override
    public String toString() {
        String name = meta == null || meta.getDisplayName() == null ? "" : " \"" + meta.getDisplayName() + "\"";
        // Bukkit's form is ItemStack{TYPE x amount, meta}.
        return amount + "x" + type + (durability != 0 ? ":" + durability : "") + name;
    }
}
