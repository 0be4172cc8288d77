// Stand-in for the Minecraft server (NMS v1_8_R3): a chat line; type 2 is the action bar.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutChat implements Packet {

    public final IChatBaseComponent component;
    public final byte type;

    public PacketPlayOutChat(IChatBaseComponent component, byte type) {
        this.component = component;
        this.type = type;
    }
}
