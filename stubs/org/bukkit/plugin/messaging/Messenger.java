// Stand-in for the Minecraft server (Bukkit API): the plugin channels each plugin may send on, and
// who listens on the incoming ones.
package org.bukkit.plugin.messaging;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Messenger {

    private final Set<String> outgoing = new HashSet<>();
    private final Map<String, PluginMessageListener> incoming = new HashMap<>();

    public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
        outgoing.add(plugin.getName() + ":" + channel);
    }

    public void unregisterOutgoingPluginChannel(JavaPlugin plugin, String channel) {
        outgoing.remove(plugin.getName() + ":" + channel);
    }

    public void registerIncomingPluginChannel(JavaPlugin plugin, String channel, PluginMessageListener listener) {
        // A second listener for the same plugin and channel replaces the first; Bukkit keeps both.
        incoming.put(plugin.getName() + ":" + channel, listener);
    }

    public void unregisterIncomingPluginChannel(JavaPlugin plugin, String channel, PluginMessageListener listener) {
        incoming.remove(plugin.getName() + ":" + channel, listener);
    }

    public boolean isOutgoingChannelRegistered(JavaPlugin plugin, String channel) {
        return outgoing.contains(plugin.getName() + ":" + channel);
    }

    /** A message from the proxy, handed to every plugin listening on its channel. */
    public void dispatchIncomingMessage(Player player, String channel, byte[] message) {
        for (Map.Entry<String, PluginMessageListener> e : new HashMap<>(incoming).entrySet())
            if (e.getKey().endsWith(":" + channel))
                e.getValue().onPluginMessageReceived(channel, player, message);
    }
}
