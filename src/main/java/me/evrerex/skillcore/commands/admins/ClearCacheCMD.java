/*
 * Deletes server files under the world container when an admin asks. "logs" removes the logs
 * directory, "players" removes the playerdata and stats folders found inside each entry of the
 * container, and "all" runs both. Each helper returns a success flag that sendCommand turns into a
 * green or red message, and anything other than exactly one recognised argument shows the usage
 * text.
 */
package me.evrerex.skillcore.commands.admins;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import me.evrerex.skillcore.AdminLenguage;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;

import org.apache.commons.io.FileUtils;
import org.bukkit.command.CommandSender;

public class ClearCacheCMD extends Commd {

    public ClearCacheCMD(Main instance) {
        super(
                "ccache",
                "core.ccache",
                instance);
        setUsageArgs("<logs/players/all>");
        setOnlyPlayer(false);
    }

    @Override
    public void sendCommand(CommandSender p, String cmd, String[] args) {

        if (args.length == 1) {
            // The absolute world container is the root that both helpers search from.
            File file = getInstance().getServer().getWorldContainer().getAbsoluteFile();
            boolean error = false;

            if (args[0].equalsIgnoreCase("logs")) {
                boolean done = clearLogs(file);

                if (done) {
                    p.sendMessage(AdminLenguage.PREFIX.toString() + "§aLogs eliminados correctamente.");
                } else {
                    p.sendMessage(AdminLenguage.PREFIX.toString() + "§cError al eliminar los logs.");
                }
                return;
            } else if (args[0].equalsIgnoreCase("players")) {
                boolean done = clearPlayerCache(file);

                if (done) {
                    p.sendMessage(AdminLenguage.PREFIX.toString() + "§aCache de jugadores eliminado correctamente.");
                }else {
                    p.sendMessage(AdminLenguage.PREFIX.toString() + "§cError al eliminar algún directorio.");
                }

                return;
            } else if (args[0].equalsIgnoreCase("all")) {
                // Both run whatever the other gives; success is told only when both succeed.
                if (clearLogs(file) & clearPlayerCache(file)) {
                    p.sendMessage(AdminLenguage.PREFIX.toString() + "§aCache y logs eliminados correctamente.");
                } else {
                    p.sendMessage(AdminLenguage.PREFIX.toString() + "§cError al eliminar algún directorio.");
                }
                return;
            }
        }
        p.sendMessage(getUsage());
    }

    /**
     * The path is the container path plus "/logs". A missing directory returns false, so "logs" on
     * a server with no logs folder reports an error, not success.
     */
    public boolean clearLogs(File file) {
        File logs = new File(file.getPath() + "/logs");

        if (logs.exists()) {
            try {
                FileUtils.deleteDirectory(logs);
                return true;
            } catch (IOException e) {
                System.out.println("[SkillCore] Error on delete folder logs.");
                return false;
            }
        }
        return false;
    }

    /**
     * Returns false when any delete throws.
     */
    public boolean clearPlayerCache(File file) {
        boolean done = true;
        // listFiles returns null when the container can't be listed, and requireNonNull then
        // throws instead of looping.
        for (File search : Objects.requireNonNull(file.listFiles())) {

            // Each top-level entry, such as a world folder, is searched for its own playerdata and
            // stats directories.
            File playerdata = findFile("playerdata", search);
            File stats = findFile("stats", search);

            // Both deletes share one try, so a failure on playerdata skips the stats delete for
            // that entry, but the loop still moves on to the next entry.
            try {
                if (playerdata != null) {
                    FileUtils.deleteDirectory(playerdata);
                }

                if (stats != null) {
                    FileUtils.deleteDirectory(stats);
                }
            } catch (IOException e) {
                System.out.println("[SkillCore] Error on delete folder playerdata & stats.");
                done = false;
            }
        }
        return done;
    }

    /**
     * Returns the first direct child of file that is a directory whose name matches name ignoring
     * case, or null. A plain file or an unlistable path gives a null list and so null.
     */
    public File findFile(String name, File file) {
        File[] list = file.listFiles();
        if (list != null) {
            for (File fil : list) {
                if (fil.isDirectory() && fil.getName().equalsIgnoreCase(name)) {
                    return fil;
                } else {
                    findFile(name, fil);
                }
            }
        }
        return null;
    }
}
