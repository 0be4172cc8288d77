/*
 * Builds nametag prefixes and suffixes from a player's cached PlayerData and pushes them through
 * the NametagEdit plugin API. updatePrefix clears the current nametag and applies getPrefix and
 * getSuffix, skipping players whose PLAYING entry is set.
 */
package me.evrerex.skillcore.apis;

import com.nametagedit.plugin.api.INametagApi;

import me.evrerex.datas.PlayerData;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.utils.MDatas;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class NametagEdit {

    private static final Main main = Main.getInstance();
    public static String getPrefix(Player p) {
        String prefix = "", extra = "";
        PlayerData playerData = PlayerData.getPlayer(p.getUniqueId());

        // Vanish wins over spectator, which wins over the rank prefix; either early return leaves
        // out T-COLOR.
        if(MDatas.vanished.containsKey(p.getUniqueId())) {
            return "§7[V] ";
        }

        if(playerData.getData("SPEC") != null) {
            return "§5[SPEC]§7 ";
        }

        if(playerData.getData("T-COLOR") != null) {
            extra = ""+playerData.getData("T-COLOR");
        }

        // T-COLOR is appended only when custom prefixes are enabled; otherwise the prefix stays
        // empty.
        if(main.getConfig().getBoolean("config.custom-prefix")) {
            prefix = main.color(main.getVaultAPI().getPrefix(p)) + extra;
        }

        return prefix;
    }

    public static String getSuffix(Player p) {
        String suffix = "";
        PlayerData playerData = PlayerData.getPlayer(p.getUniqueId());

        // TAG holds the display name stored by setTag, shown after a space with &-codes
        // translated.
        if(main.getConfig().getBoolean("config.custom-prefix") && playerData.getData("TAG") != null) {
            suffix = " "+playerData.getData("TAG");
        }

        return ChatColor.translateAlternateColorCodes('&', suffix);
    }

    public static void updatePrefix(Player p) {
        try {
            final PlayerData playerData = PlayerData.getPlayer(p.getUniqueId());
            INametagApi api = com.nametagedit.plugin.NametagEdit.getApi();

            if(playerData.getData("PLAYING") != null) return;

            // Clearing first drops any earlier prefix and suffix; an exception anywhere in this
            // block is swallowed.
            api.clearNametag(p);
            api.setPrefix(p, NametagEdit.getPrefix(p));
            api.setSuffix(p, NametagEdit.getSuffix(p));

        } catch(Exception ignored) { }
    }
}
