// Stand-in for the Minecraft server (Bukkit API): objectives and their scores.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.List;

public class Scoreboard {

    private final List<Objective> objectives = new ArrayList<>();

    /**
     * Ignores name and criteria; Bukkit throws when the name is already registered.
     */
    public Objective registerNewObjective(String name, String criteria) {
        Objective objective = new Objective();
        objectives.add(objective);
        return objective;
    }

    public Objective getObjective(DisplaySlot slot) {
        for (Objective objective : objectives)
            if (objective.getDisplaySlot() == slot)
                return objective;
        return null;
    }

    public void resetScores(String entry) {
        for (Objective objective : objectives)
            objective.scores.remove(entry);
    }
}
