// Stand-in for the Minecraft server (Bukkit API): a player's 36 slots, armour and held slot.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {

    /** Boots, leggings, chestplate, helmet. */
    private ItemStack[] armor = new ItemStack[4];
    private int heldSlot;

    public PlayerInventory(InventoryHolder holder) {
        super(holder, InventoryType.PLAYER, 36, InventoryType.PLAYER.getTitle());
    }

    public ItemStack[] getArmorContents() {
        return armor.clone();
    }

    public void setArmorContents(ItemStack[] armor) {
        this.armor = Arrays.copyOf(armor, 4);
    }

    public ItemStack getHelmet() {
        return armor[3];
    }

    public void setHelmet(ItemStack item) {
        armor[3] = item;
    }

    public ItemStack getChestplate() {
        return armor[2];
    }

    public void setChestplate(ItemStack item) {
        armor[2] = item;
    }

    public ItemStack getLeggings() {
        return armor[1];
    }

    public void setLeggings(ItemStack item) {
        armor[1] = item;
    }

    public ItemStack getBoots() {
        return armor[0];
    }

    public void setBoots(ItemStack item) {
        armor[0] = item;
    }

    public int getHeldItemSlot() {
        return heldSlot;
    }

    public void setHeldItemSlot(int slot) {
        // Any value is kept, where Bukkit throws unless the slot is 0 to 8.
        heldSlot = slot;
    }

    public ItemStack getItemInHand() {
        return getItem(heldSlot);
    }

    public void setItemInHand(ItemStack item) {
        setItem(heldSlot, item);
    }
}
