/*
 * Static mutable collections shared across the plugin, mostly keyed by player UUID; MTasks reads
 * vanished and toggledspy every five ticks.
 */
package me.evrerex.skillcore.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class MDatas {


    public static HashMap<UUID, Boolean> vanished = new HashMap<>();
    public static HashMap<UUID, Boolean> toggledspy = new HashMap<>();

    public static HashMap<UUID, String> playerTag = new HashMap<>();
    public static HashMap<UUID, String> playerColor = new HashMap<>();

    public static ArrayList<String> blacklist = new ArrayList<>();


}
