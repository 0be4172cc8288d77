/*
 * Handles player lifecycle, world, weather, hunger, login, command and chat events for the server
 * core. Join and quit set up and tear down the scoreboard and staff state. When divide-worlds is
 * on, join and world change hide players in different worlds from each other, and players in
 * MDatas.vanished are not shown again. Nametag prefixes are refreshed through NametagEdit on join,
 * on LuckPerms data recalculation and on nick updates. Chat reads the tag and color that the
 * database queries put in MDatas to build the formatted line, and a /rango command is intercepted
 * to change a player's LuckPerms group.
 */
package me.evrerex.skillcore.listeners;

import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import me.evrerex.datas.GlobalBridge;
import me.evrerex.datas.PlayerData;
import me.evrerex.datas.events.NickUpdateEvent;
import me.evrerex.datas.events.TagCommandEvent;
import me.evrerex.datas.lunar.object.LCNotification;
import me.evrerex.skillcore.AdminLenguage;
import me.evrerex.skillcore.Lang;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.apis.NametagEdit;
import me.evrerex.skillcore.commands.admins.staff.StaffUtils;
import me.evrerex.skillcore.utils.MDatas;
import me.evrerex.skillcore.utils.PlayerBoard;
import me.evrerex.skillcore.utils.inventories.TagsGUI;
import me.evrerex.skillcore.utils.inventories.utils.PageType;

import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.event.user.UserDataRecalculateEvent;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.weather.WeatherChangeEvent;

public class PlayerListeners implements Listener {

    private final Main instance;

    public PlayerListeners(Main instance) {
        this.instance = instance;
        // UserDataRecalculateEvent is no Bukkit event: LuckPerms' own event bus delivers it.
        LuckPermsProvider.get().getEventBus().subscribe(instance, UserDataRecalculateEvent.class, this::onUserUpdate);
    }

    /**
     * @param e Evento de salida del jugador
     */
    @EventHandler
    public void onLeave(PlayerQuitEvent e) {
        PlayerData.getPlayer(e.getPlayer().getUniqueId()).setData("FREEZED", null);
        // Dropping the board here lets the next join build a fresh PlayerBoard, since onJoin only
        // creates one when none is registered.
        PlayerBoard.removePlayerBoard(e.getPlayer().getUniqueId());
        // A null quit message means no leave line is broadcast.
        e.setQuitMessage(null);
    }

    /**
     * @param e Evento de entrada del jugador
     */
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        //Ponemos el mensaje a null
        e.setJoinMessage(null);
        Player p = e.getPlayer();
        // Every join resets flight and game mode to survival, whatever state the player left in.
        p.setAllowFlight(false);
        p.setGameMode(GameMode.SURVIVAL);
        if(PlayerBoard.getPlayerBoard(p.getUniqueId()) == null) {
            new PlayerBoard(p);
        }
        if (instance.getConfig().getBoolean("events.join-message")) {
            for (String s : Lang.JOINMESSAGE.toStringList()) {
                // %uuid% is the only placeholder filled in each join-message line.
                p.sendMessage(s.replace("%uuid%", p.getUniqueId().toString()));
            }
        }

        if (instance.getConfig().getBoolean("config.custom-prefix")) {
            // Prefix update waits 10 ticks, half a second at 20 ticks per second.
            Bukkit.getScheduler().runTaskLater(instance, () -> NametagEdit.updatePrefix(p), 10L);
        }

        // Players without core.staffmode stop here. The rest are put in MDatas.vanished at once,
        // and StaffUtils.joinStaff follows 20 ticks (one second) later.
        if (!p.hasPermission("core.staffmode")) return;
        if (instance.getConfig().getBoolean("events.join-staff-mode")) {
            MDatas.vanished.put(e.getPlayer().getUniqueId(), true);
            Bukkit.getScheduler().runTaskLater(instance, () -> StaffUtils.joinStaff(p), 20L);
        }
    }

    /**
     * @param e Evento de lluvia del mapa
     */
    @EventHandler
    public void onRain(WeatherChangeEvent e) {
        // With events.rain true, weather changes go through. Otherwise the change is cancelled
        // and, five ticks later, storm and thunder are also switched off on that world.
        if (instance.getConfig().getBoolean("events.rain")) return;
        e.setCancelled(true);

        Bukkit.getScheduler().runTaskLater(Main.getInstance(), () -> {
            try {
                e.getWorld().setThundering(false);
                e.getWorld().setStorm(false);
            } catch (Exception ignored) {

            }
        }, 5);
    }

    /**
     * @param event Evento de recálculo de datos del usuario en LuckPerms
     */
    public void onUserUpdate(UserDataRecalculateEvent event) {
        try {
            // The player is looked up by username; Bukkit.getPlayer returns null when they are
            // offline, and any exception from updatePrefix is swallowed.
            NametagEdit.updatePrefix(Bukkit.getPlayer(event.getUser().getUsername()));
        } catch (Exception ignored) {

        }
    }

    /**
     * @param event evento para cambiar la tag del jugador
     */
    @EventHandler
    public void onTagUpdate(TagCommandEvent event) {
        new TagsGUI(event.getPlayer(), PageType.SYMBOLS, event.getParent());
    }

    /**
     * @param e comida del jugador
     */
    @EventHandler
    public void onHungerChange(FoodLevelChangeEvent e) {
        // Hunger changes go through only when events.hunger is true.
        if (instance.getConfig().getBoolean("events.hunger")) return;
        e.setCancelled(true);
    }

    /**
     * @param e Evento al unirse el jugador
     */
    @EventHandler
    public void onLogin(PlayerLoginEvent e) {
        // Only whitelist kicks are touched: staff and testers are let in, and everyone else keeps
        // the kick with the configured whitelist message.
        if (e.getResult().equals(PlayerLoginEvent.Result.KICK_WHITELIST)) {
            if (e.getPlayer().hasPermission("core.staffmode") || e.getPlayer().hasPermission("core.tester")) {
                e.setResult(PlayerLoginEvent.Result.ALLOWED);
                return;
            }

            e.setKickMessage(Lang.WHITELISTMESSAGE.toString());
        }
    }

    /**
     * @param e Evento de comando enviado por el jugador
     */
    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent e) {
        Player p = e.getPlayer();
        // Catches /rango for holders of core.luckperms; cancelling keeps the text from being
        // dispatched as a normal command.
        if (e.getMessage().startsWith("/rango") && p.hasPermission("core.luckperms")) {
            e.setCancelled(true);
            Main.getInstance().getVaultAPI().getGroupManager();
            UserManager userManager = Main.getInstance().getVaultAPI().getUserManager();
            // Example: "/rango Steve admin" splits into ["/rango", "Steve", "admin"], so args[1]
            // is the target and args[2] the group; any other count falls through to the usage
            // line.
            String[] args = e.getMessage().split(" ");
            if (args.length == 3) {
                // The sender needs core.luckperms.<group> for the new group and, further down, for
                // the target's current primary group, so they can only move users between groups
                // they hold rights for.
                if (p.hasPermission("core.luckperms." + args[2])) {
                    UUID uuid = null;
                    // Online players are resolved first; otherwise the offline lookup by name
                    // supplies the UUID.
                    if (Bukkit.getPlayer(args[1]) != null) {
                        uuid = Bukkit.getPlayer(args[1]).getUniqueId();
                    } else if (Bukkit.getOfflinePlayer(args[1]) != null) {
                        uuid = Bukkit.getOfflinePlayer(args[1]).getUniqueId();
                    }

                    User user = uuid == null ? null : userManager.getUser(uuid);
                    if (user == null && uuid != null) {
                        // A user not cached by LuckPerms is loaded, and join() waits on this
                        // thread until the load completes.
                        user = userManager.loadUser(uuid).join();
                    }

                    if (user == null) {
                        p.sendMessage(AdminLenguage.PREFIX.toString() + "El usuario " + args[1] + " no existe.");
                        return;
                    } else {
                        if (!p.hasPermission("core.luckperms." + user.getPrimaryGroup())) {
                            p.sendMessage(AdminLenguage.PREFIX.toString() + "No tienes permisos para demotear a ese usuario.");
                            return;
                        }
                    }
                    // The change itself runs as a console lp command, so it does not depend on the
                    // sender's own LuckPerms rights.
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "lp user " + args[1] + " parent set " + args[2]);
                    p.sendMessage(AdminLenguage.PREFIX.toString() + "El rango de " + args[1] + " ha sido actualizado.");
                } else {
                    p.sendMessage(AdminLenguage.PREFIX.toString() + "No tienes permisos para moderar ese rango.");
                }
                return;
            }
            p.sendMessage(AdminLenguage.PREFIX.toString() + ChatColor.RED + "Usa /rango <jugador> <rango>");
        }
    }

    /**
     * @param e Evento de entrada del jugador para ocultar jugadores de otros mundos
     */
    @EventHandler
    public void onJoinHide(PlayerJoinEvent e) {
        // With divide-worlds on, the joiner and each other online player see each other only when
        // they share a world. A vanished side is never shown, while hiding across worlds applies
        // to everyone.
        if (instance.getConfig().getBoolean("config.divide-worlds")) {
            for (Player all : Bukkit.getOnlinePlayers()) {
                if (all.equals(e.getPlayer())) {
                    continue;
                }

                if (all.getWorld().equals(e.getPlayer().getWorld())) {
                    if (!MDatas.vanished.containsKey(e.getPlayer().getUniqueId()))
                        all.showPlayer(e.getPlayer());
                    if (!MDatas.vanished.containsKey(all.getUniqueId()))
                        e.getPlayer().showPlayer(all);
                } else {
                    all.hidePlayer(e.getPlayer());
                    e.getPlayer().hidePlayer(all);
                }
            }
        }
    }

    /**
     * @param e Evento de cambio de mundo
     */

    @EventHandler
    public void onWorldChange(PlayerChangedWorldEvent e) {
        // Applies the same visibility rules as onJoinHide, checked against the player's new world.
        if (instance.getConfig().getBoolean("config.divide-worlds")) {
            for (Player all : Bukkit.getOnlinePlayers()) {
                if (all.equals(e.getPlayer())) {
                    continue;
                }

                if (all.getWorld().equals(e.getPlayer().getWorld())) {
                    if (!MDatas.vanished.containsKey(e.getPlayer().getUniqueId()))
                        all.showPlayer(e.getPlayer());
                    if (!MDatas.vanished.containsKey(all.getUniqueId()))
                        e.getPlayer().showPlayer(all);
                } else {
                    all.hidePlayer(e.getPlayer());
                    e.getPlayer().hidePlayer(all);
                }
            }
        }
    }

    /**
     * @param e Evento de chat: filtro, destinatarios, menciones y formato
     */
    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        // Separators are stripped only from the copy used for matching, so "b-a d" still hits a
        // blacklist entry "bad" while the sent text stays untouched unless it is replaced.
        String[] separators = new String[]{":", ";", "-", "_", " "};
        String msg = e.getMessage();
        for (String s : separators) {
            msg = msg.replace(s, "");
        }

        for (String blacklist : MDatas.blacklist) {
            if (msg.toLowerCase().contains(blacklist.toLowerCase()) || msg.equalsIgnoreCase(blacklist)) {
                // On the first hit the whole message becomes a random entry of
                // chat-filter.replace-msgs; with that list empty, nextInt(0) throws.
                List<String> replacers = instance.getConfig().getStringList("chat-filter.replace-msgs");
                e.setMessage(replacers.get(new Random().nextInt(replacers.size())));
                break;
            }
        }

        boolean worldChat = instance.getConfig().getBoolean("config.divide-worlds");
        for (Player all : Bukkit.getOnlinePlayers()) {
            // Players with an IN-GAME entry never receive chat, and with divide-worlds on, neither
            // do players in other worlds.
            if (PlayerData.getPlayer(all.getUniqueId()).getData("IN-GAME") != null) {
                e.getRecipients().remove(all);
            }

            if (worldChat && !all.getWorld().equals(e.getPlayer().getWorld())) {
                e.getRecipients().remove(all);
            }

            // A case-sensitive substring match on a staff member's name sends them a two-second
            // Lunar notification and a sound, whether or not they are still a recipient.
            if (e.getMessage().contains(all.getName()) && all.hasPermission("core.staffchat")) {
                GlobalBridge.getInstance().getLunarAPI().sendNotification(all, new LCNotification(ChatColor.YELLOW + "Te han mencionado en el chat", Duration.ofSeconds(2)));
                all.playSound(all.getLocation(), Sound.ORB_PICKUP, 1, 1);
            }
        }

        // Formatting is skipped once another handler has cancelled the event.
        if (e.isCancelled()) return;
        if (instance.getConfig().getBoolean("config.custom-chat")) {
            Player p = e.getPlayer();

            // The message text ends up inside the format, which Bukkit passes through
            // String.format, so a literal % must be doubled to survive.
            e.setMessage(e.getMessage().replace("%", "%%"));

            String rank = ChatColor.translateAlternateColorCodes('&', instance.getVaultAPI().getPrefix(p.getPlayer()));
            String name = p.getName();
            String tag = "";

            // A tag is added only when a non-empty key is stored and tags.<key>.name exists in the
            // tags file. The leading space keeps an absent tag from leaving a gap.
            if (MDatas.playerTag.containsKey(p.getUniqueId())) {
                if (!MDatas.playerTag.get(p.getUniqueId()).equalsIgnoreCase("")) {
                    if (instance.getTagsFile().getCustomConfig().getString("tags." + MDatas.playerTag.get(p.getUniqueId()) + ".name") != null) {
                        tag = " " + instance.getTagsFile().getCustomConfig().getString("tags." + MDatas.playerTag.get(p.getUniqueId()) + ".name");
                    }
                }
            }

            // Players with no loaded color default to WHITE; valueOf needs the stored string to be
            // an exact ChatColor constant name or it throws.
            MDatas.playerColor.putIfAbsent(p.getUniqueId(), ChatColor.WHITE.name());
            ChatColor color = ChatColor.valueOf(MDatas.playerColor.get(p.getUniqueId()));
            // Holders of core.chatcolor.chat have & codes in their own message translated by
            // instance.color. For others the message is inserted after the template is colored, so
            // their codes stay literal.
            if (p.hasPermission("core.chatcolor.chat")) {
                e.setFormat(instance.color(instance.getConfig().getString("config.chat-format")
                                .replace("%rank%", rank)
                                .replace("%tag%", tag)
                                .replace("%player%", name)
                                .replace("%message%", color + instance.color(toFormat(e.getMessage())))));
            } else {
                e.setFormat(instance.color(instance.getConfig().getString("config.chat-format")
                                .replace("%rank%", rank)
                                .replace("%tag%", tag)
                                .replace("%player%", name))
                        .replace("%message%", color + toFormat(e.getMessage())));
            }
        }
    }

    /**
     * @param event Evento actualizar nick
     */
    @EventHandler
    public void onTryToUpdateNick(NickUpdateEvent event) {
        try {
            NametagEdit.updatePrefix(event.getPlayer());
        } catch (Exception ignored) {

        }
    }

    /**
     * @param s Mensaje a formatear
     * @return Mensaje con mayúscula inicial y punto final
     */
    private String toFormat(String s) {
        if (s.length() < 10) {
            return s;
        }
        String fin = ".";
        String end = s.substring(s.length() - 1);
        if (end.equalsIgnoreCase(".") || end.equalsIgnoreCase("?") || end.equalsIgnoreCase("!") || end.equalsIgnoreCase("¡") || end.equalsIgnoreCase("¿")) {
            fin = "";
        }
        return s.substring(0, 1).toUpperCase() + s.substring(1) + fin;
    }
}
