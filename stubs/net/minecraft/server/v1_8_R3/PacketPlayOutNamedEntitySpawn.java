// Stand-in for the Minecraft server (NMS v1_8_R3): a player entity appearing, under its profile name.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutNamedEntitySpawn implements Packet {

    public final String name;

    public PacketPlayOutNamedEntitySpawn(EntityPlayer player) {
        this.name = player.getProfile().getName();
    }
}
