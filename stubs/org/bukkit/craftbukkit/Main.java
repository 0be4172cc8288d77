// Stand-in for the Minecraft server's start (CraftBukkit's main class): a server in run/, set up as
// an operator would, with the stand-in plug-ins and then SkillCore from plugin.yml, ticking 20
// times a second and taking console lines (see the README).
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.nametagedit.plugin.NametagEdit;

import me.evrerex.datas.GlobalBridge;
import me.evrerex.datas.PlayerData;

import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerListHeaderFooter;

import org.apache.commons.io.output.TeeOutputStream;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;

import standin.IpLookup;
import standin.LuckPermsService;

public class Main {

    private static int waiting;

    /** A server in root with the stand-in plug-ins and SkillCore enabled. */
    public static Server start(File root) throws Exception {
        Logger log = Logger.getLogger("");
        for (Handler h : log.getHandlers())
            log.removeHandler(h);
        ConsoleHandler handler = new ConsoleHandler() {
            {
                setOutputStream(System.out);
            }
        };
        handler.setFormatter(new Formatter() {
            @Override
            public String format(LogRecord r) {
                StringBuilder line = new StringBuilder("[" + r.getLevel() + "] " + r.getMessage() + "\n");
                if (r.getThrown() != null)
                    for (Throwable t = r.getThrown(); t != null; t = t.getCause())
                        line.append("  ").append(t).append("\n").append("    at ").append(t.getStackTrace().length > 0 ? t.getStackTrace()[0] : "?").append("\n");
                return line.toString();
            }
        });
        log.addHandler(handler);

        Server server = new Server(root);
        configureSkillCore(new File(root, "plugins/SkillCore"), IpLookup.start());
        for (JavaPlugin plugin : new JavaPlugin[]{new GlobalBridge(), new LuckPermsService()}) {
            plugin.init(server, plugin.getClass().getSimpleName());
            server.enablePlugin(plugin);
        }
        server.enablePlugin(server.loadPlugin("plugin.yml"));
        return server;
    }

    /** What the operator sets: the IP lookup on this machine, and the lines of Language.yml that ship empty. */
    private static void configureSkillCore(File folder, String ipLookup) throws Exception {
        File configFile = new File(folder, "config.yml");
        YamlConfiguration config = configFile.exists() ? YamlConfiguration.loadConfiguration(configFile)
                : YamlConfiguration.loadConfiguration(new InputStreamReader(Main.class.getClassLoader().getResourceAsStream("config.yml"), StandardCharsets.UTF_8));
        config.set("config.ip-api-url", ipLookup);
        config.save(configFile);
        File languageFile = new File(folder, "Language.yml");
        if (languageFile.exists())
            return;
        YamlConfiguration language = new YamlConfiguration();
        language.set("scoreboard-title", Arrays.asList("&b&lSKILLWARS", "&3&lSKILLWARS", "&f&lSKILLWARS"));
        language.set("scoreboard-body", Arrays.asList("&7&m--------------", "&fJugador: &b%player%", "&fRango: %rank%", "&fConectados: &b%online%", "&7&m--------------"));
        language.set("tablist-header", Arrays.asList("&b&lSKILLWARS", "&7Bienvenido a la red"));
        language.set("tablist-footer", Arrays.asList("&7tienda.skillwars.net"));
        language.set("join-message", Arrays.asList("&7Bienvenido a &bSkillWars&7.", "&7Tu UUID: &b%uuid%"));
        language.set("freezed-message", Arrays.asList("&c¡Has sido congelado!", "&cNo te desconectes o seras sancionado."));
        language.set("unfreezed-message", Arrays.asList("&a¡Has sido descongelado!"));
        language.set("help-command", Arrays.asList("&b/redes &7- Nuestras redes.", "&b/tags &7- Tus tags.", "&b/chatcolor &7- Tu color de chat."));
        language.set("social-command", Arrays.asList("&bTwitter: &7@skillwars", "&bDiscord: &7discord.gg/skillwars"));
        language.save(languageFile);
    }

    public static void main(String[] args) throws Exception {
        File root = new File("run");
        new File(root, "logs").mkdirs();
        // Console output is appended to run/logs/latest.log across runs, whereas the real server
        // starts a fresh latest.log and archives the previous one.
        System.setOut(new PrintStream(new TeeOutputStream(new FileOutputStream(FileDescriptor.out),
                new FileOutputStream(new File(root, "logs/latest.log"), true)), true, "UTF-8"));
        Server server = start(root);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; )
                    lines.add(line);
            } catch (Exception ignored) {
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long next = System.currentTimeMillis() + 50;
            // While the wait count is above zero, no console line is read and each tick lowers the
            // count by one, so "wait 40" holds the next lines for 40 ticks, about two seconds; a
            // real server console has no such pause.
            while (waiting == 0 && !lines.isEmpty()) {
                String line = lines.poll().trim();
                if (line.equals("stop")) {
                    server.shutdown();
                    System.exit(0);
                }
                try {
                    console(server, line);
                } catch (RuntimeException e) {
                    System.out.println("[console] " + e);
                }
            }
            if (waiting > 0)
                waiting--;
            server.tick();
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }

    /** One console line (see the README). */
    public static void console(Server server, String line) {
        String[] w = line.split(" ");
        if (line.isEmpty())
            return;
        switch (w[0]) {
            case "join":
                server.join(w[1], w.length > 2 && w[2].equals("op"), w.length > 2 && !w[2].equals("op") ? w[2].split(",") : new String[0]);
                return;
            case "quit":
                server.quit(player(server, w[1]));
                return;
            case "whitelist":
                if (w[1].equals("add"))
                    server.addWhitelist(w[2]);
                else
                    server.setWhitelist(w[1].equals("on"));
                return;
            case "wait":
                waiting = Integer.parseInt(w[1]);
                return;
        }
        if (line.startsWith("/")) {
            server.dispatchCommand(server.getConsoleSender(), line.substring(1));
            return;
        }
        Player p = player(server, w[0]);
        String rest = line.substring(w[0].length()).trim();
        switch (w.length > 1 ? w[1] : "") {
            case "click":
                server.click(p, Integer.parseInt(w[2]));
                break;
            case "hold":
                p.getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
                break;
            case "use":
                server.use(p, w.length > 2 ? player(server, w[2]) : null);
                break;
            case "hit":
                server.hit(p, player(server, w[2]));
                break;
            case "move":
                p.move(new Location(p.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
                break;
            case "world":
                p.teleport(server.getWorld(w[2]).getSpawnLocation());
                break;
            case "die":
                server.die(p);
                break;
            case "data":
                PlayerData.getPlayer(p.getUniqueId()).setData(w[2], w.length > 3 ? w[3] : null);
                break;
            case "show":
                show(p);
                break;
            default:
                p.chat(rest);
        }
    }

    private static Player player(Server server, String name) {
        for (Player p : server.getOnlinePlayers())
            if (p.getName().equalsIgnoreCase(name))
                return p;
        throw new IllegalArgumentException("no player online called " + name);
    }

    /** What the player sees. */
    private static void show(Player p) {
        String me = "[" + p.getName() + "] ";
        Inventory top = p.getOpenInventory().getTopInventory();
        System.out.println(me + "view: " + ChatColor.stripColor(top.getTitle()) + " " + items(top));
        System.out.println(me + "inventory: " + items(p.getInventory()) + " armour " + Arrays.toString(p.getInventory().getArmorContents())
                + " held slot " + p.getInventory().getHeldItemSlot());
        Objective sidebar = p.getScoreboard() == null ? null : p.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        if (sidebar != null)
            System.out.println(me + "sidebar: " + ChatColor.stripColor(sidebar.getDisplayName() + " | " + String.join(" | ", sidebar.getScores().keySet())));
        PacketPlayOutPlayerListHeaderFooter tab = null;
        for (Packet packet : ((CraftPlayer) p).getHandle().playerConnection.packets)
            if (packet instanceof PacketPlayOutPlayerListHeaderFooter)
                tab = (PacketPlayOutPlayerListHeaderFooter) packet;
        if (tab != null)
            System.out.println(me + "tab: " + ChatColor.stripColor(tab.getHeader().replace("\n", " / ") + " || " + tab.getFooter().replace("\n", " / ")));
        StringBuilder hidden = new StringBuilder();
        for (Player other : Bukkit.getOnlinePlayers())
            if (!p.canSee(other))
                hidden.append(" ").append(other.getName());
        System.out.println(me + "nametag: " + ChatColor.stripColor(NametagEdit.getApi().getNametag(p)) + ", " + p.getGameMode()
                + (p.getAllowFlight() ? ", may fly" : "") + (p.isFlying() ? ", flying" : "") + ", at " + p.getLocation()
                + ", health " + p.getHealth() + ", food " + p.getFoodLevel() + ", hidden from view:" + hidden);
    }

    private static String items(Inventory inventory) {
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < inventory.getSize(); i++)
            if (inventory.getItem(i) != null)
                out.append(out.length() > 1 ? ", " : "").append(i).append(": ").append(ChatColor.stripColor(inventory.getItem(i).toString()));
        return out.append("]").toString();
    }
}
