package me.evrerex.skillcore.database;

/**
 * Utility wrapper to store the query
 */
public interface AsyncLogQuery {

    /**
     * @return the query to log
     */
    String getQuery();
}
