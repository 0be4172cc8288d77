// Stand-in for the Minecraft server (NMS v1_8_R3): the tab list header; the footer is field b.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutPlayerListHeaderFooter implements Packet {

    private final IChatBaseComponent a;
    private IChatBaseComponent b;

    public PacketPlayOutPlayerListHeaderFooter(IChatBaseComponent header) {
        this.a = header;
    }

    public String getHeader() {
        return a.getText();
    }

    public String getFooter() {
        return b == null ? "" : b.getText();
    }
}
