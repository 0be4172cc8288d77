/*
 * Tests that player data goes to the database and comes back. A tag and chat colour chosen in
 * menus must survive a rejoin, and nicknames must be stored, shown to others in the tablist and
 * removed again. Writes are checked by polling rows with await, since they land after the calls
 * that cause them.
 */
package me.evrerex.skillcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import me.evrerex.datas.PlayerData;
import me.evrerex.skillcore.utils.MDatas;

import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class DatabaseTest extends ServerTest {

    private static List<String> lastAdded(CraftPlayer viewer) {
        // Scans every packet sent to the viewer and keeps the names of the last ADD_PLAYER info
        // packet; returns null when there is none.
        List<String> names = null;
        for (Packet packet : viewer.getHandle().playerConnection.packets)
            if (packet instanceof PacketPlayOutPlayerInfo && ((PacketPlayOutPlayerInfo) packet).action == PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER)
                names = ((PacketPlayOutPlayerInfo) packet).names;
        return names;
    }

    @Test
    void aPlayerWhoComesBackGetsTheTagAndColourAgain() {
        String name = name();
        CraftPlayer p = server.join(name, false, "core.tags", "anni.vip");
        UUID id = p.getUniqueId();
        p.chat("/tags");
        // Slot 2 of the tags menu and slot 12 of the colour menu are the choices expected back as
        // 0.corazon and LIGHT_PURPLE.
        server.click(p, 2);
        p.chat("/chatcolor");
        server.click(p, 12);
        await(() -> row("SELECT TAG FROM player_tags WHERE ID=?", id.toString()) != null && row("SELECT COLOR FROM player_color WHERE ID=?", id.toString()) != null);
        server.quit(p);
        // The cached tag and colour are cleared after the quit, so the rejoin must read them from
        // the tables.
        MDatas.playerTag.remove(id);
        MDatas.playerColor.remove(id);
        PlayerData.getPlayer(id).setData("TAG", null);
        PlayerData.getPlayer(id).setData("COLOR", null);
        CraftPlayer back = server.join(name, false), other = join();
        await(() -> "LIGHT_PURPLE".equals(MDatas.playerColor.get(id)) && "0.corazon".equals(MDatas.playerTag.get(id)));
        assertEquals("&c❤", PlayerData.getPlayer(id).getData("TAG"));
        back.chat("ya he vuelto al servidor");
        // LIGHT_PURPLE appears as §d before the capitalised message.
        assertEquals("§f" + name + " §c❤§7: §f§dYa he vuelto al servidor.", other.received.get(other.received.size() - 1));
    }

    @Test
    void aNicknameIsKeptAndShownToTheOthers() {
        CraftPlayer p = join(), other = join();
        String name = p.getName();
        UUID id = p.getUniqueId();
        SQLSystem sql = plugin().getSQLSystem();
        sql.setNickname(id, "Fantasma");
        assertEquals("Fantasma", p.getName());
        assertEquals("SkillWars: Tu nombre de usuario ha sido modificado correctamente.", last(p));
        // Other players see the nickname in the newest ADD_PLAYER packet.
        assertEquals("Fantasma", lastAdded(other).get(0));
        await(() -> "Fantasma".equals(row("SELECT Nick FROM player_nick WHERE ID=?", id.toString())));
        AtomicReference<String> nick = new AtomicReference<>();
        // getNick answers through a callback, so its value is awaited too.
        sql.getNick(id, nick::set);
        await(() -> nick.get() != null);
        assertEquals("Fantasma", nick.get());
        sql.delNickname(id);
        assertEquals(name, p.getName());
        assertEquals(name, lastAdded(other).get(0));
        await(() -> row("SELECT Nick FROM player_nick WHERE ID=?", id.toString()) == null);
        // Twenty letters is over the limit, so the name and the table stay unchanged.
        sql.setNickname(id, "NombreDemasiadoLargo");
        assertEquals("SkillWars: El nombre debe ser inferior a 16 letras.", last(p));
        assertEquals(name, p.getName());
        ticks(5);
        assertNull(row("SELECT Nick FROM player_nick WHERE ID=?", id.toString()));
        // The reset message comes from the earlier delNickname call.
        assertTrue(said(p).contains("restablecido correctamente"));
    }
}
