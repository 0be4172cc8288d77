/*
 * Reports latency in milliseconds, read from the server's internal player handle. A player with no
 * arguments gets their own ping, and any sender naming an online player gets that player's ping.
 */
package me.evrerex.skillcore.commands.users;

import me.evrerex.skillcore.AdminLenguage;
import me.evrerex.skillcore.Lang;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PingCMD extends Commd {
    public PingCMD(Main instance) {
        super("ping", "",  instance);
        setUsageArgs("<jugador>");
    }
    @Override
    public void sendCommand(CommandSender sender, String cmd, String[] args) {
        if (sender instanceof Player) {
            Player p = (Player) sender;
            // A player with no argument returns here; with one argument they fall through to the
            // name lookup below.
            if(args.length == 0){
                p.sendMessage(Lang.PLAYERPING.toString().replace("%ms%", getPing(p) + ""));
                return;
            }
        } else {
            // Console must give exactly one name; on any other count it gets the usage line and
            // the block below then does nothing.
            if (args.length != 1){
                sender.sendMessage(getUsage());
            }
        }
        if(args.length == 1) {
            Player target = Bukkit.getServer().getPlayer(args[0]);
            if(target == null) {
                sender.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.NOPLAYER.toString().replace("%player%", args[0]));
                return;
            }
            sender.sendMessage(Lang.OTHERPLAYERPING.toString().replace("%ms%", getPing(target)+"").replace("%player%", args[0]));
        }
    }

    private int getPing(Player p){
        // Casts to the CraftBukkit v1_8_R3 player class, so this only runs on that server build.
        return ((CraftPlayer) p).getHandle().ping;
    }
}
