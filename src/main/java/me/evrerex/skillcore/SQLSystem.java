/*
 * Stores each player's chat tag, chat color and nickname in three MySQL tables and mirrors them
 * into the in-memory PlayerData cache. The constructor opens the connection from the "database"
 * config section, creates the tables and queues tag and color loads for players already online;
 * joins queue the same loads. Setters and deleters write PlayerData at once and queue an async
 * write query, so the cache changes before the database does. Readers hand a query object and an
 * optional acceptor to the async queue. The connection sits in a static field shared by every
 * instance, and isActive reports whether it is set.
 */
package me.evrerex.skillcore;

import java.util.UUID;

import me.evrerex.datas.PlayerData;
import me.evrerex.datas.events.NickUpdateEvent;
import me.evrerex.skillcore.database.Acceptor;
import me.evrerex.skillcore.database.AsyncLogQuery;
import me.evrerex.skillcore.database.Database;
import me.evrerex.skillcore.database.QueryColor;
import me.evrerex.skillcore.database.QueryNick;
import me.evrerex.skillcore.database.QueryTag;
import me.evrerex.skillcore.utils.BaseUtils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class SQLSystem implements Listener {

    private final Main main;
    /**
     * Static, so all instances share one connection; it is null after a failed load or after
     * disable, which isActive checks.
     */
    private static Database database = null;

    public SQLSystem(Main main) {
        this.main = main;

        database = loadDatabase(main.getConfig().getConfigurationSection("database"));

        if(database != null) {
            try {
                // ID holds a UUID string and is UNIQUE in each table, which lets the tag and color
                // upserts below use ON DUPLICATE KEY UPDATE.
                database.updateSQL("CREATE TABLE IF NOT EXISTS player_tags (ID VARCHAR(40), TAG VARCHAR(50), UNIQUE (ID))");
                database.updateSQL("CREATE TABLE IF NOT EXISTS player_color (ID VARCHAR(40), COLOR VARCHAR(50), UNIQUE (ID))");
                database.updateSQL("CREATE TABLE IF NOT EXISTS player_nick (ID VARCHAR(40), Nick VARCHAR(20), UNIQUE (ID))");

                // Players already online fire no join event, so their tag and color are queued
                // here, with a null acceptor.
                for(Player all : Bukkit.getOnlinePlayers()) {
                    getTag(all.getUniqueId(), null);
                    getColor(all.getUniqueId(), null);
                }

            } catch(Throwable t) {
                // Any failure while creating tables or queuing loads closes the connection and
                // turns the system off instead of leaving a half-working connection.
                database.closeConnection();
                database = null;
            }
        }
    }

    private Database loadDatabase(ConfigurationSection section) {
        // Precondition: the config must contain a "database" section.
        assert section != null;

        String host= section.getString("host");
        String port = section.getString("port");
        String data = section.getString("database-name");
        String username = section.getString("user");
        String password = section.getString("password");

        return Database.getMySQLDatabase(host, port, data, username, password);
    }

    // Escapes a value for use inside a single-quoted SQL string literal.
    private static String escape(String value) {
        // A null value passes through as null; otherwise, for example, O'Neil becomes O''Neil and
        // a\b becomes a\\b.
        if(value == null) return null;
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    public boolean isActive() {
        return database != null;
    }

    public void disable() {
        if(database != null)
            database.closeConnection();

        database = null;
    }

    public void delTag(UUID uuid) {
        PlayerData playerData = PlayerData.getPlayer(uuid);
        // The cache is cleared at once; the row deletion runs later on the async queue.
        playerData.setData("TAG", null);
        database.addNewAsyncLogQuery(new AsyncLogQuery(){

            @Override
            public String getQuery() {
                return "DELETE FROM player_tags WHERE ID='"+uuid.toString()+"';";
            }
        });
    }

    public void setTag(UUID uuid, String tag) {
        PlayerData playerData = PlayerData.getPlayer(uuid);
        // The cache gets the display name from tags.<tag>.name in the tags file, while the table
        // stores the raw tag key; for tag vip the row holds vip and the cache holds whatever
        // tags.vip.name says.
        playerData.setData("TAG", main.getTagsFile().getCustomConfig().getString("tags."+tag+".name"));
        database.addNewAsyncLogQuery(new AsyncLogQuery(){

            @Override
            public String getQuery() {
                // Inserts a new row, or replaces TAG on the existing row with the same ID.
                return "INSERT INTO player_tags (ID, TAG) VALUES ('"+uuid.toString()+"', '"+escape(tag)+"') ON DUPLICATE KEY UPDATE TAG=VALUES(TAG);";
            }
        });

        // Update Player Tag.
        NickUpdateEvent nick = new NickUpdateEvent(Bukkit.getPlayer(uuid));
        // Fired after the cache change, so listeners read the new tag.
        Bukkit.getServer().getPluginManager().callEvent(nick);

    }

    public void delColor(UUID uuid) {
        PlayerData playerData = PlayerData.getPlayer(uuid);
        // Resetting stores WHITE rather than null, so a reset player still has a COLOR entry in
        // the cache while having no row in the table.
        playerData.setData("COLOR", ChatColor.WHITE.name());

        database.addNewAsyncLogQuery(new AsyncLogQuery(){

            @Override
            public String getQuery() {
                return "DELETE FROM player_color WHERE ID='"+uuid.toString()+"';";
            }
        });
    }

    public void setColor(UUID uuid, ChatColor color) {
        PlayerData playerData = PlayerData.getPlayer(uuid);
        // Colors are kept by enum name, so ChatColor.RED is stored as RED in both the cache and
        // the table.
        playerData.setData("COLOR", color.name());

        database.addNewAsyncLogQuery(new AsyncLogQuery(){

            @Override
            public String getQuery() {
                return "INSERT INTO player_color (ID, COLOR) VALUES ('"+uuid.toString()+"', '"+color.name()+"') ON DUPLICATE KEY UPDATE COLOR=VALUES(COLOR);";
            }
        });
    }

    public void getTag(UUID playerID, Acceptor<String> acceptor) {
        // The acceptor may be null; the constructor and join handler pass null.
        database.addNewAsyncQuery(new QueryTag(playerID, acceptor));
    }

    public void getColor(UUID playerID, Acceptor<String> acceptor) {
        database.addNewAsyncQuery(new QueryColor(playerID, acceptor));
    }

    public void setNickname(UUID id, String name) {
        // Names over 16 characters are rejected before anything is queued or cached, although the
        // column allows 20.
        if(name.length() > 16) {
            if(Bukkit.getPlayer(id) != null)
                Bukkit.getPlayer(id).sendMessage(AdminLenguage.PREFIX.toString()+"§cEl nombre debe ser inferior a 16 letras.");
            return;
        }

        // The delete is queued ahead of the insert because ID is UNIQUE in player_nick and this
        // insert has no ON DUPLICATE KEY clause.
        database.addNewAsyncLogQuery(new AsyncLogQuery(){

            @Override
            public String getQuery() {
                return "DELETE FROM `player_nick` WHERE ID='"+id.toString()+"'";
            }
        });

        database.addNewAsyncLogQuery(new AsyncLogQuery(){

            @Override
            public String getQuery() {
                return "INSERT INTO player_nick (ID, Nick) VALUES ('"+id.toString()+"', '"+escape(name)+"');";
            }
        });

        PlayerData playerData = PlayerData.getPlayer(id);
        playerData.setData("NICK", name);
        // playersHidded is keyed by PlayerData and kept in step with the NICK entry; delNickname
        // removes the same key.
        QueryNick.playersHidded.put(playerData, name);

        if(Bukkit.getPlayer(id) != null) {
            // Only an online player gets the nick applied and a message; offline players get just
            // the cache and database update.
            BaseUtils.setNick(Bukkit.getPlayer(id), true);
            Bukkit.getPlayer(id).sendMessage(AdminLenguage.PREFIX.toString()+"§aTu nombre de usuario ha sido modificado correctamente.");
        }

        Bukkit.getPluginManager().callEvent(new NickUpdateEvent(Bukkit.getPlayer(id)));
        // The event fires now and a second time 5 ticks later, looking the player up by ID again
        // at that point.
        Bukkit.getScheduler().runTaskLater(main, () -> Bukkit.getPluginManager().callEvent(new NickUpdateEvent(Bukkit.getPlayer(id))), 5);
    }

    public void delNickname(UUID id) {
        database.addNewAsyncLogQuery(new AsyncLogQuery(){

            @Override
            public String getQuery() {
                return "DELETE FROM `player_nick` WHERE ID='"+id.toString()+"'";
            }
        });

        PlayerData playerData = PlayerData.getPlayer(id);
        playerData.setData("NICK", null);
        QueryNick.playersHidded.remove(playerData);

        if(Bukkit.getPlayer(id) != null) {
            BaseUtils.setNick(Bukkit.getPlayer(id), false);
            Bukkit.getPlayer(id).sendMessage(AdminLenguage.PREFIX.toString()+"§aTu nombre de usuario ha sido restablecido correctamente.");
        }

        Bukkit.getPluginManager().callEvent(new NickUpdateEvent(Bukkit.getPlayer(id)));
    }

    public void getNick(UUID playerID, Acceptor<String> acceptor) {
        database.addNewAsyncQuery(new QueryNick(playerID, acceptor));
    }

    @EventHandler
    public void onPlayerJoinEvent(PlayerJoinEvent e) {
        // Only tag and color are loaded on join; nicknames are not loaded here.
        if(isActive()) {
            getTag(e.getPlayer().getUniqueId(), null);
            getColor(e.getPlayer().getUniqueId(), null);
        }
    }
}
