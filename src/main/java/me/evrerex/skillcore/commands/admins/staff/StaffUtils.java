/*
 * Puts players into staff mode, takes them out again and refreshes the staff-list menu. joinStaff
 * saves the player's inventory, armour and location into StaffDatas, sets the STAFF and VANISH
 * data flags, and switches the player to creative with flight. It also applies the stored speed
 * level and hands out the tagged StaffItems. leaveStaff clears the flags and restores the saved
 * state from the entries joinStaff wrote, so joinStaff must come first for that player. Both
 * methods end by updating the nametag prefix and firing StaffUpdateEvent.
 */
package me.evrerex.skillcore.commands.admins.staff;

import me.evrerex.datas.PlayerData;
import me.evrerex.datas.events.StaffUpdateEvent;
import me.evrerex.skillcore.apis.NametagEdit;
import me.evrerex.skillcore.utils.MDatas;
import me.evrerex.skillcore.utils.inventories.StaffOnlineGUI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class StaffUtils {

    public static void updateStaffsMenu() {

        // Reopens StaffOnlineGUI only for staff whose open view is that menu. The menu is
        // recognised by its translated title, which is the same text as the STAFFSONLINE item
        // name.
        for (Player p : StaffDatas.staffs) {

            if (p.getOpenInventory() != null) {

                InventoryView view = p.getOpenInventory();

                if (view.getTitle() != null && !view.getTitle().equalsIgnoreCase("")) {

                    // Compares against the title as the menu shows it, with its colours translated.
                    if (view.getTitle().equals(ChatColor.translateAlternateColorCodes('&', "&bStaffs conectados"))) {

                        new StaffOnlineGUI(p);

                    } else {
                        continue;
                    }

                } else {
                    continue;
                }
            }
        }
    }

    public static void joinStaff(Player p) {
        PlayerData data = PlayerData.getPlayer(p.getUniqueId());
        data.setData("STAFF", true);
        data.setData("VANISH", true);

        p.setGameMode(GameMode.CREATIVE);
        // The contents are saved before the clear below; in the reverse order an empty inventory
        // would be stored.
        StaffDatas.oldInventory.put(p, p.getInventory().getContents());
        StaffDatas.oldInventoryArmor.put(p, p.getInventory().getArmorContents());
        StaffDatas.oldLocation.put(p, p.getLocation());

        p.getInventory().clear();
        p.getInventory().setHelmet(new ItemStack(Material.AIR));
        p.getInventory().setChestplate(new ItemStack(Material.AIR));
        p.getInventory().setLeggings(new ItemStack(Material.AIR));
        p.getInventory().setBoots(new ItemStack(Material.AIR));

        // New players start at level 1. Levels 1 to 3 pick the walk/fly speeds, and level 1 gives
        // 0.2/0.1, the values leaveStaff resets to. Any other stored value leaves the current
        // speeds unchanged.
        StaffDatas.playerSpeed.putIfAbsent(p, 1);
        switch (StaffDatas.playerSpeed.get(p)) {
            case 1:
                p.setWalkSpeed(0.2f);
                p.setFlySpeed(0.1f);
                break;
            case 2:
                p.setWalkSpeed(0.5f);
                p.setFlySpeed(0.5f);
                break;
            case 3:
                p.setWalkSpeed(0.9f);
                p.setFlySpeed(0.9f);
                break;
        }
        StaffDatas.staffs.add(p);
        MDatas.vanished.put(p.getUniqueId(), true);
        p.getPlayer().setAllowFlight(true);
        // Slots 3 and 4 stay empty. Slot 6 gets VOFF, whose label reads invisible yes, which
        // matches the vanish flag set above.
        p.getInventory().setItem(0, StaffItems.INVENTORY.toItemStack());
        p.getInventory().setItem(1, StaffItems.TPRANDOM.toItemStack());
        p.getInventory().setItem(2, StaffItems.STAFFSONLINE.toItemStack());
        p.getInventory().setItem(5, StaffItems.TOP.toItemStack());
        p.getInventory().setItem(6, StaffItems.VOFF.toItemStack());
        p.getInventory().setItem(7, StaffItems.TOOLS.toItemStack());
        p.getInventory().setItem(8, StaffItems.FREEZE.toItemStack());


        NametagEdit.updatePrefix(p);
        Bukkit.getPluginManager().callEvent(new StaffUpdateEvent(p, data));
    }

    public static boolean leaveStaff(Player p) {
        PlayerData data = PlayerData.getPlayer(p.getUniqueId());
        // Setting the flags to null is what turns them off, since the teleport commands test STAFF
        // against null.
        data.setData("STAFF", null);
        data.setData("VANISH", null);


        p.setWalkSpeed(0.2f);
        p.setFlySpeed(0.1f);
        // The game mode always goes back to survival, not to the mode the player had before
        // joinStaff.
        p.setGameMode(GameMode.SURVIVAL);
        p.teleport(StaffDatas.oldLocation.get(p));
        // The saved entries stay in the maps until the next joinStaff overwrites them.
        p.getInventory().setContents(StaffDatas.oldInventory.get(p));
        p.getInventory().setArmorContents(StaffDatas.oldInventoryArmor.get(p));
        StaffDatas.staffs.remove(p);
        MDatas.vanished.remove(p.getUniqueId());
        p.getPlayer().setAllowFlight(false);

        for (Player all : Bukkit.getOnlinePlayers()) {
            all.showPlayer(p);
        }

        NametagEdit.updatePrefix(p);
        Bukkit.getPluginManager().callEvent(new StaffUpdateEvent(p, data));

        // Always returns true, so StaffCMD's success branch always runs.
        return true;
    }
}
