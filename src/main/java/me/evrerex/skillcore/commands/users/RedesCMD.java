/*
 * Builds a five-row chest menu of staff groups and the server's social channels. Each staff button
 * reads its section from the staffs file when clicked, turns the entries into a
 * nick-to-name-and-lore map, and opens a four-row menu of player heads whose parent is this main
 * menu. Channel buttons send a prefixed language message and play a level-up sound, and the arrow
 * in the bottom row runs the servers command.
 */
package me.evrerex.skillcore.commands.users;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import me.evrerex.datas.menus.ActionMenuItem;
import me.evrerex.datas.menus.BackMenuItem;
import me.evrerex.datas.menus.ItemClickEvent;
import me.evrerex.datas.menus.ItemClickHandler;
import me.evrerex.datas.menus.ItemMenu;
import me.evrerex.datas.menus.MenuItem;
import me.evrerex.skillcore.AdminLenguage;
import me.evrerex.skillcore.Lang;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;
import me.evrerex.skillcore.utils.SkullCreator;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class RedesCMD extends Commd {

    public RedesCMD(Main instance) {
        super("redes", "",instance);
        setOnlyPlayer(true);
    }

    /**
     * Prefixes the enum's texture id with the texture-server address and lets SkullCreator build a
     * head from it. A new item is made on every call, so each run of the command builds eleven
     * heads: six staff and five channel.
     */
    public static ItemStack getSkull(SkullType type) {
        String s = "http://textures.minecraft.net/texture/" + type.getID();
        return SkullCreator.itemFromUrl(s);
    }

    @Override
    public void sendCommand(CommandSender sender, String cmd, String[] args) {

        // Five rows give 45 slots. Row two (9-17) holds the staff groups at 10-14 and 16, with 15
        // left as filler. Row four (27-35) holds the channels at 29-33, and 36 starts the last
        // row.
        ItemMenu menu = new ItemMenu("&bNuestras redes e información", ItemMenu.Size.FIVE_LINE);

        // Each handler captures menu, the local being built here, and passes it on as the parent
        // of the list menu. The section is fetched on every click rather than once when the menu
        // is built.
        menu.setItem(10, new ActionMenuItem("&a&lT-MODS", new ItemClickHandler() {
            @Override
            public void onItemClick(ItemClickEvent event) {
                final ConfigurationSection config = getInstance().getStaffsFile().getCustomConfig().getConfigurationSection("t-mods");
                menuFromSection(config, menu,event.getPlayer(), "&a&lT-MODS");
            }

        }, getSkull(SkullType.GREEN_BLOCK)));
        menu.setItem(11, new ActionMenuItem("&f&lMODS", new ItemClickHandler() {
            @Override
            public void onItemClick(ItemClickEvent event) {
                final ConfigurationSection config = getInstance().getStaffsFile().getCustomConfig().getConfigurationSection("mods");
                menuFromSection(config, menu,event.getPlayer(), "&f&lMODS");
            }

        }, getSkull(SkullType.WHITE_BLOCK)));
        menu.setItem(12, new ActionMenuItem("&d&lADMINS", new ItemClickHandler() {
            @Override
            public void onItemClick(ItemClickEvent event) {
                final ConfigurationSection config = getInstance().getStaffsFile().getCustomConfig().getConfigurationSection("admins");
                menuFromSection(config, menu,event.getPlayer(), "&d&lADMINS");
            }

        }, getSkull(SkullType.PINK_BLOCK)));
        menu.setItem(13, new ActionMenuItem("&9&lMANAGERS", new ItemClickHandler() {
            @Override
            public void onItemClick(ItemClickEvent event) {
                final ConfigurationSection config = getInstance().getStaffsFile().getCustomConfig().getConfigurationSection("managers");
                menuFromSection(config, menu,event.getPlayer(), "&9&lMANAGER");
            }

        }, getSkull(SkullType.BLUE_BLOCK)));
        menu.setItem(14, new ActionMenuItem("&e&lDEVS", new ItemClickHandler() {
            @Override
            public void onItemClick(ItemClickEvent event) {
                final ConfigurationSection config = getInstance().getStaffsFile().getCustomConfig().getConfigurationSection("devs");
                menuFromSection(config, menu,event.getPlayer(), "&e&lDEVS");
            }

        }, getSkull(SkullType.YELLOW_BLOCK)));
        menu.setItem(16, new ActionMenuItem("&c&lDUEÑOS", new ItemClickHandler() {
            @Override
            public void onItemClick(ItemClickEvent event) {
                final ConfigurationSection config = getInstance().getStaffsFile().getCustomConfig().getConfigurationSection("owners");
                menuFromSection(config, menu,event.getPlayer(), "&c&lDUEÑOS");
            }

        }, getSkull(SkullType.RED_BLOCK)));

        //fila 3
        menu.setItem(29, new ActionMenuItem("&5&lTEAMSPEAK", new ItemClickHandler() {
            @Override
            public void onItemClick(ItemClickEvent event) {
                event.getPlayer().sendMessage(AdminLenguage.PREFIX.toString() + Lang.TEAMSPEAK_MSG.toString());
                event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.LEVEL_UP, 1f,1f);
            }
        }, getSkull(SkullType.TEAMSPEAK)));
        menu.setItem(30, new ActionMenuItem("&b&lTWITTER", new ItemClickHandler() {
            @Override
            public void onItemClick(ItemClickEvent event) {
                event.getPlayer().sendMessage(AdminLenguage.PREFIX.toString() + Lang.TWITTER_MSG.toString());
                event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.LEVEL_UP, 1f,1f);
            }
        }, getSkull(SkullType.TWITTER)));
        menu.setItem(31, new ActionMenuItem("&9&lDISCORD", new ItemClickHandler() {
            @Override
            public void onItemClick(ItemClickEvent event) {
                event.getPlayer().sendMessage(AdminLenguage.PREFIX.toString() + Lang.DISCORD_MSG.toString());
                event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.LEVEL_UP, 1f,1f);
            }
        }, getSkull(SkullType.DISCORD)));
        menu.setItem(32, new ActionMenuItem("&6&lPÁGINA WEB", new ItemClickHandler() {
            @Override
            public void onItemClick(ItemClickEvent event) {
                event.getPlayer().sendMessage(AdminLenguage.PREFIX.toString() + Lang.WEB_MSG.toString());
                event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.LEVEL_UP, 1f,1f);
            }
        }, getSkull(SkullType.WEBSITE)));
        menu.setItem(33, new ActionMenuItem("&e&lTIENDA", new ItemClickHandler() {
            @Override
            public void onItemClick(ItemClickEvent event) {
                event.getPlayer().sendMessage(AdminLenguage.PREFIX.toString() + Lang.SHOP_MSG.toString());
                event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.LEVEL_UP, 1f,1f);
            }
        }, getSkull(SkullType.SHOP)));

        //back

        menu.setItem(36, new ActionMenuItem("&cVolver", new ItemClickHandler() {
            @Override
            public void onItemClick(ItemClickEvent event) {
                // Goes back by making the player run the servers command, since this top menu has
                // no parent set.
                event.getPlayer().performCommand("servers");
            }
        }, new ItemStack(Material.ARROW)));

        // Called after every setItem so the panes (stained glass, data value 3) fill only the
        // slots still unset.
        menu.fillEmptySlots(new MenuItem(" ", new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)3)));
        // The cast relies on the player-only flag set in the constructor.
        menu.open((Player) sender);
    }


    /**
     * Each child key of the section is read for its nick, name and lore. The nick becomes the map
     * key and the head owner, and name maps to a copy of lore. A key named none, in any case,
     * sends the no-staff notice and returns at once. Because hash is keyed on nick, two entries
     * with the same nick keep only the later one.
     */
    private void menuFromSection(final ConfigurationSection config, final ItemMenu parent, final Player p, final String name) {
        final HashMap<String, HashMap<String,ArrayList<String>>> hash = new HashMap<>();
        for (String s : config.getKeys(false)) {
            if(s.equalsIgnoreCase("none")){
                this.noneStaff(p);
                return;
            }
            final HashMap<String, ArrayList<String>> nameLore = new HashMap<>();
            nameLore.put(config.getString(s + ".name"), new ArrayList<>(config.getStringList(s + ".lore")));
            hash.put(config.getString(s + ".nick"), nameLore);
            // The list menu is rebuilt and opened after each key. With keys a, b and c, three
            // menus open in turn, and the last one, holding all three heads, is the one left
            // showing.
            this.skullListMenu(name, parent, hash).open(p);
        }
    }

    /**
     * Shared reply for an empty staff group: a prefixed message plus a bass note.
     */
    private void noneStaff(final Player p){
        p.sendMessage(AdminLenguage.PREFIX.toString() + Lang.NO_STAFF.toString());
        p.playSound(p.getLocation(), Sound.NOTE_BASS, 1f,1f);
    }

    /**
     * Builds a four-row (36-slot) menu with the given title, and puts a back item at 31, the
     * middle of the last row.
     */
    private ItemMenu skullListMenu(String title, ItemMenu parent, HashMap<String, HashMap<String, ArrayList<String>>> skulls) {
        ItemMenu menu = new ItemMenu(title, ItemMenu.Size.FOUR_LINE);
        menu.setParent(parent);
        // These 14 slots are the middle cells of rows two and three; nicks past the fourteenth are
        // left out.
        int[] slots = {10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25};
        // The menu is filled first and then the 14 head slots are cleared, so cells with no head
        // stay empty instead of showing a pane.
        menu.fillEmptySlots(new MenuItem(" ", new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)3)));
        for (int x : slots) {
            menu.setItem(x, null);
        }
        int x = 0;
        // HashMap key order does not follow config order, so heads can land in any slot order. The
        // x check stops after 14 heads.
        for(String skull : skulls.keySet()){
            if (x == slots.length) break;
            ItemStack item = new ItemStack(Material.SKULL_ITEM, 1, (short)3);
            SkullMeta meta = (SkullMeta) item.getItemMeta();
            meta.setOwner(skull);
            item.setItemMeta(meta);
            final HashMap<String, ArrayList<String>> hash = skulls.get(skull);
            final ArrayList<String> lname = new ArrayList<>(hash.keySet());
            // Each inner map built by menuFromSection has one entry, so lname has size 1,
            // nextInt(1) returns 0, and that single display name is always chosen.
            String name = lname.get(new Random().nextInt(lname.size()));
            menu.setItem(slots[x], new MenuItem(name, item, hash.get(name)));
            x++;
        }
        menu.setItem(31, new BackMenuItem(null));
        return menu;
    }

    /**
     * Holds the texture ids that getSkull appends to the address. Each constant backs one button
     * in the main menu, and the strings are used exactly as written.
     */
    private enum SkullType {
        GREEN_BLOCK("fae119a2382eda864b244fa8c53ac3e544163103ee66795f0cd6c64f7abb8cf1"),
        WHITE_BLOCK("41e139c5db548f9a3a4fefa5ada3fb7c4e66805cff4b6f86dcb48062ddb91c8e"),
        PINK_BLOCK("a497650457c69cffcbcf680eeb6a231a6abeb00cca5eadd7c1c68900d782e3b9"),
        BLUE_BLOCK("4fc7985396052fec5a223e647e179fd487fd68e24415e1962359a4a96fbce1b7"),
        YELLOW_BLOCK("b21999437b1de2c4720aad432b2ea5382e1548277523f25b0f55c39a01c2a9c0"),
        RED_BLOCK("b45e85edda1a81d224adb713b13b7038d5cc6becd98a716b8a3dec7e3a0f9817"),
        TWITTER("3685a0be743e9067de95cd8c6d1ba21ab21d37371b3d597211bb75e43279"),
        TEAMSPEAK("9d52f0a6f43ef7a1564ebfa20ad8c8e7f694a1f26c2bae30376dbb3ca31636eb"),
        DISCORD("4d42337be0bdca2128097f1c5bb1109e5c633c17926af5fb6fc20000011aeb53"),
        WEBSITE("c69196b330c6b8962f23ad5627fb6ecce472eaf5c9d44f791f6709c7d0f4dece"),
        SHOP("c42070acc814bc946e59879ec7da45de984d3ee9a159393defb59853abe3b6");
        private final String id;

        SkullType(String id) {
            this.id = id;
        }

        public String getID() {
            return this.id;
        }
    }
}
