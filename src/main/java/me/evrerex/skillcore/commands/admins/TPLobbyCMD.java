/*
 * Asks BungeeCord to move every online player to the server "lobby1". Each player's ConnectOther
 * plugin message names that player and is sent through their own connection. Arguments are
 * ignored, and no player-only restriction is set, so the sender need not be a player.
 */
package me.evrerex.skillcore.commands.admins;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TPLobbyCMD extends Commd {

    public TPLobbyCMD(Main instance) {
        super("tplobby", "core.tplobby", instance);
    }

    @Override
    public void sendCommand(CommandSender sender, String cmd, String[] args) {
        for (Player p : Bukkit.getOnlinePlayers()) {

            ByteArrayDataOutput out = ByteStreams.newDataOutput();
            out.writeUTF("ConnectOther");
            out.writeUTF(p.getName());
            out.writeUTF("lobby1");

            p.sendPluginMessage(getInstance(), "BungeeCord", out.toByteArray());
        }
    }
}
