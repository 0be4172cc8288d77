// Stand-in for the Minecraft server (NMS v1_8_R3).
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityDestroy implements Packet {

    public final int[] entityIds;

    public PacketPlayOutEntityDestroy(int... entityIds) {
        this.entityIds = entityIds;
    }
}
