/*
 * Tests the plugin's listeners and a few commands on the test server. It covers quiet join and
 * quit, join-time staff mode, the maintenance whitelist, hiding players across worlds, blocked
 * rain and hunger, the sidebar and tablist, nametags, and the /rango and /infoplayer commands.
 * Each test that switches a config key or server setting puts it back in a finally block, so later
 * tests start from defaults. Ranks are set with LuckPerms console commands, and ticks waits for
 * scheduled work before checking.
 */
package me.evrerex.skillcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.nametagedit.plugin.NametagEdit;

import me.evrerex.datas.PlayerData;
import me.evrerex.datas.events.NickUpdateEvent;
import me.evrerex.skillcore.commands.admins.staff.StaffDatas;
import me.evrerex.skillcore.utils.PlayerBoard;

import net.luckperms.api.LuckPermsProvider;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerListHeaderFooter;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.junit.jupiter.api.Test;

class ListenersTest extends ServerTest {

    private static void console(String command) {
        // Runs the command as the console; here it is used for LuckPerms rank setup.
        server.dispatchCommand(server.getConsoleSender(), command);
    }

    private static String nametag(CraftPlayer p) {
        // Returns the nametag that NametagEdit holds for that player.
        return NametagEdit.getApi().getNametag(p);
    }

    @Test
    void joinAndQuitAreQuietAndJoinSetsTheBoardLinesAndNametag() {
        CraftPlayer other = join();
        String name = name();
        console("lp group vip meta setprefix 10 \"&a[VIP] \"");
        // The rank is set before the player joins, so the prefix must be applied at join.
        console("lp user " + name + " parent set vip");
        CraftPlayer p = server.join(name, false);
        // Neither the join nor the quit may broadcast the default joined or left line.
        assertFalse(said(other).contains("joined"));
        assertTrue(said(p).contains("Bienvenido a SkillWars.\nTu UUID: " + p.getUniqueId()));
        assertNotNull(PlayerBoard.getPlayerBoard(p.getUniqueId()));
        ticks(10);
        // Ten ticks give the nametag time to take the §a[VIP] prefix.
        assertEquals("§a[VIP] " + name, nametag(p));
        server.quit(p);
        assertFalse(said(other).contains("left"));
    }

    @Test
    void staffJoinInStaffModeWhenConfigured() {
        plugin().getConfig().set("events.join-staff-mode", true);
        try {
            CraftPlayer staff = join("core.staffmode"), user = join();
            ticks(20);
            // After 20 ticks, the player with core.staffmode is in staff mode and the plain user
            // is not.
            assertTrue(StaffDatas.staffs.contains(staff));
            assertFalse(StaffDatas.staffs.contains(user));
        } finally {
            plugin().getConfig().set("events.join-staff-mode", false);
        }
    }

    @Test
    void whitelistLetsStaffAndTestersThrough() {
        server.setWhitelist(true);
        try {
            CraftPlayer user = join(), staff = join("core.staffmode"), tester = join("core.tester");
            assertFalse(user.isOnline());
            // The refused player's first message is the maintenance kick.
            assertEquals("[kick] §cEn mantenimiento...", user.received.get(0));
            // Both core.staffmode and core.tester pass the whitelist.
            assertTrue(staff.isOnline() && tester.isOnline());
            String listed = name();
            server.addWhitelist(listed);
            // A whitelisted name gets in without any permission.
            assertTrue(server.join(listed, false).isOnline());
        } finally {
            server.setWhitelist(false);
        }
    }

    @Test
    void dividedWorldsHidePlayersOfOtherWorlds() {
        plugin().getConfig().set("config.divide-worlds", true);
        try {
            CraftPlayer a = join(), b = join();
            b.teleport(server.getWorld("arena").getSpawnLocation());
            // Hiding works both ways between players in different worlds.
            assertFalse(a.canSee(b) || b.canSee(a));
            CraftPlayer c = join();
            assertTrue(c.canSee(a) && a.canSee(c));
            // A newcomer sees the players in its own world but not those in the other.
            assertFalse(c.canSee(b) || b.canSee(c));
            b.teleport(a.getLocation());
            // Moving back into the same world makes both visible again.
            assertTrue(a.canSee(b) && b.canSee(a));
        } finally {
            plugin().getConfig().set("config.divide-worlds", false);
        }
    }

    @Test
    void rainAndHungerAreCancelledUnlessConfigured() {
        CraftPlayer p = join();
        World world = p.getWorld();
        world.setStorm(true);
        // By default both the storm and the hunger change are cancelled.
        assertFalse(world.hasStorm());
        FoodLevelChangeEvent hunger = new FoodLevelChangeEvent(p, 15);
        server.getPluginManager().callEvent(hunger);
        assertTrue(hunger.isCancelled());
        plugin().getConfig().set("events.rain", true);
        plugin().getConfig().set("events.hunger", true);
        try {
            world.setStorm(true);
            // With events.rain and events.hunger set, both go through.
            assertTrue(world.hasStorm());
            hunger = new FoodLevelChangeEvent(p, 15);
            server.getPluginManager().callEvent(hunger);
            assertFalse(hunger.isCancelled());
        } finally {
            plugin().getConfig().set("events.rain", false);
            plugin().getConfig().set("events.hunger", false);
            // The storm is cleared too, so later tests start dry.
            world.setStorm(false);
        }
    }

    @Test
    void scoreboardTablistAndNetworkCount() {
        CraftPlayer p = join(), playing = join();
        PlayerData.getPlayer(playing.getUniqueId()).setData("IN-GAME", true);
        ticks(90);
        // The count is 2 even though one of the two players is flagged IN-GAME.
        assertEquals(2, plugin().getPlayerCount());
        Objective sidebar = p.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        String title = sidebar.getDisplayName();
        assertTrue(title.endsWith("§lSKILLWARS"));
        ticks(1);
        // The title changes from one tick to the next.
        assertNotEquals(title, sidebar.getDisplayName());
        List<String> lines = new ArrayList<>();
        for (String entry : sidebar.getScores().keySet())
            lines.add(entry.substring(0, entry.length() - 2));
        assertEquals(5, lines.size());
        // Two lines show the same text, which works only because their colour codes differ.
        assertEquals(lines.get(0), lines.get(4));
        assertEquals("§fJugador: §b" + p.getName(), lines.get(1));
        // The §b2 here is the same count that getPlayerCount gave.
        assertEquals("§fConectados: §b2", lines.get(3));
        PacketPlayOutPlayerListHeaderFooter tab = null;
        for (Packet packet : p.getHandle().playerConnection.packets)
            if (packet instanceof PacketPlayOutPlayerListHeaderFooter)
                tab = (PacketPlayOutPlayerListHeaderFooter) packet;
        assertEquals("§b§lSKILLWARS\n§7Bienvenido a la red", tab.getHeader());
        assertEquals("§7tienda.skillwars.net", tab.getFooter());
        // A player flagged IN-GAME is given no board.
        assertNull(playing.getScoreboard());
        PlayerData.getPlayer(playing.getUniqueId()).setData("IN-GAME", null);
        ticks(60);
        // Sixty ticks after the flag is cleared, the board is back.
        assertNotNull(playing.getScoreboard());
    }

    @Test
    void nametagFollowsRankVanishSpectatorColourAndTag() {
        CraftPlayer p = join();
        PlayerData data = PlayerData.getPlayer(p.getUniqueId());
        console("lp group mod meta setprefix 50 \"&9[Mod] \"");
        console("lp user " + p.getName() + " parent set mod");
        // The mod prefix takes effect without any NickUpdateEvent.
        assertEquals("§9[Mod] " + p.getName(), nametag(p));
        data.setData("T-COLOR", ChatColor.YELLOW);
        data.setData("TAG", "&c❤");
        server.getPluginManager().callEvent(new NickUpdateEvent(p));
        // After a NickUpdateEvent, the T-COLOR goes before the name and the TAG after it.
        assertEquals("§9[Mod] §e" + p.getName() + " §c❤", nametag(p));
        data.setData("SPEC", true);
        server.getPluginManager().callEvent(new NickUpdateEvent(p));
        // SPEC replaces the rank prefix with §5[SPEC]§7.
        assertEquals("§5[SPEC]§7 " + p.getName() + " §c❤", nametag(p));
        data.setData("PLAYING", true);
        data.setData("SPEC", null);
        server.getPluginManager().callEvent(new NickUpdateEvent(p));
        // PLAYING without SPEC keeps the same spectator nametag.
        assertEquals("§5[SPEC]§7 " + p.getName() + " §c❤", nametag(p));
    }

    @Test
    void rangoSetsTheGroupWithinThePermissionsOfTheSender() {
        CraftPlayer mod = join("core.luckperms", "core.luckperms.vip", "core.luckperms.default"), low = join("core.luckperms", "core.luckperms.default"),
                user = join(), target = join();
        user.chat("/rango " + target.getName() + " vip");
        // Without core.luckperms, the command answers as if it did not exist.
        assertEquals("Unknown command. Type \"/help\" for help.", last(user));
        mod.chat("/rango " + target.getName() + " admin");
        // mod holds only the vip and default rank permissions, so it cannot give admin.
        assertEquals("SkillWars: No tienes permisos para moderar ese rango.", last(mod));
        mod.chat("/rango " + target.getName() + " vip");
        assertEquals("SkillWars: El rango de " + target.getName() + " ha sido actualizado.", last(mod));
        // The vip group must end up as the target's primary group.
        assertEquals("vip", LuckPermsProvider.get().getUserManager().getUser(target.getUniqueId()).getPrimaryGroup());
        low.chat("/rango " + target.getName() + " default");
        // low, without core.luckperms.vip, is refused for a target who is now vip.
        assertEquals("SkillWars: No tienes permisos para demotear a ese usuario.", last(low));
        mod.chat("/rango " + target.getName());
        // A missing rank argument gives the usage line.
        assertEquals("SkillWars: Usa /rango <jugador> <rango>", last(mod));
    }

    @Test
    void infoPlayerShowsIpCountryRankAndCoordinates() {
        CraftPlayer admin = join("core.info", "core.admin"), staff = join("core.info"), target = join();
        console("lp group vip meta setprefix 10 \"&a[VIP] \"");
        console("lp user " + target.getName() + " parent set vip");
        target.teleport(new Location(target.getWorld(), 12, 70, -4));
        admin.chat("/infoplayer " + target.getName());
        staff.chat("/infoplayer " + target.getName());
        // Waits until both outputs end with the closing dashes and the admin's output includes the
        // rank.
        await(() -> said(admin).endsWith("-------------------------") && said(admin).contains("Rango") && said(staff).endsWith("-------------------------"));
        assertTrue(said(admin).contains("» IP: 127.0.0.1\n» País: Argentina"));
        // The rank line shows the prefix without colour codes, keeping its trailing space,
        // followed by the group name in parentheses.
        assertTrue(said(admin).contains("» Rango: [VIP]  (vip)"));
        // The coordinates are the block position set by the teleport.
        assertTrue(said(admin).contains("» Coordenadas: 12/70/-4"));
        // Without core.admin, the IP line is left out.
        assertFalse(said(staff).contains("IP:"));
        staff.chat("/infoplayer");
        // A missing player name gives the usage line.
        assertEquals("SkillWars: Usa /infoplayer <jugador>", last(staff));
    }
}
