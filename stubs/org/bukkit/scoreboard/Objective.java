// Stand-in for the Minecraft server (Bukkit API): an objective's title, slot and scores.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {

    final Map<String, Integer> scores = new LinkedHashMap<>();
    private String displayName = "";
    private DisplaySlot slot;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public DisplaySlot getDisplaySlot() {
        return slot;
    }

    /**
     * Unlike Bukkit, an objective already shown in this slot keeps it too.
     */
    public void setDisplaySlot(DisplaySlot slot) {
        this.slot = slot;
    }

    public Score getScore(String entry) {
        return new Score(this, entry);
    }

    /** The entries, highest score first, as the sidebar lists them. */
    public Map<String, Integer> getScores() {
        Map<String, Integer> sorted = new LinkedHashMap<>();
        scores.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> sorted.put(e.getKey(), e.getValue()));
        return sorted;
    }
}
