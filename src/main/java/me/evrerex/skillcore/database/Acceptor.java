package me.evrerex.skillcore.database;

/**
 * Utility functional interface to wrap around
 *
 * @param <T> The type of the accepted value
 */
public interface Acceptor<T> {

    /**
     * The method to run on accept
     *
     * @param value The accepted value
     */
    void accept(T value);
}
