/*
 * Covers freezing a player with /ss or /screenshare. While frozen, a countdown runs on both action
 * bars, other players see packed ice on the suspect's head, and the suspect cannot leave the
 * block. The suspect's chat goes only to the staff member who froze them, and at zero the suspect
 * is kicked unless marked ready. Tests tick the server by hand, then read messages, the equipment
 * packets sent to a third player, and the state left in PlayerData and StaffDatas.
 */
package me.evrerex.skillcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.evrerex.datas.PlayerData;
import me.evrerex.skillcore.commands.admins.staff.StaffDatas;

import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityEquipment;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class ScreenshareTest extends ServerTest {

    /**
     * Walks every packet sent to viewer and keeps the last equipment packet for worn's entity id,
     * or returns null if there is none. Keeping the last one matters: a later packet with no item
     * is how the helmet is taken off.
     */
    private static PacketPlayOutEntityEquipment lastHead(CraftPlayer viewer, CraftPlayer worn) {
        PacketPlayOutEntityEquipment head = null;
        for (Packet packet : viewer.getHandle().playerConnection.packets)
            if (packet instanceof PacketPlayOutEntityEquipment && ((PacketPlayOutEntityEquipment) packet).entityId == worn.getEntityId())
                head = (PacketPlayOutEntityEquipment) packet;
        return head;
    }

    @Test
    void freezeCountsDownHoldsInTheBlockAndUnfreezes() {
        CraftPlayer staff = join("core.ss"), suspect = join(), viewer = join();
        staff.chat("/ss");
        assertEquals("SkillWars: Usa /screenshare <jugador>", last(staff));
        staff.chat("/ss Nadie");
        assertEquals("SkillWars: El jugador Nadie no existe o no esta conectado.", last(staff));
        staff.chat("/ss " + suspect.getName());
        assertEquals("SkillWars: Has congelado a " + suspect.getName() + ".", last(staff));
        // The countdown starts from 05:00 and drops a second every 20 ticks; within these 80 ticks
        // both players got their lines.
        ticks(80);
        assertTrue(suspect.received.contains("[action bar] §9Tiempo restante: §b04:59"));
        assertTrue(staff.received.contains("[action bar] §9Tiempo restante: §b04:57"));
        assertTrue(said(suspect).contains("¡Has sido congelado!"));
        assertEquals(Material.PACKED_ICE, lastHead(viewer, suspect).item.getItem().getType());
        // A move inside the same block is allowed, but a move out to x 4 is undone, so x stays
        // 0.9.
        suspect.move(new Location(suspect.getWorld(), 0.9, 64.5, 0.2));
        assertEquals(0.9, suspect.getLocation().getX());
        suspect.move(new Location(suspect.getWorld(), 4, 64, 0.2));
        assertEquals(0.9, suspect.getLocation().getX());
        // Running the command again on a frozen player unfreezes them.
        staff.chat("/screenshare " + suspect.getName());
        assertEquals("SkillWars: Has descongelado a " + suspect.getName() + ".", last(staff));
        assertEquals("¡Has sido descongelado!", last(suspect));
        // The newest equipment packet carries no item, which clears the ice for other players.
        assertNull(lastHead(viewer, suspect).item);
        suspect.move(new Location(suspect.getWorld(), 4, 64, 0.2));
        assertEquals(4, suspect.getLocation().getX());
    }

    @Test
    void unfreezingClearsTheFlagOfTheStaffWhoFroze() {
        CraftPlayer froze = join("core.ss"), other = join("core.ss"), suspect = join();
        froze.chat("/ss " + suspect.getName());
        assertEquals(true, PlayerData.getPlayer(froze.getUniqueId()).getData("FREEZED"));
        // A second staff member running /ss on the same suspect also unfreezes them. It clears the
        // FREEZED flag of the staff member who froze, not of the one who ran the command.
        other.chat("/ss " + suspect.getName());
        assertNull(PlayerData.getPlayer(froze.getUniqueId()).getData("FREEZED"));
        assertNull(PlayerData.getPlayer(suspect.getUniqueId()).getData("FREEZED"));
        assertFalse(StaffDatas.staffFreezed.containsKey(froze));
    }

    @Test
    void theCountdownKicksAtZeroUnlessBypassed() {
        CraftPlayer staff = join("core.ss", "core.staffmode"), helper = join("core.ss"), late = join(), ready = join();
        // Marking ready needs a player the sender has frozen.
        helper.chat("/ss ready");
        assertEquals("SkillWars: No has congelado a nadie.", last(helper));
        staff.chat("/ss " + late.getName());
        // helper marks ready for the bypass while late gets none.
        helper.chat("/ss " + ready.getName());
        helper.chat("/ss ready");
        assertEquals("SkillWars: Kick-ByPass habilitado para " + ready.getName() + ".", last(helper));
        // 301 seconds of ticks runs past the 5:00 countdown, so late is kicked. One more second
        // lets the staff member who holds core.staffmode be told that late left while frozen.
        ticks(301 * 20);
        assertTrue(late.received.contains("[kick] §bSkillWars: Tiempo de espera del SS agotado."));
        assertFalse(late.isOnline());
        ticks(20);
        assertTrue(said(staff).contains("El jugador " + late.getName() + " se ha desconectado congelado."));
        assertTrue(ready.isOnline());
        // reduce keeps the last action-bar line: ready's bar shows a fixed in-progress line at
        // 05:00 instead of counting.
        assertEquals("[action bar] §cScreenShare en proceso... §7(05:00)", ready.received.stream().filter(l -> l.startsWith("[action bar]")).reduce((a, b) -> b).get());
    }

    @Test
    void aFrozenPlayerWhoLeavesIsReleasedAndTheOthersStayFrozen() {
        CraftPlayer[] staff = {join("core.ss", "core.staffmode"), join("core.ss"), join("core.ss")};
        CraftPlayer[] suspects = {join(), join(), join()};
        for (int i = 0; i < 3; i++)
            staff[i].chat("/ss " + suspects[i].getName());
        ticks(20);
        // The first suspect quits after one second, and the next 20 ticks let the quit be handled.
        server.quit(suspects[0]);
        ticks(20);
        assertTrue(said(staff[0]).contains("El jugador " + suspects[0].getName() + " se ha desconectado congelado."));
        assertFalse(StaffDatas.freezedStaff.containsKey(suspects[0]));
        // The other two countdowns keep running and show 04:58 after two seconds.
        for (int i = 1; i < 3; i++)
            assertTrue(suspects[i].received.contains("[action bar] §9Tiempo restante: §b04:58"), suspects[i].getName());
    }

    @Test
    void freezeChatStaysBetweenStaffAndFrozenPlayer() {
        CraftPlayer staff = join("core.ss"), suspect = join(), other = join();
        staff.chat("/ss " + suspect.getName());
        // The frozen player's chat goes, with an [SS] prefix, only to the freezer and to the
        // suspect; other players get nothing.
        suspect.chat("no hice nada");
        assertEquals("[SS] " + suspect.getName() + ": no hice nada", last(staff));
        assertEquals("[SS] " + suspect.getName() + ": no hice nada", last(suspect));
        staff.chat("abre el programa");
        assertEquals("[SS] " + staff.getName() + ": abre el programa", last(suspect));
        assertFalse(said(other).contains("no hice nada") || said(other).contains("abre el programa"));
        // A leading @ sends the staff message to normal chat instead.
        staff.chat("@vuelvo enseguida");
        assertTrue(last(other).contains("vuelvo enseguida"));
    }
}
