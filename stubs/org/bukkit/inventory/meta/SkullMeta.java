// Stand-in for the Minecraft server (Bukkit API): a head's owner and the profile behind its skin.
package org.bukkit.inventory.meta;

import java.util.Objects;

import com.mojang.authlib.GameProfile;

public class SkullMeta extends ItemMeta {

    private String owner;
    private GameProfile profile;

    public String getOwner() {
        return owner;
    }

    public boolean setOwner(String owner) {
        // Any name is kept; Bukkit returns false for one over 16 characters.
        this.owner = owner;
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(owner, ((SkullMeta) o).owner) && Objects.equals(profile, ((SkullMeta) o).profile);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
