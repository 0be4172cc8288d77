// Stand-in for the Minecraft server (NMS v1_8_R3): the connection keeps every packet it is sent;
// the client shows chat lines, and action bars when they change.
package net.minecraft.server.v1_8_R3;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerConnection {

    public final List<Packet> packets = new CopyOnWriteArrayList<>();
    public final EntityPlayer player;
    private String actionBar;

    public PlayerConnection(EntityPlayer player) {
        this.player = player;
    }

    public void sendPacket(Packet packet) {
        packets.add(packet);
        if (!(packet instanceof PacketPlayOutChat))
            return;
        PacketPlayOutChat chat = (PacketPlayOutChat) packet;
        if (chat.type != 2)
            player.getBukkitEntity().receive(chat.component.getText());
        else if (!chat.component.getText().equals(actionBar))
            player.getBukkitEntity().receive("[action bar] " + (actionBar = chat.component.getText()));
    }
}
