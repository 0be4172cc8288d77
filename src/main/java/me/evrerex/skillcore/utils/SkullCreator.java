/*
 * Builds a player-head item whose profile carries a textures property pointing at the given skin
 * URL.
 */
package me.evrerex.skillcore.utils;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Player heads with a skin taken from a texture URL.
 */
public class SkullCreator {

    public static ItemStack itemFromUrl(String url) {
        // Data value 3 makes the skull a player head.
        ItemStack item = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
        SkullMeta meta = (SkullMeta) item.getItemMeta();
        // The UUID comes from the URL's bytes, so one URL always yields the same profile id.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)), null);
        String textures = "{\"textures\":{\"SKIN\":{\"url\":\"" + url + "\"}}}";
        // The property holds the textures JSON encoded in Base64.
        profile.getProperties().put("textures", new Property("textures", Base64.getEncoder().encodeToString(textures.getBytes(StandardCharsets.UTF_8))));
        try {
            // The skull meta keeps its profile in a private field.
            Field profileField = meta.getClass().getDeclaredField("profile");
            profileField.setAccessible(true);
            profileField.set(meta, profile);
        } catch (ReflectiveOperationException e) {
            // If this fails, the head is still returned, but without the skin.
            e.printStackTrace();
        }
        item.setItemMeta(meta);
        return item;
    }
}
