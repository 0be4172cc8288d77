package me.evrerex.skillcore.database;

import java.sql.ResultSet;

/**
 * Interface to structure asynchronous queries
 */
public interface AsyncQuery extends Runnable {

    /**
     * @return whether this query has a callback
     */
    boolean isCallback();

    /**
     * @return the SQL query to run
     */
    String getQuerey();

    /**
     * Receives the result of this SQL statement
     *
     * @param set the set result
     */
    void setResult(ResultSet set);
}
