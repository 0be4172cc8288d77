/*
 * Drives the plugin's chest menus through chat commands and clicks, checking titles, slot contents
 * and what each click does. The menus covered are the chat colour picker, whose choice is stored
 * in MySQL and applied to chat; the tag menu, with categories, locked entries, a counter and
 * paging; the social and staff-info menu, with skull textures; and the troll menu's effects on a
 * target. Each test opens a menu with a command, reads the open top inventory through the two
 * helpers, and uses await with row to wait for database writes made on other threads.
 */
package me.evrerex.skillcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import com.mojang.authlib.GameProfile;
import com.nametagedit.plugin.NametagEdit;

import me.evrerex.datas.PlayerData;
import me.evrerex.skillcore.utils.MDatas;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

class MenusTest extends ServerTest {

    /**
     * Reads the menu that is open right now, so each call sees the inventory as it stands after
     * the last click.
     */
    private static Inventory top(CraftPlayer p) {
        return p.getOpenInventory().getTopInventory();
    }

    /**
     * Assumes the slot holds an item; on an empty slot getItem returns null and this throws
     * instead of returning null.
     */
    private static String name(Inventory inventory, int slot) {
        return inventory.getItem(slot).getItemMeta().getDisplayName();
    }

    @Test
    void chatColorIsChosenStoredAndRemoved() {
        // The second player only listens, so the colour given to p's chat is checked on the
        // receiving side.
        CraftPlayer p = join("anni.vip"), other = join();
        String id = p.getUniqueId().toString();
        // The colour loaded at join is set when its query comes back; a choice made before would be
        // overwritten.
        await(() -> MDatas.playerColor.containsKey(p.getUniqueId()));
        p.chat("/chatcolor");
        assertEquals("§7Colores en el chat", top(p).getTitle());
        assertEquals("§bAqua", name(top(p), 4));
        // Slot 4 holds Aqua; clicking an unselected colour picks it and rewrites the first lore
        // line of that same item.
        server.click(p, 4);
        assertEquals("SkillWars: Has seleccionado el color Aqua.", last(p));
        assertEquals("§aColor seleccionado.", top(p).getItem(4).getItemMeta().getLore().get(0));
        // The row is written off the main thread, so this polls the player_color row keyed by the
        // UUID string until it reads AQUA.
        await(() -> "AQUA".equals(row("SELECT COLOR FROM player_color WHERE ID=?", id)));
        p.chat("hola a todos");
        assertTrue(other.received.get(other.received.size() - 1).endsWith("§bHola a todos."));
        // Clicking the colour that is already chosen removes it, and the stored row is then
        // deleted.
        server.click(p, 4);
        assertEquals("SkillWars: Has eliminado el color Aqua.", last(p));
        await(() -> row("SELECT COLOR FROM player_color WHERE ID=?", id) == null);
        p.chat("hola a todos");
        assertFalse(other.received.get(other.received.size() - 1).contains("§b"));
    }

    @Test
    void tagsByCategoryWithLockedTagsAndTheCounter() {
        CraftPlayer p = join("core.tags");
        String id = p.getUniqueId().toString();
        p.chat("/tags");
        Inventory menu = top(p);
        // The menu opens on the first category, Simbolos; category buttons sit in column 0, at
        // slots 0 and 9.
        assertEquals("Tags - §5Simbolos", menu.getTitle());
        assertEquals("§5Simbolos", name(menu, 0));
        assertEquals("§5Frases", name(menu, 9));
        // Slot 2 shows a tag the player can use by its own icon, while slot 3 shows a stained
        // glass pane with damage 14 for a locked tag.
        assertEquals(Material.REDSTONE, menu.getItem(2).getType());
        assertEquals(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14).getType(), menu.getItem(3).getType());
        assertEquals(14, menu.getItem(3).getDurability());
        // The counter in slot 50 reads unlocked over total: 1 of the 2 tags here.
        assertEquals("§b➥ Tags: §a1/2", name(menu, 50));
        // Clicking the locked tag changes nothing and leaves the same menu open.
        server.click(p, 3);
        assertEquals(menu, top(p));
        server.click(p, 2);
        assertEquals("SkillWars: Has seleccionado el tag ❤.", last(p));
        // The choice is stored as "<category>.<key>", matching the config path
        // tags.<category>.<key> that the next test writes under.
        assertEquals("0.corazon", MDatas.playerTag.get(p.getUniqueId()));
        assertTrue(NametagEdit.getApi().getNametag(p).endsWith(p.getName() + " §c❤"));
        await(() -> "0.corazon".equals(row("SELECT TAG FROM player_tags WHERE ID=?", id)));
        server.click(p, 2);
        assertEquals("SkillWars: Has eliminado tu tag actual.", last(p));
        // Removing the tag also clears the TAG value kept in PlayerData.
        assertNull(PlayerData.getPlayer(p.getUniqueId()).getData("TAG"));
        await(() -> row("SELECT TAG FROM player_tags WHERE ID=?", id) == null);
    }

    @Test
    void aCategoryWithMoreTagsThanFitGetsASecondPage() {
        CraftPlayer p = join("core.tags");
        // Adds 40 entries to category 1 of the live tags config, each with an empty permission so
        // it counts as unlocked. The finally block removes them again, because the config object
        // is shared by the rest of the run.
        YamlConfiguration tags = plugin().getTagsFile().getCustomConfig();
        for (int i = 0; i < 40; i++) {
            tags.set("tags.1.t" + i + ".name", "&7T" + i);
            tags.set("tags.1.t" + i + ".icon", "PAPER");
            tags.set("tags.1.t" + i + ".permission", "");
        }
        try {
            p.chat("/tags");
            server.click(p, 9);
            assertEquals("Tags - §5Frases", top(p).getTitle());
            // 41/41 is the one Frases tag already in the config plus the 40 added here, all
            // unlocked.
            assertEquals("§b➥ Tags: §a41/41", name(top(p), 50));
            // Slot 53 turns to the next page, which ends with T39 in slot 7 and leaves slot 8
            // empty.
            server.click(p, 53);
            assertEquals("§7T39", name(top(p), 7));
            assertNull(top(p).getItem(8));
            // The category column stays on the second page, with Extras in slot 36.
            assertEquals("§5Extras", name(top(p), 36));
            // Slot 45 goes back to the first page, where the Frases tag from the config sits in
            // slot 2.
            server.click(p, 45);
            assertEquals("§a#GG", name(top(p), 2));
        } finally {
            // Setting a path to null removes that whole section.
            for (int i = 0; i < 40; i++)
                tags.set("tags.1.t" + i, null);
        }
    }

    @Test
    void redesShowsHeadsStaffListsAndSocialMessages() throws Exception {
        CraftPlayer p = join();
        p.chat("/redes");
        assertEquals("§bNuestras redes e información", top(p).getTitle());
        // SkullMeta keeps its GameProfile in a private field named profile, so it is read by
        // reflection to reach the skin texture.
        Field profile = SkullMeta.class.getDeclaredField("profile");
        profile.setAccessible(true);
        GameProfile skin = (GameProfile) profile.get(top(p).getItem(10).getItemMeta());
        // The textures property value is Base64; decoding it lets the test look for the texture
        // URL as plain text.
        String textures = new String(Base64.getDecoder().decode(skin.getProperties().get("textures").iterator().next().getValue()), StandardCharsets.UTF_8);
        assertTrue(textures.contains("http://textures.minecraft.net/texture/fae119a2382eda864b244fa8c53ac3e544163103ee66795f0cd6c64f7abb8cf1"));
        server.click(p, 10);
        // With nobody online for that rank, the click plays a bass note and sends a notice instead
        // of opening a list.
        assertEquals("[sound] NOTE_BASS", last(p));
        assertTrue(said(p).contains("SkillWars: Actualmente no hay Staffs con ese rango."));
        // Slot 11 opens the list for a rank that has a configured member: one skull named and
        // owned by that player, with the rank as its first lore line.
        server.click(p, 11);
        assertEquals("§f§lMODS", top(p).getTitle());
        assertEquals("§fKazuto", name(top(p), 10));
        assertEquals("Kazuto", ((SkullMeta) top(p).getItem(10).getItemMeta()).getOwner());
        assertEquals("§7Moderador", top(p).getItem(10).getItemMeta().getLore().get(0));
        // Slot 31 of the staff list leads back to the main menu.
        server.click(p, 31);
        assertEquals("§bNuestras redes e información", top(p).getTitle());
        server.click(p, 29);
        // A social entry sends its line from config and then plays a level-up sound.
        assertTrue(said(p).endsWith("SkillWars: Nuestro ts3: @ejemplo\n[sound] LEVEL_UP"));
    }

    @Test
    void trollOptionsEachDoTheirEffectToThePlayer() {
        // Only troll holds core.troll, so nobody is refused.
        CraftPlayer troll = join("core.troll"), target = join(), nobody = join();
        nobody.chat("/troll " + target.getName());
        assertEquals("SkillWars: No tienes permisos para ejecutar este comando.", last(nobody));
        troll.chat("/troll Nadie");
        assertEquals("SkillWars: El jugador Nadie no existe o no esta conectado.", last(troll));
        troll.chat("/troll " + target.getName());
        assertEquals("§9Troll: " + target.getName(), top(troll).getTitle());
        // The click is cancelled, so the icon stays in the menu. Slot 11 launches the target with
        // Y velocity 3 and shows 40 firework sparks, which both players receive.
        assertTrue(server.click(troll, 11).isCancelled());
        assertEquals(3, target.getVelocity().getY());
        assertEquals("[effect] FIREWORKS_SPARK x40", last(target));
        assertEquals("[effect] FIREWORKS_SPARK x40", last(troll));
        // The sound from slot 12 is sent only to the target.
        server.click(troll, 12);
        assertEquals("[sound] ZOMBIE_WOODBREAK", last(target));
        assertFalse(said(troll).contains("ZOMBIE"));
        // Slot 13 pushes the target 2 along negative Z with a lift of 0.5.
        server.click(troll, 13);
        assertEquals(-2, target.getVelocity().getZ(), 1e-9);
        assertEquals(0.5, target.getVelocity().getY());
        server.click(troll, 14);
        assertEquals("[effect] WITCH_MAGIC x60", last(target));
        assertFalse(said(troll).contains("WITCH_MAGIC"));
        // After every click the firework icon is still in slot 11.
        assertEquals(Material.FIREWORK, top(troll).getItem(11).getType());
    }
}
