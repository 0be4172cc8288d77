package me.evrerex.skillcore.utils;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import me.evrerex.datas.PlayerData;
import me.evrerex.datas.events.NickUpdateEvent;
import me.evrerex.skillcore.Main;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityEquipment;
import net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps each player's inventory as it was at death and rewrites how a player's name appears to
 * other online clients.
 */
public class BaseUtils implements Listener {

    /**
     * Keyed by Player objects with no removal, so entries stay until the same player dies again
     * and overwrites them.
     */
    private static final HashMap<Player, ItemStack[]> playerInventoryStorageArmor = new HashMap<>();
    private static final HashMap<Player, ItemStack[]> playerInventoryStorageContents = new HashMap<>();

    /**
     * Returns null when the player has not died since the maps were filled.
     */
    public static ItemStack[] getLastInventoryArmor(Player p){
        return playerInventoryStorageArmor.get(p);
    }

    public static ItemStack[] getLastInventoryContents(Player p) {
        return playerInventoryStorageContents.get(p);
    }
    /**
     * Stores the arrays as returned by the inventory; nothing here copies the individual items.
     */
    public void saveInventory(Player p) {
        playerInventoryStorageArmor.put(p,p.getInventory().getArmorContents());
        playerInventoryStorageContents.put(p,p.getInventory().getContents());
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e){
        saveInventory(e.getEntity());
    }

    /**
     * With renew false, shows the stored real name again; with renew true, shows the NICK data,
     * which becomes the text "null" when that data is absent.
     */
    public static void setNick(Player p, boolean renew) {
        final PlayerData playerData = PlayerData.getPlayer(p.getUniqueId());
        String name = playerData.getName();
        if (renew) {
            name = playerData.getData("NICK") + "";
        }
        // The player never gets these packets, so they keep seeing their own profile while
        // everyone else is refreshed.
        for (Player pl : Bukkit.getOnlinePlayers()) {
            if (pl.equals(p) || p.equals(pl)) {
                continue;
            }
            ((CraftPlayer)pl).getHandle().playerConnection.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER, new EntityPlayer[] { ((CraftPlayer)p).getHandle() }));
            // The profile is shared, so it is rewritten once per viewer with the same value; with
            // no other online players the name is never changed.
            final GameProfile gp = ((CraftPlayer)p).getProfile();
            try {
                final Field nameField = GameProfile.class.getDeclaredField("name");
                // setAccessible lets the final instance field be set.
                nameField.setAccessible(true);
                nameField.set(gp, name);
            }
            catch (IllegalAccessException | NoSuchFieldException ex2) {
                // A failed reflection aborts the whole loop, so viewers after this one keep the
                // old name.
                throw new IllegalStateException(ex2);
            }
            ((CraftPlayer)pl).getHandle().playerConnection.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, new EntityPlayer[] { ((CraftPlayer)p).getHandle() }));
            ((CraftPlayer)pl).getHandle().playerConnection.sendPacket(new PacketPlayOutEntityDestroy(new int[] { p.getEntityId() }));
            ((CraftPlayer)pl).getHandle().playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(((CraftPlayer)p).getHandle()));
            // Respawning the entity leaves the viewer with no armor shown, so each piece is sent
            // again; slots 4 to 1 run helmet to boots.
            if (p.getInventory().getHelmet() != null) {
                final PacketPlayOutEntityEquipment packet = new PacketPlayOutEntityEquipment(p.getEntityId(), 4, CraftItemStack.asNMSCopy(p.getInventory().getHelmet()));
                ((CraftPlayer)pl).getHandle().playerConnection.sendPacket(packet);
            }
            if (p.getInventory().getChestplate() != null) {
                final PacketPlayOutEntityEquipment packet = new PacketPlayOutEntityEquipment(p.getEntityId(), 3, CraftItemStack.asNMSCopy(p.getInventory().getChestplate()));
                ((CraftPlayer)pl).getHandle().playerConnection.sendPacket(packet);
            }
            if (p.getInventory().getLeggings() != null) {
                final PacketPlayOutEntityEquipment packet = new PacketPlayOutEntityEquipment(p.getEntityId(), 2, CraftItemStack.asNMSCopy(p.getInventory().getLeggings()));
                ((CraftPlayer)pl).getHandle().playerConnection.sendPacket(packet);
            }
            if (p.getInventory().getBoots() != null) {
                final PacketPlayOutEntityEquipment packet = new PacketPlayOutEntityEquipment(p.getEntityId(), 1, CraftItemStack.asNMSCopy(p.getInventory().getBoots()));
                ((CraftPlayer)pl).getHandle().playerConnection.sendPacket(packet);
            }
        }
        // Fired five ticks later so listeners run after the packets have been sent.
        Bukkit.getScheduler().runTaskLater(Main.getInstance(), () -> Bukkit.getPluginManager().callEvent(new NickUpdateEvent(p)), 5L);
    }

    /**
     * Same refresh as setNick, but with an explicit name and only for the listed viewers; viewers
     * left out still get the new profile name on their next respawn packet.
     */
    public static void setPlayerNick(Player p, String nick, List<Player> players) {
        for (Player pl : players) {
            if (pl.equals(p) || p.equals(pl)) {
                continue;
            }
            ((CraftPlayer)pl).getHandle().playerConnection.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER, new EntityPlayer[] { ((CraftPlayer)p).getHandle() }));
            final GameProfile gp = ((CraftPlayer)p).getProfile();
            try {
                final Field nameField = GameProfile.class.getDeclaredField("name");
                nameField.setAccessible(true);
                nameField.set(gp, nick);
            }
            catch (IllegalAccessException | NoSuchFieldException ex2) {
                throw new IllegalStateException(ex2);
            }
            ((CraftPlayer)pl).getHandle().playerConnection.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, new EntityPlayer[] { ((CraftPlayer)p).getHandle() }));
            ((CraftPlayer)pl).getHandle().playerConnection.sendPacket(new PacketPlayOutEntityDestroy(new int[] { p.getEntityId() }));
            ((CraftPlayer)pl).getHandle().playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(((CraftPlayer)p).getHandle()));
            if (p.getInventory().getHelmet() != null) {
                final PacketPlayOutEntityEquipment packet = new PacketPlayOutEntityEquipment(p.getEntityId(), 4, CraftItemStack.asNMSCopy(p.getInventory().getHelmet()));
                ((CraftPlayer)pl).getHandle().playerConnection.sendPacket(packet);
            }
            if (p.getInventory().getChestplate() != null) {
                final PacketPlayOutEntityEquipment packet = new PacketPlayOutEntityEquipment(p.getEntityId(), 3, CraftItemStack.asNMSCopy(p.getInventory().getChestplate()));
                ((CraftPlayer)pl).getHandle().playerConnection.sendPacket(packet);
            }
            if (p.getInventory().getLeggings() != null) {
                final PacketPlayOutEntityEquipment packet = new PacketPlayOutEntityEquipment(p.getEntityId(), 2, CraftItemStack.asNMSCopy(p.getInventory().getLeggings()));
                ((CraftPlayer)pl).getHandle().playerConnection.sendPacket(packet);
            }
            if (p.getInventory().getBoots() != null) {
                final PacketPlayOutEntityEquipment packet = new PacketPlayOutEntityEquipment(p.getEntityId(), 1, CraftItemStack.asNMSCopy(p.getInventory().getBoots()));
                ((CraftPlayer)pl).getHandle().playerConnection.sendPacket(packet);
            }
        }
        // Called even when the list is empty and no packet was sent.
        Bukkit.getScheduler().runTaskLater(Main.getInstance(), () -> Bukkit.getPluginManager().callEvent(new NickUpdateEvent(p)),5L);
    }
}
