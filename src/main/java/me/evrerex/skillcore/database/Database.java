package me.evrerex.skillcore.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import me.evrerex.skillcore.Main;

import org.bukkit.Bukkit;

/**
 * One MySQL connection. Queued queries run in order on a thread of their own; a query with a
 * callback gets its ResultSet first and then runs on the server's main thread.
 */
public class Database {

    private final Connection connection;
    /**
     * One thread, so queued queries run one at a time in the order they were added, and the single
     * connection is never shared by two of them.
     */
    private final ExecutorService queue = Executors.newSingleThreadExecutor();

    private Database(Connection connection) {
        this.connection = connection;
    }

    /**
     * @return the database, or null when no connection can be made
     */
    public static Database getMySQLDatabase(String host, String port, String database, String user, String password) {
        try {
            return new Database(DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, user, password));
        } catch (SQLException e) {
            // The failure is dropped, so callers must check for null.
            return null;
        }
    }

    /**
     * Runs on the calling thread.
     */
    public void updateSQL(String sql) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            statement.executeUpdate(sql);
        }
    }

    public void addNewAsyncLogQuery(AsyncLogQuery query) {
        queue.execute(() -> {
            try {
                updateSQL(query.getQuery());
            } catch (SQLException e) {
                // A failed log query is only printed; later queries in the queue still run.
                e.printStackTrace();
            }
        });
    }

    public void addNewAsyncQuery(AsyncQuery query) {
        queue.execute(() -> {
            // The ResultSet closes when this try ends, so setResult must read everything it needs
            // here. The callback later cannot use the set.
            try (Statement statement = connection.createStatement(); ResultSet set = statement.executeQuery(query.getQuerey())) {
                query.setResult(set);
            } catch (SQLException e) {
                e.printStackTrace();
                // After an error, no callback runs.
                return;
            }
            // runTask runs the query on the main thread at a later tick.
            if (query.isCallback())
                Bukkit.getScheduler().runTask(Main.getInstance(), query);
        });
    }

    /**
     * Finishes what is queued, then closes.
     */
    public void closeConnection() {
        // After this, no new query is accepted.
        queue.shutdown();
        try {
            // Waits at most 10 seconds; the connection is closed even if queued work is still
            // running.
            queue.awaitTermination(10, TimeUnit.SECONDS);
            connection.close();
        } catch (InterruptedException | SQLException e) {
            e.printStackTrace();
        }
    }
}
