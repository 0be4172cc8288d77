/*
 * Shows one category of chat tags read from the tags file, with a side column for switching
 * categories. Each key under tags.<position> becomes a button. Locked tags show as a pane, and the
 * tag stored in MDatas.playerTag as "<position>.<key>" glows. Clicking an unlocked tag toggles it
 * in MDatas.playerTag and the database, then rebuilds this menu. The category buttons rebuild the
 * menu for another PageType with the same parent.
 */
package me.evrerex.skillcore.utils.inventories;

import java.util.ArrayList;
import java.util.List;

import me.evrerex.datas.menus.ActionMenuItem;
import me.evrerex.datas.menus.BackMenuItem;
import me.evrerex.datas.menus.ItemClickEvent;
import me.evrerex.datas.menus.ItemMenu;
import me.evrerex.datas.menus.MenuItem;
import me.evrerex.skillcore.AdminLenguage;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.utils.MDatas;
import me.evrerex.skillcore.utils.inventories.utils.CustomPage;
import me.evrerex.skillcore.utils.inventories.utils.PageType;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TagsGUI {

    private final Main instance;

    public TagsGUI(Player p, PageType type, ItemMenu parent) {
        instance = Main.getInstance();
        List<MenuItem> items = new ArrayList<>();
        int count = 0;
        // max counts every tag in the category, locked or not, for the counter shown in slot 50.
        int max = instance.getTagsFile().getCustomConfig().getConfigurationSection("tags."+type.getPosition()).getKeys(false).size();

        for(String s : instance.getTagsFile().getCustomConfig().getConfigurationSection("tags."+type.getPosition()).getKeys(false)) {
            ConfigurationSection tag = instance.getTagsFile().getCustomConfig().getConfigurationSection("tags."+type.getPosition()+"."+s);

            // The icon value must be a Material constant name; Material.valueOf throws
            // IllegalArgumentException for anything else.
            ItemStack item = new ItemStack(Material.valueOf(tag.getString("icon")));
            ItemMeta meta = item.getItemMeta();


            // An empty permission string marks a tag that anyone can use.
            String perm = tag.getString("permission");

            String lore = "&9» &bClic para seleccionar";

            // Locked tags are shown as a red pane; only unlocked ones are counted
            if(!perm.equals("") && !p.hasPermission(perm)) {
                item = new ItemStack(Material.STAINED_GLASS_PANE, 1,  (short) 14);
            } else count++;

            if(MDatas.playerTag.containsKey(p.getUniqueId()) && MDatas.playerTag.get(p.getUniqueId()).equals(type.getPosition()+"."+s)) {
                meta.addEnchant(Enchantment.DURABILITY, 5, true);
                meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                item.setItemMeta(meta);
                lore = "&9» &aTag seleccionado.";
            }

            items.add(new ActionMenuItem(tag.getString("name"), (ItemClickEvent e) -> {
                // The permission is checked again on click because the button for a locked tag
                // still carries this handler.
                if(!perm.equals("") && !p.hasPermission(perm)) {
                    return;
                }

                // The selection key joins the category position and the tag key. Position 1 and
                // key vip give "1.vip", so equal keys in different categories stay distinct.
                if(MDatas.playerTag.containsKey(p.getUniqueId()) && MDatas.playerTag.get(p.getUniqueId()).equals(type.getPosition()+"."+s)) {
                    MDatas.playerTag.remove(e.getPlayer().getUniqueId());
                    instance.getSQLSystem().delTag(e.getPlayer().getUniqueId());
                    e.getPlayer().sendMessage(AdminLenguage.PREFIX.toString()+"Has eliminado tu tag actual.");
                } else {
                    MDatas.playerTag.put(e.getPlayer().getUniqueId(), type.getPosition()+"."+s);
                    instance.getSQLSystem().setTag(e.getPlayer().getUniqueId(), type.getPosition() + "." + s);
                    e.getPlayer().sendMessage(AdminLenguage.PREFIX.toString()+"§7Has seleccionado el tag "+instance.color(tag.getString("name"))+"§7.");
                }
                // Rebuilding the menu refreshes the glow, the lore and the counter after the
                // change.
                new TagsGUI(p, type, parent);

            }, item, lore));
        }

        CustomPage page = new CustomPage("Tags - "+type.getName(), p, items);
        // The parent is passed on so the back button and the category switches return to the same
        // menu.
        page.setParent(parent);

        if(parent != null)
            page.addLockedItem(new BackMenuItem(parent), 49);

        // The counter reads unlocked over total: with 3 of 5 tags unlocked it shows 3/5.
        page.addLockedItem(new MenuItem("&b\u27A5 Tags: &a" + count + "/" + max, new ItemStack(Material.DIAMOND)), 50);
        // Each category takes the row given by its position, with its button in column 0 and a
        // pane in column 1, so position 2 uses slots 18 and 19. The current category's pane is
        // replaced by one with another data value.
        for(PageType types : PageType.values()) {
            List<String> lore = new ArrayList<>();
            page.setItem(types.getPosition()*9+1, new MenuItem(" ", new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 11)));

            if(types.equals(type)) {
                page.setItem(type.getPosition()*9+1, new MenuItem(" ", new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5)));
                lore.add("&b» &a¡Seleccionado!");
            } else lore.add("&b» &c¡Clic para seleccionar!");
            page.setItem(types.getPosition()*9, new ActionMenuItem(types.getName(), (event) -> {
                new TagsGUI(p, types, parent);
            }, new ItemStack(types.getMaterial()), lore));
        }

        // Slot 46 gets the same pane that marks the unselected categories.
        page.setItem(46, new MenuItem(" ", new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 11)));

        page.open(p);
    }

}
