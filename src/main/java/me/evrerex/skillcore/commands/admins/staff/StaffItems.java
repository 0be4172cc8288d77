/*
 * Defines the staff hotbar items; each constant carries a material, a data value, an &-coded
 * display name and lore. toItemStack builds the item through MenuItem and stamps an NBT string tag
 * under core-item holding the constant's name. equals(ItemStack) and existItem read that tag back,
 * so an item is recognised by its tag, not by its look or display name.
 */
package me.evrerex.skillcore.commands.admins.staff;

import java.util.ArrayList;
import java.util.List;

import me.evrerex.datas.menus.MenuItem;

import net.minecraft.server.v1_8_R3.NBTTagCompound;
import net.minecraft.server.v1_8_R3.NBTTagString;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

public enum StaffItems {

    /* Invisible */
    VON(Material.INK_SACK, 8, "&bInvisible - &cNo"), VOFF(Material.INK_SACK, 10, "&bInvisible - &aSí"),

    /* Velocidad */
    SPEED(Material.SUGAR, "&bVelocidad: &a%speed%"),

    /* Teletransporte aleatorio */
    TPRANDOM(Material.BLAZE_ROD, "&bTeletransporte aleatorio"),

    /* Top */
    TOP(Material.BEACON, "&bTop"),

    /* Tools */
    TOOLS(Material.PAPER, "&bHerramientas de staff"),

    /* Editor */
    EDITORON(Material.GRASS, "&bEditor - &aSí"),
    EDITOROFF(Material.DIRT, "&bEditor - &cNo"),

    /* NoFall */
    NOFALL(Material.GOLD_BOOTS, "&bPrueba de NoFall"),

    /* Inventario */
    INVENTORY(Material.BOOK, "&bVer inventario"),

    /* Silla en mano */
    STACKER(Material.SADDLE, "&bMontura portable"),

    /* Ice */
    FREEZE(Material.PACKED_ICE, "&bCongelador"),

    /* AntiKB */
    ANTIKB(Material.BLAZE_ROD, "&bHerramienta de AntiKB"),

    /* WorldEdit Selection */
    WECOMPASS(Material.COMPASS, "&bWE Tool"),

    /* Staffs conectados */
    STAFFSONLINE(Material.SKULL_ITEM, "&bStaffs conectados");

    private final Material material;
    private final String name;
    private final int data;
    private final String[] lore;


    /**
     * Used by each constant without a data value, which then gets data 0.
     */
    StaffItems(Material material, String name, String... lore) {
        this.material = material;
        this.name = name;
        this.lore = lore;
        this.data = 0;
    }

    StaffItems(Material material, int data, String name, String... lore) {
        this.material = material;
        this.name = name;
        this.lore = lore;
        this.data = data;
    }


    /**
     * Static Utils
     */

    public static boolean existItem(ItemStack item) {
        if (item == null) return false;
        // The call items.equals(item) passes an ItemStack, so it resolves to the tag-comparing
        // overload below and not to Object.equals.
        for (StaffItems items : StaffItems.values()) {
            if (items.equals(item))
                return true;
        }
        return false;
    }


    /**
     * No constant passes any lore, so for every constant here this returns an empty list.
     */
    public List<String> getLore() {
        List<String> list = new ArrayList<>();
        for (String s : lore)
            list.add(ChatColor.translateAlternateColorCodes('&', s));

        return list;
    }

    public String getName() {
        return ChatColor.translateAlternateColorCodes('&', name);
    }

    public ItemStack toItemStack() {
        ItemStack item;
        // Here the argument is a StaffItems, so equals is the plain enum identity check, not the
        // tag comparison.
        if (this.equals(ANTIKB)) {
            item = new MenuItem(name, new ItemStack(material, 1, (short) data), lore).getFinalIcon();
            // addUnsafeEnchantment lets the level go past the enchantment's normal maximum.
            item.addUnsafeEnchantment(Enchantment.KNOCKBACK, 5);
        } else {
            if (this.equals(SPEED)) {
                // The speed label is always built showing level 1, whatever speed level the player
                // has stored.
                item = new MenuItem(name.replace("%speed%", "1"), new ItemStack(material, 1, (short) data), lore).getFinalIcon();
            } else {
                item = new MenuItem(name, new ItemStack(material, 1, (short) data), lore).getFinalIcon();
            }
        }
        // Tag the item with the enum name so it can be recognized later
        net.minecraft.server.v1_8_R3.ItemStack nms = CraftItemStack.asNMSCopy(item);
        // Any tag already on the copy is kept, and core-item is added beside it.
        NBTTagCompound compound = (nms.hasTag()) ? nms.getTag() : new NBTTagCompound();
        compound.set("core-item", new NBTTagString(this.name()));
        nms.setTag(compound);
        // The tag exists only on the NMS copy, so the returned Bukkit copy carries it and the item
        // built above does not.
        return CraftItemStack.asBukkitCopy(nms);
    }

    public boolean equals(ItemStack item) {
        net.minecraft.server.v1_8_R3.ItemStack nms = CraftItemStack.asNMSCopy(item);
        // If the copy comes back null, the item counts as no match.
        if (nms == null) return false;
        // An item without any tag is checked against a fresh empty compound instead of failing.
        NBTTagCompound compound = (nms.hasTag()) ? nms.getTag() : new NBTTagCompound();
        return compound.getString("core-item").equals(this.name());
    }

}
