/*
 * Shows an info card for a player name: the IP (only to holders of core.admin), country, rank,
 * coordinates when the player is online, and a closing rule line. The lookup runs as an async
 * Bukkit task because it resolves the offline player and calls a remote IP-to-country service. The
 * rank comes from a further async LuckPerms callback, so its line can arrive after the
 * coordinates.
 */
package me.evrerex.skillcore.commands.admins;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import me.evrerex.skillcore.AdminLenguage;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;

import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class InfoCMD extends Commd {

    public InfoCMD(Main instance) {
        super(
                "infoplayer",
                "core.info",
                instance);
        setUsageArgs("<jugador>");
    }

    @Override
    public void sendCommand(CommandSender sender, String cmd, String[] args) {
        // There is no return here, so a wrong argument count shows the usage text and the check
        // below then skips the lookup.
        if (args.length != 1) {
            sender.sendMessage(getUsage());
        }

        if (args.length == 1) {
            Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), new BukkitRunnable()
            {
                public void run() {
                    UUID uuid = null;
                    Player target = Bukkit.getPlayer(args[0]);
                    OfflinePlayer offTarget = Bukkit.getOfflinePlayer(args[0]);

                    if (target == null && offTarget == null) {
                        sender.sendMessage(AdminLenguage.PREFIX.toString()
                                + AdminLenguage.NOPLAYER.toString().replace("%player%", args[0]));
                        return;
                    }
                    // Offline players have no socket address, so these defaults stay: the IP shows
                    // as "Desconocida", and if reading the id throws, the rank falls back to
                    // "Usuario".
                    String address = "Desconocida";
                    String rank = "Usuario";

                    try {
                        if (target == null) {
                            uuid = offTarget.getUniqueId();
                        } else {
                            uuid = target.getUniqueId();
                            address = target.getAddress().getAddress().getHostAddress();
                        }
                    } catch (Exception ignored) {
                    }
                    sender.sendMessage("§7§m-------------------------");
                    sender.sendMessage("");
                    sender.sendMessage("§b➥ §bInformación de §b" + offTarget.getName() + "§9:");
                    sender.sendMessage("");
                    if (sender.hasPermission("core.admin")) {
                        sender.sendMessage("§e» §aIP: " + address);
                    }

                    // The address text, default or real, is wrapped with port 0 only to carry the
                    // host into getCountry.
                    String pais = getCountry(new InetSocketAddress(address, 0));
                    // Both a null result and the literal text "null" count as no country and fall
                    // back to the fixed name.
                    sender.sendMessage("§e» §aPaís: " + (
                            (pais != null && !pais.equalsIgnoreCase("null")) ? pais : "Narnia"));
                    sender.sendMessage("§7§m-----------------------");

                    if (uuid != null) {
                        UserManager userManager = getInstance().getVaultAPI().getUserManager();

                        CompletableFuture<User> userFuture = userManager.loadUser(uuid);
                        // Runs when LuckPerms finishes loading the user and sends the colored
                        // prefix with the primary group in parentheses.
                        userFuture.thenAcceptAsync(user -> {
                            String r = getInstance()
                                    .color(user.getCachedData().getMetaData().getPrefix()) +
                                    " &7(" + user.getCachedData().getMetaData().getPrimaryGroup() + "&7)";

                            sender.sendMessage("§e» §aRango: " + getInstance().color(r));
                        });

                    } else {
                        sender.sendMessage("§e» §aRango: " + rank);
                    }
                    if (target != null) {
                        sender.sendMessage("§e» §aCoordenadas: " + target.getLocation().getBlockX() + "/" + target
                                .getLocation().getBlockY() + "/" + target.getLocation().getBlockZ());
                    }
                    sender.sendMessage("");
                    if (sender instanceof Player) {
                        Player p = (Player) sender;
                        p.playSound(p.getLocation(), Sound.CHICKEN_EGG_POP, 1.0F, 1.0F);
                    }
                    // Runs 5 ticks later on the main thread, a quarter second at the usual 20
                    // ticks per second, so the closing lines follow the lines sent directly above.
                    Bukkit.getScheduler().runTaskLater(Main.getInstance(), () -> {
                        sender.sendMessage("");
                        sender.sendMessage("§7§m-------------------------");
                    }, 5L);
                }
            });
        }
    }

    /**
     * Fetches the configured ip-api-url with the host name appended, reads the whole reply into
     * one string, and cuts out the text between "country":" and the next ",. For a reply like
     * {"country":"Spain","city":...} it returns "Spain". With no country key it returns null, and
     * an I/O failure returns the fixed fallback name.
     */
    private String getCountry(InetSocketAddress ip) {
        try {
            URL url = new URL(getInstance().getConfig().getString("config.ip-api-url") + ip.getHostName());
            BufferedReader stream = new BufferedReader(new InputStreamReader(url.openStream()));
            StringBuilder entirePage = new StringBuilder();
            String inputLine;
            try {
                while ((inputLine = stream.readLine()) != null) {
                    entirePage.append(inputLine);
                }
            } finally {
                stream.close();
            }
            if (!entirePage.toString().contains("\"country\":\"")) {
                return null;
            }
            return entirePage.toString().split("\"country\":\"")[1].split("\",")[0];
        } catch (IOException exception) {
            return "Narnia";
        }
    }
}
