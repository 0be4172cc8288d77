// Stand-in for the Minecraft server (NMS v1_8_R3): the tab list entries added or removed, with the
// profile names as they are when the packet is made.
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

public class PacketPlayOutPlayerInfo implements Packet {

    public enum EnumPlayerInfoAction {
        ADD_PLAYER, REMOVE_PLAYER
    }

    public final EnumPlayerInfoAction action;
    public final List<String> names = new ArrayList<>();

    public PacketPlayOutPlayerInfo(EnumPlayerInfoAction action, EntityPlayer... players) {
        this.action = action;
        for (EntityPlayer player : players)
            names.add(player.getProfile().getName());
    }
}
