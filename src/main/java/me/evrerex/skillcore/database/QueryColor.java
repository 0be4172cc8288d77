/*
 * Loads a player's chat color from the player_color table and publishes it to the player's
 * PlayerData under COLOR and to MDatas.playerColor. setResult copies the first row's COLOR value
 * into the field. run stores the field again and hands it to the acceptor, so when no row exists
 * the default WHITE is still stored and passed on.
 */
package me.evrerex.skillcore.database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import me.evrerex.datas.PlayerData;
import me.evrerex.skillcore.utils.MDatas;

import org.bukkit.ChatColor;

public class QueryColor implements AsyncQuery {

    private final UUID playerID;
    private final Acceptor<String> acceptor;
    /**
     * Holds a ChatColor constant name, because the chat handler turns it back into a color with
     * ChatColor.valueOf.
     */
    private String color = ChatColor.WHITE.name();

    public QueryColor(UUID playerID, Acceptor<String> acceptor) {
        this.playerID = playerID;
        this.acceptor = acceptor;
    }

    @Override
    public void run() {
        PlayerData data = PlayerData.getPlayer(playerID);
        data.setData("COLOR", color);
        MDatas.playerColor.put(data.getUUID(), color);
        if (acceptor != null) acceptor.accept(color);
    }

    @Override
    public boolean isCallback() {
        return true;
    }

    @Override
    public String getQuerey() {
        return "SELECT * FROM player_color WHERE ID='" + playerID.toString() + "'";
    }

    @Override
    public void setResult(ResultSet set) {
        try {
            if (set.next()) {
                PlayerData data = PlayerData.getPlayer(playerID);
                color = set.getString("COLOR");
                data.setData("COLOR", color);
                MDatas.playerColor.put(data.getUUID(), color);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
