// Stand-in for the Minecraft server (CraftBukkit v1_8_R3): copies between Bukkit and NMS stacks,
// NBT tags included.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CraftItemStack {

    /** Null for nothing or air, as the server has no NMS stack for them. */
    public static net.minecraft.server.v1_8_R3.ItemStack asNMSCopy(ItemStack item) {
        if (item == null || item.getType() == Material.AIR)
            return null;
        net.minecraft.server.v1_8_R3.ItemStack nms = new net.minecraft.server.v1_8_R3.ItemStack(item.clone());
        nms.setTag(item.getTag());
        return nms;
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_8_R3.ItemStack nms) {
        // A null stack throws here; CraftBukkit returns air for it.
        ItemStack item = nms.getItem().clone();
        item.setTag(nms.getTag());
        return item;
    }
}
