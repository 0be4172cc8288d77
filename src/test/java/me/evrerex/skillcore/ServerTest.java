package me.evrerex.skillcore;

import static org.junit.jupiter.api.Assertions.fail;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.function.BooleanSupplier;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;

/**
 * One stand-in server for the whole run, started as the console start starts it; each test takes
 * fresh players (new names, so rows of earlier runs never match) and runs the ticks itself.
 */
public abstract class ServerTest {

    /**
     * Built once, when the first test class loads, and shared by every subclass.
     */
    protected static final Server server = start();
    /**
     * 1679616 is 36^4, so the prefix is at most four base-36 digits; a name looks like "Ja3f9x12".
     */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 1679616, 36);
    private static int players;

    private static Server start() {
        try {
            Server server = org.bukkit.craftbukkit.Main.start(Files.createTempDirectory("skillcore").toFile());
            // Ten ticks let work scheduled during startup run before the first test joins.
            for (int i = 0; i < 10; i++)
                server.tick();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected static Main plugin() {
        return Main.getInstance();
    }

    protected static String name() {
        // The counter only grows, so no name repeats within a run.
        return "J" + RUN + "x" + ++players;
    }

    protected static CraftPlayer join(String... permissions) {
        return server.join(name(), false, permissions);
    }

    protected static CraftPlayer op() {
        return server.join(name(), true);
    }

    protected static void ticks(int n) {
        for (int i = 0; i < n; i++)
            server.tick();
    }

    /** Ticks until done, for work that crosses threads (MySQL, async tasks). */
    protected static void await(BooleanSupplier done) {
        // At most 500 ticks with 10 ms sleeps, about five seconds, giving other threads time to
        // finish.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            server.tick();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // The condition is checked once more, so one met on the last tick still passes.
        if (!done.getAsBoolean())
            fail("not done in time");
    }

    /** The first column of the first row, or null; for the rows that SkillCore writes. */
    protected static String row(String sql, Object... values) {
        // Each call opens a new connection, and parameters bind from index 1. A SQL NULL also
        // comes back as null.
        try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/skillcore", "root", "");
             PreparedStatement statement = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++)
                statement.setObject(i + 1, values[i]);
            try (ResultSet set = statement.executeQuery()) {
                return set.next() ? set.getString(1) : null;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Everything the player was sent, colours stripped. */
    protected static String said(Player p) {
        // Locked because other threads may add to the list while it is being read.
        synchronized (p.received) {
            return ChatColor.stripColor(String.join("\n", p.received));
        }
    }

    protected static String last(Player p) {
        synchronized (p.received) {
            // Throws if the player has received nothing.
            return ChatColor.stripColor(p.received.get(p.received.size() - 1));
        }
    }

    @AfterEach
    void everyoneLeaves() {
        // Quits everyone, so each test starts with no one online.
        for (Player p : server.getOnlinePlayers())
            server.quit(p);
    }
}
