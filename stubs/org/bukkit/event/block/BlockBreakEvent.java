// Stand-in for the Minecraft server (Bukkit API): a player breaking a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;

public class BlockBreakEvent extends PlayerEvent implements Cancellable {

    /**
     * The block is dropped; Bukkit's event keeps it.
     */
    public BlockBreakEvent(Block block, Player player) {
        super(player);
    }
}
