/*
 * Opens a three-row chat color picker for a player, with one wool button per chat color and the
 * spare slots filled by the menu. Each button's wool shade comes from getWoolByColor. The button
 * that matches the player's stored COLOR value glows and reads as selected. Clicking a button
 * clears the stored color if it is already selected, or stores the new one otherwise. Both paths
 * update the database, PlayerData and MDatas.playerColor together, then rebuild the menu so the
 * glow and lore match the new state.
 */
package me.evrerex.skillcore.utils.inventories;

import me.evrerex.datas.PlayerData;
import me.evrerex.datas.menus.ActionMenuItem;
import me.evrerex.datas.menus.ItemClickEvent;
import me.evrerex.datas.menus.ItemClickHandler;
import me.evrerex.datas.menus.ItemMenu;
import me.evrerex.datas.menus.MenuItem;
import me.evrerex.skillcore.AdminLenguage;
import me.evrerex.skillcore.Lang;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.utils.MDatas;

import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ChatColorGUI {
    public ChatColorGUI(Player p) {
        PlayerData playerData = PlayerData.getPlayer(p.getUniqueId());

        ItemMenu inv = new ItemMenu("\u00a77Colores en el chat", ItemMenu.Size.THREE_LINE);

        // A player with no color yet defaults to WHITE here, so the Blanco button shows as
        // selected. getWoolItem compares against this value and would otherwise call equals on
        // null.
        if (playerData.getData("COLOR") == null)
            playerData.setData("COLOR", ChatColor.WHITE.name());


        // Slots count from 0 in rows of nine, so 3–5 sit in the middle of the first row, and 11–15
        // and 20–24 centre the second and third rows.
        inv.setItem(3, getWoolItem(p, "&6Naranja", ChatColor.GOLD));
        inv.setItem(4, getWoolItem(p, "&bAqua", ChatColor.AQUA));
        inv.setItem(5, getWoolItem(p, "&eAmarillo", ChatColor.YELLOW));
        inv.setItem(11, getWoolItem(p, "&aLima", ChatColor.GREEN));
        inv.setItem(12, getWoolItem(p, "&dRosa", ChatColor.LIGHT_PURPLE));
        inv.setItem(13, getWoolItem(p, "&8Gris oscuro", ChatColor.DARK_GRAY));
        inv.setItem(14, getWoolItem(p, "&7Gris claro", ChatColor.GRAY));
        inv.setItem(15, getWoolItem(p, "&3Cian", ChatColor.DARK_AQUA));
        inv.setItem(20, getWoolItem(p, "&5Morado", ChatColor.DARK_PURPLE));
        inv.setItem(21, getWoolItem(p, "&1Azul", ChatColor.BLUE));
        inv.setItem(22, getWoolItem(p, "&fBlanco", ChatColor.WHITE));
        inv.setItem(23, getWoolItem(p, "&2Verde", ChatColor.DARK_GREEN));
        inv.setItem(24, getWoolItem(p, "&4Rojo", ChatColor.RED));
        inv.fillEmptySlots();

        inv.open(p);
    }

    /**
     * Maps a chat color to the wool data value of the closest dye: GOLD gives orange wool and BLUE
     * gives light blue. Dark and light variants such as AQUA and DARK_AQUA share one dye. Any
     * color without a case, such as BLACK or WHITE, falls through to white.
     */
    public short getWoolByColor(ChatColor c) {
        switch (c) {
            case DARK_AQUA:
            case AQUA:
                return DyeColor.CYAN.getWoolData();
            case DARK_GRAY:
                return DyeColor.BLACK.getWoolData();
            case DARK_BLUE:
                return DyeColor.BLUE.getWoolData();
            case GOLD:
                return DyeColor.ORANGE.getWoolData();
            case DARK_GREEN:
                return DyeColor.GREEN.getWoolData();
            case BLUE:
                return DyeColor.LIGHT_BLUE.getWoolData();
            case GREEN:
                return DyeColor.LIME.getWoolData();
            case LIGHT_PURPLE:
                return DyeColor.PINK.getWoolData();
            case DARK_PURPLE:
                return DyeColor.PURPLE.getWoolData();
            case DARK_RED:
            case RED:
                return DyeColor.RED.getWoolData();
            case GRAY:
                return DyeColor.SILVER.getWoolData();
            case YELLOW:
                return DyeColor.YELLOW.getWoolData();
            default:
                return DyeColor.WHITE.getWoolData();
        }
    }

    private MenuItem getWoolItem(Player p, String name, ChatColor color) {
        PlayerData playerData = PlayerData.getPlayer(p.getUniqueId());

        if(playerData.getData("COLOR") == null)
            playerData.setData("COLOR", ChatColor.WHITE.name());

        // The third argument is the damage value, which for wool selects its dye color.
        ItemStack item = new ItemStack(Material.WOOL, 1, getWoolByColor(color));

        ItemMeta meta = item.getItemMeta();

        // The selected color's stack gets the enchant glow, with the enchantment hidden; the menu item
        // below is built from this stack.
        if(playerData.getData("COLOR").equals(color.name())) {
            meta.addEnchant(Enchantment.DURABILITY, 10, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            item.setItemMeta(meta);
        }

        // The lore is chosen once, when the menu is built. The handler below reads COLOR again on
        // each click, because the stored value can change while this menu is open.
        return new ActionMenuItem(name, new ItemClickHandler() {
            @Override
            public void onItemClick(ItemClickEvent event) {
                // Clicking the already selected color clears it
                if(playerData.getData("COLOR") != null && playerData.getData("COLOR").equals(color.name())) {
                    // The name's & codes are translated so the %color% placeholder shows in the
                    // button's own color.
                    event.getPlayer().sendMessage(AdminLenguage.PREFIX.toString()+Lang.CHATCOLORNO.toString().replace("%color%", ChatColor.translateAlternateColorCodes('&', name)));
                    // Removing the color from the database, PlayerData and MDatas.playerColor
                    // keeps all three stores in agreement. The return stops the selection path
                    // below from saving the color again.
                    Main.getInstance().getSQLSystem().delColor(event.getPlayer().getUniqueId());
                    playerData.setData("COLOR", null);
                    MDatas.playerColor.remove(event.getPlayer().getUniqueId());
                    new ChatColorGUI(event.getPlayer());
                    return;
                }
                // Selecting writes the color's enum name to the same three stores that the
                // clearing path empties.
                Main.getInstance().getSQLSystem().setColor(event.getPlayer().getUniqueId(), color);
                PlayerData data = PlayerData.getPlayer(event.getPlayer().getUniqueId());
                data.setData("COLOR", color.name());
                MDatas.playerColor.put(event.getPlayer().getUniqueId(), color.name());

                // Reopening builds a fresh menu so the glow moves to the newly chosen button.
                new ChatColorGUI(event.getPlayer());
                event.getPlayer().sendMessage(AdminLenguage.PREFIX.toString()+Lang.CHATCOLOR.toString().replace("%color%", ChatColor.translateAlternateColorCodes('&', name)));


            }
        }, item, playerData.getData("COLOR").equals(color.name()) ? "&aColor seleccionado." : "&7Clic para seleccionar.");
    }

}
