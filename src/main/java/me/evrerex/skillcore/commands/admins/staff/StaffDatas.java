/*
 * Holds the staff state for the whole process as static collections keyed by Player. StaffCMD and
 * StaffUtils read and write these collections directly, with no wrapper or locking.
 */
package me.evrerex.skillcore.commands.admins.staff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class StaffDatas {

    public static ArrayList<Player> staffs = new ArrayList<>();

    public static ArrayList<Player> socialSpy = new ArrayList<>();

    /**
     * Speed level per player. joinStaff sets it to 1 if it is absent and maps levels 1 to 3 onto
     * walk and fly speeds.
     */
    public static HashMap<Player, Integer> playerSpeed = new HashMap<>();

    /**
     * joinStaff fills this map and the two inventory maps before it clears the player, and
     * leaveStaff restores the player from them.
     */
    public static Map<Player, Location> oldLocation = new HashMap<>();

    public static Map<Player, ItemStack[]> oldInventory = new HashMap<>();
    public static Map<Player, ItemStack[]> oldInventoryArmor = new HashMap<>();

    public static HashMap<Player, Player> freezedStaff = new HashMap<>();
    public static HashMap<Player, Player> staffFreezed = new HashMap<>();

}
