/*
 * Sets a game mode chosen by the alias used: gms, gmc, gma and gmss map to survival, creative,
 * adventure and spectator. Any other label, such as the base "gm", falls back to survival. With no
 * arguments the mode applies to the sender, and with one it applies to a named online player when
 * the sender holds the ".other" permission.
 */
package me.evrerex.skillcore.commands.admins;

import me.evrerex.skillcore.AdminLenguage;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GameModeCMD extends Commd {

    public GameModeCMD(Main instance) {
        super(
                "gm",
                "core.gamemode",
                instance);
    }

    @Override
    public void sendCommand(CommandSender sender, String cmd, String[] args) {

        // The command is player-only by default, so Commd has already refused the console.
        Player p = (Player) sender;

        // These defaults cover "gms" and any unmatched label, so the "gms" case only sets the name
        // it already has.
        String game = "supervivencia";
        GameMode gameMode = GameMode.SURVIVAL;
        switch (cmd) {
            case "gms":
                game = "supervivencia";
                break;
            case "gmc":
                game = "creativo";
                gameMode = GameMode.CREATIVE;
                break;
            case "gma":
                game = "aventura";
                gameMode = GameMode.ADVENTURE;
                break;
            case "gmss":
                game = "espectador";
                gameMode = GameMode.SPECTATOR;
                break;
        }
        // The mode name comes from game, for example "creativo" for gmc, and the same text is
        // later sent to a target.
        String s = AdminLenguage.PREFIX.toString() + AdminLenguage.GAMEMODE.toString().replace("%mode%", game);

        if (args.length == 0) {
            p.setGameMode(gameMode);
            p.sendMessage(s);
            return;
        }

        // Two or more arguments match neither branch, so nothing is sent or changed.
        if (args.length == 1) {
            if (sender.hasPermission(getPermission() + ".other")) {
                Player target = Bukkit.getServer().getPlayer(args[0]);

                if (target == null) {
                    p.sendMessage(AdminLenguage.PREFIX.toString()
                            + AdminLenguage.NOPLAYER.toString().replace("%player%", args[0]));
                    return;
                }

                p.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.GAMEMODEPLAYER.toString().replace("%player%", args[0]).replace("%mode%", game));
                target.setGameMode(gameMode);
                target.sendMessage(getInstance().color(s));
            } else {
                sender.sendMessage(getInstance().color(
                        AdminLenguage.PREFIX.toString() + AdminLenguage.NOPERM.toString()));
            }
        }
    }
}
