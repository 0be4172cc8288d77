/*
 * Shows one player a six-row view of another player's inventory. The view is built either from
 * saved armor and content arrays or from a PlayerInventory, and both constructors use the same
 * slot layout. Non-null items are packed from slot 0 and armor from slot 45, with filler panes
 * between them. A Recuperar button copies the armor and contents into whoever clicks it, then
 * closes the menu. When others is true, three info items show the target's health, food and level.
 */
package me.evrerex.skillcore.utils.inventories;

import me.evrerex.datas.menus.ActionMenuItem;
import me.evrerex.datas.menus.ItemClickEvent;
import me.evrerex.datas.menus.ItemClickHandler;
import me.evrerex.datas.menus.ItemMenu;
import me.evrerex.datas.menus.MenuItem;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class PlayerInvGUI {
    public PlayerInvGUI(ItemStack[] armor, ItemStack[] contents, Player target, Player p, boolean others) {
        ItemMenu inv = new ItemMenu("\u00a75Inventario de " + target.getName(), ItemMenu.Size.SIX_LINE);

        // Empty stacks are skipped, so items are packed without gaps and lose their original slot.
        // Contents with items only in slots 0 and 8 land in menu slots 0 and 1.
        int x = 0;
        for(ItemStack i : contents) {
            if(i != null) {
                inv.setItem(x, new MenuItem(i));
                x++;
            }
        }

        // Armor is packed the same way starting at 45, the first slot of the sixth row.
        int j = 45;
        for(ItemStack i : armor) {
            if(i != null) {
                inv.setItem(j, new MenuItem(i));
                j++;
            }
        }

        // The panes are set after the item loops, so they replace anything the loops placed in
        // slots 36–40 or 49.
        inv.setItem(36, new MenuItem(" ", new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 3)));
        inv.setItem(37, new MenuItem(" ", new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 3)));
        inv.setItem(38, new MenuItem(" ", new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 3)));
        inv.setItem(39, new MenuItem(" ", new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 3)));
        inv.setItem(40, new MenuItem(" ", new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 3)));
        inv.setItem(49, new MenuItem(" ", new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 3)));

        // The arrays passed to the constructor, nulls included, overwrite the clicker's whole
        // armor and inventory, not only the items that were shown.
        inv.setItem(50, new ActionMenuItem("&6Recuperar", new ItemClickHandler() {
            @Override
            public void onItemClick(ItemClickEvent event) {
                event.getPlayer().getInventory().setArmorContents(armor);
                event.getPlayer().getInventory().setContents(contents);
                event.setWillClose(true);
            }
        }, new ItemStack(Material.REDSTONE)));

        if(others) {
            // The cast truncates health, so 19.5 shows as 19.
            inv.setItem(51, new MenuItem("&6Vida: "+(int)target.getHealth(), new ItemStack(Material.APPLE)));
            inv.setItem(52, new MenuItem("&6Comida: "+target.getFoodLevel(), new ItemStack(Material.MELON)));
            inv.setItem(53, new MenuItem("&6Experciencia: "+target.getLevel(), new ItemStack(Material.EXP_BOTTLE)));
        }


        inv.open(p);
    }

    /**
     * Builds the same layout as the array constructor, but takes its items from a PlayerInventory.
     */
    public PlayerInvGUI(PlayerInventory pI, Player target, Player p, boolean others) {
        ItemMenu inv = new ItemMenu("\u00a75Inventario de " + target.getName(), ItemMenu.Size.SIX_LINE);

        int x = 0;
        for(ItemStack i : pI.getContents()) {
            if(i != null) {
                inv.setItem(x, new MenuItem(i));
                x++;
            }
        }

        int j = 45;
        for(ItemStack i : pI.getArmorContents()) {
            if(i != null) {
                inv.setItem(j, new MenuItem(i));
                j++;
            }
        }

        inv.setItem(36, new MenuItem(" ", new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 3)));
        inv.setItem(37, new MenuItem(" ", new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 3)));
        inv.setItem(38, new MenuItem(" ", new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 3)));
        inv.setItem(39, new MenuItem(" ", new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 3)));
        inv.setItem(40, new MenuItem(" ", new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 3)));
        inv.setItem(49, new MenuItem(" ", new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 3)));

        inv.setItem(50, new ActionMenuItem("&6Recuperar", new ItemClickHandler() {
            @Override
            public void onItemClick(ItemClickEvent event) {
                // Unlike the array constructor, this reads pI again at click time. It copies what
                // the inventory holds then, rather than what was shown when the menu opened.
                event.getPlayer().getInventory().setArmorContents(pI.getArmorContents());
                event.getPlayer().getInventory().setContents(pI.getContents());
                event.setWillClose(true);
            }
        }, new ItemStack(Material.REDSTONE)));

        if(others) {
            inv.setItem(51, new MenuItem("&6Vida: "+(int)target.getHealth(), new ItemStack(Material.APPLE)));
            inv.setItem(52, new MenuItem("&6Comida: "+target.getFoodLevel(), new ItemStack(Material.MELON)));
            inv.setItem(53, new MenuItem("&6Experciencia: "+target.getLevel(), new ItemStack(Material.EXP_BOTTLE)));
        }


        inv.open(p);
    }
}
