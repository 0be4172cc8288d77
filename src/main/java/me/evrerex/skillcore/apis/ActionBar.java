/*
 * Shows text in a player's action bar by sending a chat packet at the action-bar position straight
 * to the player's connection. sendActionBar sends once; sendActionBarTime keeps resending so the
 * text stays up for roughly the given number of ticks, counting elapsed ticks per player name in
 * the shared static cooldown map. The timed path alternates between sendActionBarTime and wait,
 * each scheduling the next step 10 ticks later.
 */
package me.evrerex.skillcore.apis;

import java.util.HashMap;

import com.google.gson.JsonPrimitive;

import me.evrerex.skillcore.Main;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class ActionBar {

    /**
     * Ticks counted so far per player name for a running timed loop; an entry exists only while a
     * loop runs.
     */
    private static final HashMap<String, Integer> cooldown = new HashMap<>();

    public static void sendActionBar(Player player, String text) {
        // Underscores become spaces and &-codes become section-sign color codes before sending.
        String newText = text.replace("_", " ");
        String s = ChatColor.translateAlternateColorCodes('&', newText);
        // The text is put into JSON as a quoted, escaped string, so quotes and backslashes stay text.
        IChatBaseComponent icbc = IChatBaseComponent.ChatSerializer.a("{\"text\": " + new JsonPrimitive(s) + "}");
        // Position byte 2 puts the message in the action bar instead of the chat window.
        PacketPlayOutChat bar = new PacketPlayOutChat(icbc, (byte) 2);
        (((CraftPlayer) player).getHandle()).playerConnection.sendPacket(bar);
    }

    public static void sendActionBarTime(Player player, String text, Integer time) {
        String newText = text.replace("_", " ");
        // Only the first call of a loop sends immediately; later calls come from wait and find the
        // entry already present.
        if (!cooldown.containsKey(player.getName())) {

            String s = ChatColor.translateAlternateColorCodes('&', newText);
            IChatBaseComponent icbc = IChatBaseComponent.ChatSerializer.a("{\"text\": " + new JsonPrimitive(s) + "}");
            PacketPlayOutChat bar = new PacketPlayOutChat(icbc, (byte) 2);
            ((CraftPlayer) player).getHandle().playerConnection.sendPacket(bar);

        }

        Bukkit.getScheduler().runTaskLater(Main.getInstance(), () -> {

            String s1 = ChatColor.translateAlternateColorCodes('&', newText);
            IChatBaseComponent icbc1 = IChatBaseComponent.ChatSerializer.a("{\"text\": " + new JsonPrimitive(s1) + "}");
            PacketPlayOutChat bar1 = new PacketPlayOutChat(icbc1, (byte) 2);
            ((CraftPlayer) player).getHandle().playerConnection.sendPacket(bar1);

            if (!cooldown.containsKey(player.getName())) {
                cooldown.put(player.getName(), 0);
            }

            // Each 20-tick cycle adds 20, so the count tracks elapsed ticks: with time 100 it
            // reaches 20, 40, 60, 80 and stops at 80, having sent at ticks 0, 10, 30, 50 and 70.
            int count = cooldown.get(player.getName()), newCount = count + 20;
            cooldown.put(player.getName(), newCount);

            if (newCount < (time - 20)) {
                wait(player, text, time);
            } else {
                cooldown.remove(player.getName());
            }

        }, 10);

    }

    /**
     * Supplies the second 10 ticks of each 20-tick cycle before re-entering sendActionBarTime.
     */
    private static void wait(Player player, String text, Integer time) {
        Bukkit.getScheduler().runTaskLater(Main.getInstance(), () -> {
            sendActionBarTime(player, text, time);
        }, 10);
    }
}
