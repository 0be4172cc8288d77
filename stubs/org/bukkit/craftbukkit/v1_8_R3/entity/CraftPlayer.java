// Stand-in for the Minecraft server (CraftBukkit v1_8_R3): the player behind the Bukkit API, with
// its NMS handle and profile.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CraftPlayer extends Player {

    public CraftPlayer(String name, UUID uuid, Location location) {
        super(name, uuid, location);
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    public GameProfile getProfile() {
        return profile;
    }
}
