/*
 * Loads a player's nickname from the player_nick table. When a row exists, setResult stores the
 * Nick column in PlayerData under NICK, records it in the shared playersHidded map and applies it
 * through BaseUtils.setNick on the online player. run only hands the stored value to the acceptor,
 * which gets an empty string when no row was found.
 */
package me.evrerex.skillcore.database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

import me.evrerex.datas.PlayerData;
import me.evrerex.skillcore.utils.BaseUtils;

import org.bukkit.Bukkit;

public class QueryNick implements AsyncQuery {

    /**
     * Static, so one map is shared by every QueryNick; its keys are PlayerData objects, not UUIDs.
     */
    public static final HashMap<PlayerData, String> playersHidded = new HashMap<>();
    private final UUID playerID;
    private final Acceptor<String> acceptor;
    private String nick = "";

    public QueryNick(UUID playerID, Acceptor<String> acceptor) {
        this.playerID = playerID;
        this.acceptor = acceptor;
    }

    @Override
    public void run() {
        if (acceptor != null) acceptor.accept(nick);
    }

    @Override
    public boolean isCallback() {
        return true;
    }

    @Override
    public String getQuerey() {
        return "SELECT * FROM player_nick WHERE ID='" + playerID.toString() + "'";
    }

    @Override
    public void setResult(ResultSet set) {
        try {
            if (set.next()) {
                PlayerData data = PlayerData.getPlayer(playerID);
                nick = set.getString("Nick");
                data.setData("NICK", nick);
                playersHidded.put(data, nick);
                BaseUtils.setNick(Bukkit.getPlayer(playerID), true);
                set.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
