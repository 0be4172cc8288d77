/*
 * Keeps the armor and inventory contents that players had when they last died, keyed by UUID, and
 * renames players in place by rewriting their game profile name and resending packets to viewers.
 * onDeath feeds saveInventory, which fills two static maps that the getters read back. Because the
 * maps are static, every registered instance writes to the same storage. setNick takes the name
 * from PlayerData and refreshes every other online player, while setPlayerNick takes a name from
 * the caller and refreshes only the players it is given. Both rename methods end by scheduling a
 * NickUpdateEvent five ticks later.
 */
package me.evrerex.skillcore.utils;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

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

public class BaseUtils implements Listener {

    /**
     * Keyed by the player's UUID, so the inventory is found again after a rejoin; an entry stays
     * until the same player dies again and overwrites it.
     */
    private static final HashMap<UUID, ItemStack[]> playerInventoryStorageArmor = new HashMap<>();
    /**
     * Only saveInventory writes this map, always together with the armor map, so both maps hold
     * entries for the same UUIDs.
     */
    private static final HashMap<UUID, ItemStack[]> playerInventoryStorageContents = new HashMap<>();

    /**
     * Returns null for a player with no recorded death, because nothing else fills these maps.
     */
    public static ItemStack[] getLastInventoryArmor(Player p){
        return playerInventoryStorageArmor.get(p.getUniqueId());
    }

    public static ItemStack[] getLastInventoryContents(Player p) {
        return playerInventoryStorageContents.get(p.getUniqueId());
    }
    /**
     * Stores the arrays returned by the inventory getters; a second call for the same player
     * replaces both earlier entries.
     */
    public void saveInventory(Player p) {
        playerInventoryStorageArmor.put(p.getUniqueId(),p.getInventory().getArmorContents());
        playerInventoryStorageContents.put(p.getUniqueId(),p.getInventory().getContents());
    }

    /**
     * As a Bukkit listener, this captures the dying player's armor and contents when the death
     * event fires.
     */
    @EventHandler
    public void onDeath(PlayerDeathEvent e){
        saveInventory(e.getEntity());
    }

    /**
     * With renew true, the NICK value stored in PlayerData becomes the name, turned into a String
     * by the empty concatenation. With renew false, the name from PlayerData's getName() is
     * written back, which undoes an earlier nick.
     */
    public static void setNick(Player p, boolean renew) {
        final PlayerData playerData = PlayerData.getPlayer(p.getUniqueId());
        String name = playerData.getName();
        if (renew) {
            name = playerData.getData("NICK") + "";
        }
        // The profile is shared by every viewer, so it is rewritten once, even with no other
        // online players, and players who join later see the new name.
        final GameProfile gp = ((CraftPlayer)p).getProfile();
        try {
            // The name is written through reflection on GameProfile's declared field "name". A
            // missing field or denied access becomes an IllegalStateException, and then no packets
            // are sent and no event is scheduled.
            final Field nameField = GameProfile.class.getDeclaredField("name");
            // setAccessible lets the final instance field be set.
            nameField.setAccessible(true);
            nameField.set(gp, name);
        }
        catch (IllegalAccessException | NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
        // The renamed player is skipped, so their own client receives none of these packets. Every
        // other viewer gets the tab entry removed and re-added, then the entity destroyed and
        // spawned again, so both the list and the nameplate are rebuilt from the rewritten
        // profile.
        for (Player pl : Bukkit.getOnlinePlayers()) {
            if (pl.equals(p) || p.equals(pl)) {
                continue;
            }
            ((CraftPlayer)pl).getHandle().playerConnection.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER, new EntityPlayer[] { ((CraftPlayer)p).getHandle() }));
            ((CraftPlayer)pl).getHandle().playerConnection.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, new EntityPlayer[] { ((CraftPlayer)p).getHandle() }));
            ((CraftPlayer)pl).getHandle().playerConnection.sendPacket(new PacketPlayOutEntityDestroy(new int[] { p.getEntityId() }));
            ((CraftPlayer)pl).getHandle().playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(((CraftPlayer)p).getHandle()));
            // Armor goes out after the spawn so the new entity is shown wearing it. As the code
            // pairs them, slot 4 takes the helmet, 3 the chestplate, 2 the leggings and 1 the
            // boots. A null piece sends no packet.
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
        // Listeners run from a task 5 ticks after the packets are queued, not inside this call, so
        // they only ever see the profile with its new name.
        Bukkit.getScheduler().runTaskLater(Main.getInstance(), () -> Bukkit.getPluginManager().callEvent(new NickUpdateEvent(p)), 5L);
    }

    /**
     * Unlike setNick, the name comes straight from the caller and only the listed players get
     * refresh packets; anyone else online gets none. An empty list still rewrites the profile and
     * still fires the event.
     */
    public static void setPlayerNick(Player p, String nick, List<Player> players) {
        final GameProfile gp = ((CraftPlayer)p).getProfile();
        try {
            final Field nameField = GameProfile.class.getDeclaredField("name");
            nameField.setAccessible(true);
            nameField.set(gp, nick);
        }
        catch (IllegalAccessException | NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
        // Uses the same order as setNick: remove and re-add the tab entry, destroy and spawn the
        // entity, then send each armor piece that is not null.
        for (Player pl : players) {
            if (pl.equals(p) || p.equals(pl)) {
                continue;
            }
            ((CraftPlayer)pl).getHandle().playerConnection.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER, new EntityPlayer[] { ((CraftPlayer)p).getHandle() }));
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
        Bukkit.getScheduler().runTaskLater(Main.getInstance(), () -> Bukkit.getPluginManager().callEvent(new NickUpdateEvent(p)),5L);
    }
}
