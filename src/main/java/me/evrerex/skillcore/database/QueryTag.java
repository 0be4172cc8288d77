/*
 * Loads a player's selected tag key from the player_tags table. The raw key goes into
 * MDatas.playerTag, while PlayerData's TAG entry gets the display name found at tags.<key>.name in
 * the tags config. run repeats both writes and then calls the acceptor, so a missing row leaves
 * the key empty and the lookup path becomes tags..name.
 */
package me.evrerex.skillcore.database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import me.evrerex.datas.PlayerData;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.utils.MDatas;

public class QueryTag implements AsyncQuery {

    private final UUID playerID;
    private final Acceptor<String> acceptor;
    /**
     * An empty key means no tag; the chat handler skips empty keys and keys with no configured
     * name.
     */
    private String tag = "";

    public QueryTag(UUID playerID, Acceptor<String> acceptor) {
        this.playerID = playerID;
        this.acceptor = acceptor;
    }

    @Override
    public void run() {
        PlayerData data = PlayerData.getPlayer(playerID);
        data.setData("TAG", Main.getInstance().getTagsFile().getCustomConfig().getString("tags." + tag + ".name"));
        MDatas.playerTag.put(data.getUUID(), tag);
        if (acceptor != null) acceptor.accept(tag);
    }

    @Override
    public boolean isCallback() {
        return true;
    }

    @Override
    public String getQuerey() {
        return "SELECT * FROM player_tags WHERE ID='" + playerID.toString() + "'";
    }

    @Override
    public void setResult(ResultSet set) {
        try {
            if (set.next()) {
                PlayerData data = PlayerData.getPlayer(playerID);
                tag = set.getString("TAG");
                data.setData("TAG", Main.getInstance().getTagsFile().getCustomConfig().getString("tags." + tag + ".name"));
                MDatas.playerTag.put(data.getUUID(), tag);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
