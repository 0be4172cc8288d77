/*
 * Builds a header-and-footer packet from two '&'-coded strings and writes it straight to the
 * player's connection. The footer is set by reflection.
 */
package me.evrerex.skillcore.apis;

import java.lang.reflect.Field;

import com.google.gson.JsonObject;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerListHeaderFooter;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Sends the tablist header and footer with the v1_8_R3 packet.
 */
public class TitleAPI {

    public static void sendTabTitle(Player player, String header, String footer) {
        PacketPlayOutPlayerListHeaderFooter packet = new PacketPlayOutPlayerListHeaderFooter(component(header));
        try {
            // The 1.8 packet takes only the header in its constructor; the footer is field b.
            Field footerField = packet.getClass().getDeclaredField("b");
            footerField.setAccessible(true);
            footerField.set(packet, component(footer));
        } catch (ReflectiveOperationException e) {
            // If the field can't be set, the packet still goes out with the header alone.
            e.printStackTrace();
        }
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
    }

    private static IChatBaseComponent component(String text) {
        JsonObject json = new JsonObject();
        // The '&' codes become '§' codes first. JsonObject escapes quotes and backslashes in the
        // text.
        json.addProperty("text", ChatColor.translateAlternateColorCodes('&', text));
        // The JSON text is parsed back into a chat component.
        return IChatBaseComponent.ChatSerializer.a(json.toString());
    }
}
