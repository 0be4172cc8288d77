// Stand-in for the BungeeCord proxy in front of this server: it answers PlayerCount with this
// server's player count through the incoming channel, and logs the ConnectOther requests.
package standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class BungeeCordProxy {

    /** The moves asked for, as "player -> server". */
    public static final List<String> connects = new CopyOnWriteArrayList<>();

    public static void receive(Player carrier, byte[] message) {
        ByteArrayDataInput in = ByteStreams.newDataInput(message);
        String subchannel = in.readUTF();
        if (subchannel.equals("PlayerCount")) {
            ByteArrayDataOutput out = ByteStreams.newDataOutput();
            out.writeUTF("PlayerCount");
            out.writeUTF(in.readUTF());
            // This counts this server's players whatever server was named, while BungeeCord counts
            // the named server.
            out.writeInt(Bukkit.getOnlinePlayers().size());
            Bukkit.getMessenger().dispatchIncomingMessage(carrier, "BungeeCord", out.toByteArray());
        } else if (subchannel.equals("ConnectOther")) {
            String connect = in.readUTF() + " -> " + in.readUTF();
            connects.add(connect);
            Logger.getLogger("Minecraft").info("[BungeeCord] ConnectOther " + connect);
        }
    }
}
