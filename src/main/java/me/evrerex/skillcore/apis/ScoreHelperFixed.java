/*
 * Keeps one sidebar on a new scoreboard for a PlayerBoard's player: the constructor registers a
 * dummy objective in the sidebar slot, setTitle and setSlot change its title and lines, and
 * showScoreboard moves the player onto it. replace fills the %player%, %rank% and %online%
 * placeholders in text before it goes to setSlot.
 */
package me.evrerex.skillcore.apis;

import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.utils.PlayerBoard;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * The sidebar of one PlayerBoard. Each line's entry ends with its own colour code, so two lines
 * may show the same text.
 */
public class ScoreHelperFixed {

    private final PlayerBoard board;
    private final Scoreboard scoreboard;
    private final Objective sidebar;
    /**
     * Holds the entry last set for each line, indexed by line number, so setSlot can remove the
     * old one. The line must be 0 to 15.
     */
    private final String[] lines = new String[16];

    public ScoreHelperFixed(PlayerBoard board) {
        this.board = board;
        this.scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
        this.sidebar = scoreboard.registerNewObjective("sidebar", "dummy");
        sidebar.setDisplaySlot(DisplaySlot.SIDEBAR);
    }

    public void setTitle(String title) {
        sidebar.setDisplayName(title);
    }

    public void showScoreboard(Player p) {
        // The board is set only when the player shows another one, so repeated calls leave it
        // alone.
        if (p.getScoreboard() != scoreboard)
            p.setScoreboard(scoreboard);
    }

    /**
     * True while the player is shown this board and the line fits the sidebar (1 to 15).
     */
    public boolean isPosition(Player p, int line) {
        return p.getScoreboard() == scoreboard && line >= 1 && line <= 15;
    }

    public void setSlot(int line, String text) {
        String entry = text + ChatColor.values()[line];
        if (entry.equals(lines[line]))
            return;
        if (lines[line] != null)
            scoreboard.resetScores(lines[line]);
        lines[line] = entry;
        // The score is the line number, so higher lines sit higher in the sidebar.
        sidebar.getScore(entry).setScore(line);
    }

    public String replace(String text) {
        Main main = Main.getInstance();
        Player p = board.getPlayer();
        return text.replace("%player%", p.getName())
                .replace("%rank%", main.color(main.getVaultAPI().getPrefix(p)))
                .replace("%online%", String.valueOf(main.getPlayerCount()));
    }
}
