/*
 * Teleports the sender to stand on top of the highest block in their current column. The sender
 * keeps the direction they were facing.
 */
package me.evrerex.skillcore.commands.admins;

import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TopCMD extends Commd {

    public TopCMD(Main instance) {
        super("top", "core.top", instance);
        setOnlyPlayer(true);
    }

    @Override
    public void sendCommand(CommandSender sender, String cmd, String[] args) {
        final Player p = (Player) sender;
        final Block top = p.getWorld().getHighestBlockAt(p.getLocation());
        final Location loc = top.getLocation().clone();
        // Nothing happens when the sender is already at that block's height.
        if (p.getLocation().getBlockY() == loc.getBlockY())
            return;
        loc.setYaw(p.getLocation().getYaw());
        loc.setPitch(p.getLocation().getPitch());
        // The 0.5 offsets put the player in the centre of the block and the 1.0 puts them on top
        // of it. For example, a block at 10, 64, -3 gives 10.5, 65, -2.5.
        loc.add(0.5, 1.0, 0.5);
        p.teleport(loc);
    }
}
