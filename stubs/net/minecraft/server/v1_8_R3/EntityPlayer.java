// Stand-in for the Minecraft server (NMS v1_8_R3): the server-side player, its connection and ping.
package net.minecraft.server.v1_8_R3;

import com.mojang.authlib.GameProfile;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class EntityPlayer {

    private final Player bukkit;
    public final PlayerConnection playerConnection;
    /**
     * Ping stays 0 here unless a test sets it, while the server updates it from keep-alives.
     */
    public int ping;

    public EntityPlayer(Player bukkit) {
        this.bukkit = bukkit;
        this.playerConnection = new PlayerConnection(this);
    }

    public Player getBukkitEntity() {
        return bukkit;
    }

    public GameProfile getProfile() {
        return ((CraftPlayer) bukkit).getProfile();
    }
}
