/*
 * Runs the staff commands through chat or the console and checks their effects on players, the
 * world and the files on disk. The commands covered are broadcast, clearchat, feed, heal, fly, the
 * gamemode aliases, speed, top, the teleport family, tplobby, ccache and stack. Most tests pair a
 * sender with a target, then check the permission refusals, the usage replies and the "player not
 * found" reply for the unknown name Nadie.
 */
package me.evrerex.skillcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

import standin.BungeeCordProxy;

class StaffCommandsTest extends ServerTest {

    @Test
    void broadcastReachesEveryoneWithTheColouredText() {
        CraftPlayer a = join(), b = join();
        // The console may broadcast. &a becomes §a, and the sent line ends with a trailing space.
        server.dispatchCommand(server.getConsoleSender(), "broadcast hola &amundo");
        assertTrue(a.received.contains("§b[SKILLWARS] hola §amundo ") && b.received.contains("§b[SKILLWARS] hola §amundo "));
        // A player without core.broadcast is refused, while with it, an empty command gets the
        // usage line.
        a.chat("/broadcast hola");
        assertEquals("SkillWars: No tienes permisos para ejecutar este comando.", last(a));
        CraftPlayer staff = join("core.broadcast");
        staff.chat("/broadcast");
        assertEquals("SkillWars: Usa /broadcast <mensaje>", last(staff));
    }

    @Test
    void clearChatPushesTheChatOutThenNamesWhoDidIt() {
        CraftPlayer a = join(), staff = join("core.clearchat");
        // Clears a's history so the count covers only this command.
        a.received.clear();
        staff.chat("/clearchat");
        // 101 lines are 100 empty lines (indexes 0 to 99) plus the closing notice naming who
        // cleared.
        assertEquals(101, a.received.size());
        assertEquals("", a.received.get(99));
        assertEquals("SkillWars: El chat fue limpiado por " + staff.getName() + ".", last(a));
        server.dispatchCommand(server.getConsoleSender(), "clearchat");
        // From the console the notice names CONSOLE.
        assertEquals("SkillWars: El chat fue limpiado por CONSOLE.", last(a));
    }

    @Test
    void feedOwnOrAnothersWithTheOtherPermission() {
        CraftPlayer feeder = join("core.feed"), admin = join("core.feed", "core.feed.other"), target = join();
        feeder.setFoodLevel(2);
        feeder.chat("/feed");
        assertEquals(20, feeder.getFoodLevel());
        // Feeding another player needs core.feed.other besides core.feed.
        feeder.chat("/feed " + target.getName());
        assertEquals("SkillWars: No tienes permisos para ejecutar este comando.", last(feeder));
        target.setFoodLevel(2);
        // The target is told who refilled the bar.
        admin.chat("/feed " + target.getName());
        assertEquals(20, target.getFoodLevel());
        assertEquals("SkillWars: Tu barra de comida ha sido restablecida por " + admin.getName() + ".", last(target));
        admin.chat("/feed Nadie");
        assertEquals("SkillWars: El jugador Nadie no existe o no esta conectado.", last(admin));
    }

    @Test
    void healOwnOrAnothersWithTheOtherPermission() {
        CraftPlayer healer = join("core.heal"), admin = join("core.heal", "core.heal.other"), target = join();
        healer.setHealth(3);
        healer.chat("/heal");
        assertEquals(20, healer.getHealth());
        target.setHealth(3);
        // Without core.heal.other the target stays at 3 health.
        healer.chat("/heal " + target.getName());
        assertEquals(3, target.getHealth());
        admin.chat("/heal " + target.getName());
        assertEquals(20, target.getHealth());
        assertEquals("SkillWars: La vida de " + target.getName() + " ha sido restablecida.", last(admin));
        admin.chat("/heal Nadie");
        assertEquals("SkillWars: El jugador Nadie no existe o no esta conectado.", last(admin));
    }

    @Test
    void flyNeedsStaffModeOrTheAdminPermissionAndTogglesOwnOrAnothers() {
        CraftPlayer user = join("core.fly"), admin = join("core.fly", "core.fly.admin", "core.fly.other"), target = join();
        // core.fly alone is not enough outside staff mode; admin also holds core.fly.admin.
        user.chat("/fly");
        assertFalse(user.getAllowFlight());
        assertEquals("SkillWars: No tienes permisos para ejecutar este comando.", last(user));
        // Each /fly flips the flight permission, so two calls bring it back to off.
        admin.chat("/fly");
        assertTrue(admin.getAllowFlight());
        admin.chat("/fly");
        assertFalse(admin.getAllowFlight());
        admin.chat("/fly " + target.getName());
        assertTrue(target.getAllowFlight());
        assertEquals("SkillWars: El modo de " + target.getName() + " vuelo ha sido habilitado.", last(admin));
        admin.chat("/fly " + target.getName());
        assertFalse(target.getAllowFlight());
        assertEquals("SkillWars: El modo de " + target.getName() + " vuelo ha sido deshabilitado.", last(admin));
        // The target is told who changed its flight and what it changed to.
        assertEquals("SkillWars: Tu modo de vuelo ha sido deshabilitado por " + admin.getName() + ".", last(target));
    }

    @Test
    void gameModeAliasPicksTheMode() {
        CraftPlayer p = join("core.gamemode", "core.gamemode.other"), target = join();
        // gmc gives creative, gma adventure and gmss spectator, while a bare gm gives survival.
        p.chat("/gmc");
        assertEquals(GameMode.CREATIVE, p.getGameMode());
        assertEquals("SkillWars: Tu modo de juego fue cambiado a creativo.", last(p));
        p.chat("/gma");
        assertEquals(GameMode.ADVENTURE, p.getGameMode());
        p.chat("/gmss");
        assertEquals(GameMode.SPECTATOR, p.getGameMode());
        p.chat("/gm");
        assertEquals(GameMode.SURVIVAL, p.getGameMode());
        // With a name, the mode goes to that player and the sender gets a confirmation.
        p.chat("/gmc " + target.getName());
        assertEquals(GameMode.CREATIVE, target.getGameMode());
        assertTrue(said(p).contains("El modo de juego de " + target.getName() + " ha cambiado a creativo."));
        p.chat("/gms Nadie");
        assertEquals("SkillWars: El jugador Nadie no existe o no esta conectado.", last(p));
    }

    @Test
    void speedSetsWalkOrFlySpeedByWhetherTheTargetFlies() {
        CraftPlayer p = join("core.speed", "core.speed.other"), flyer = join();
        // The number is divided by 10: 5 gives a walk speed of 0.5.
        p.chat("/speed 5");
        assertEquals(0.5f, p.getWalkSpeed());
        assertEquals("SkillWars: Velocidad de caminata fue cambiada a 0.5.", last(p));
        flyer.setAllowFlight(true);
        flyer.setFlying(true);
        // The target is flying, so 3 sets fly speed 0.3 and its walk speed stays at the default
        // 0.2.
        p.chat("/speed 3 " + flyer.getName());
        assertEquals(0.3f, flyer.getFlySpeed());
        assertEquals(0.2f, flyer.getWalkSpeed());
        p.chat("/speed 3 Nadie");
        assertEquals("SkillWars: El jugador Nadie no existe o no esta conectado.", last(p));
    }

    @Test
    void topGoesOnTheHighestBlock() {
        CraftPlayer p = join("core.top");
        // The player starts underground at y 20; /top lands on the surface at y 64 with x
        // unchanged.
        p.teleport(new Location(p.getWorld(), 7.5, 20, 7.5));
        p.chat("/top");
        assertEquals(64.0, p.getLocation().getY());
        assertEquals(7.5, p.getLocation().getX());
    }

    @Test
    void teleportToAPlayerAPlayerToAnotherAndToCoordinates() {
        CraftPlayer staff = join("core.teleport", "core.teleport.admin"), a = join(), b = join(), user = join("core.teleport");
        a.teleport(new Location(a.getWorld(), 100, 70, 100));
        // b is in a second world, so the two-name form has to move a across worlds.
        b.teleport(new Location(server.getWorld("nether"), -50, 40, 3));
        staff.chat("/tp " + a.getName());
        assertEquals(100, staff.getLocation().getX());
        assertEquals("SkillWars: Has sido teletransportado hacia " + a.getName() + ".", last(staff));
        // With two names the first player is moved to the second and told so.
        staff.chat("/tp " + a.getName() + " " + b.getName());
        assertSame(server.getWorld("nether"), a.getWorld());
        assertEquals("SkillWars: Has sido teletransportado hacia " + b.getName() + ".", last(a));
        // Whole-number coordinates get 0.5 added to x and z, so 10 becomes 10.5 and -3 becomes
        // -2.5, while the message repeats the typed numbers.
        staff.chat("/tp 10 70 -3");
        assertEquals(10.5, staff.getLocation().getX());
        assertEquals(-2.5, staff.getLocation().getZ());
        assertEquals("SkillWars: Has sido teletransportado correcamente. (10, 70, -3)", last(staff));
        // A coordinate that is not a number gets the usage line and leaves the position as it was.
        staff.chat("/tp 10 alto -3");
        assertEquals(10.5, staff.getLocation().getX());
        assertEquals("SkillWars: Usa /tp <jugador> <jugador2/coordenadas>", last(staff));
        staff.chat("/tp " + staff.getName());
        assertEquals("SkillWars: No puedes teletransportarte a ti mismo.", last(staff));
        // core.teleport without core.teleport.admin is refused.
        user.chat("/tp " + a.getName());
        assertEquals("SkillWars: No tienes permisos para ejecutar este comando.", last(user));
    }

    @Test
    void tpHereBringsThePlayerAndTellsTheStaff() {
        // With core.staffcore, the staff member also receives the staff notice about their own
        // /tphere.
        CraftPlayer staff = join("core.teleporthere", "core.teleport.admin", "core.staffcore"), a = join();
        staff.teleport(new Location(staff.getWorld(), 30, 65, 30));
        staff.chat("/tphere " + a.getName());
        assertEquals(30, a.getLocation().getX());
        assertTrue(said(staff).contains("Teletransportando a " + a.getName() + "."));
        assertEquals("SkillWars: El staff " + staff.getName() + " ha usado /tphere.", last(staff));
    }

    @Test
    void tpAllBringsEveryone() {
        CraftPlayer staff = join("core.teleportall"), a = join(), b = join();
        staff.teleport(new Location(staff.getWorld(), -20, 80, 5));
        staff.chat("/tpall");
        assertEquals(-20, a.getLocation().getX());
        assertEquals(80, b.getLocation().getY());
    }

    @Test
    void tpLobbyAsksTheProxyToMoveEachPlayer() {
        CraftPlayer staff = join("core.tplobby"), a = join();
        staff.chat("/tplobby");
        // The proxy record lists one connect to lobby1 per online player, the sender included.
        assertTrue(BungeeCordProxy.connects.contains(staff.getName() + " -> lobby1"));
        assertTrue(BungeeCordProxy.connects.contains(a.getName() + " -> lobby1"));
    }

    @Test
    void clearCacheDeletesLogsAndPlayerFolders() {
        CraftPlayer admin = join("core.ccache");
        File logs = new File(server.getWorldContainer(), "logs");
        // The first run deletes the logs folder, and a second run on the missing folder reports an
        // error.
        logs.mkdirs();
        admin.chat("/ccache logs");
        assertFalse(logs.exists());
        assertEquals("SkillWars: Logs eliminados correctamente.", last(admin));
        admin.chat("/ccache logs");
        assertEquals("SkillWars: Error al eliminar los logs.", last(admin));
        // players removes the world's playerdata and stats folders.
        assertTrue(new File(server.getWorldContainer(), "world/playerdata").exists());
        admin.chat("/ccache players");
        assertFalse(new File(server.getWorldContainer(), "world/playerdata").exists());
        assertFalse(new File(server.getWorldContainer(), "world/stats").exists());
        // Any other argument gets the usage line.
        admin.chat("/ccache todo");
        assertEquals("SkillWars: Usa /ccache <logs/players/all>", last(admin));
    }

    @Test
    void stackRidesThePlayer() {
        CraftPlayer staff = join("core.stack"), target = join();
        staff.chat("/stack " + target.getName());
        // The sender becomes the target's passenger.
        assertSame(staff, target.getPassenger());
        staff.chat("/stack Nadie");
        assertEquals("SkillWars: El jugador Nadie no existe o no esta conectado.", last(staff));
        staff.chat("/stack");
        assertEquals("SkillWars: Usa /stack <jugador>", last(staff));
    }
}
