package me.evrerex.skillcore.apis;

import me.evrerex.skillcore.Main;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.group.GroupManager;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;

import org.bukkit.entity.Player;

/**
 * Ranks and prefixes, read from LuckPerms.
 */
public class VaultAPI {

    private final LuckPerms luckPerms;

    public VaultAPI(Main main) {
        // This throws unless LuckPerms has already loaded, so it must be built after LuckPerms is
        // up.
        this.luckPerms = LuckPermsProvider.get();
    }

    /**
     * The prefix of the player's LuckPerms rank, with its '&' codes; "" when there is none.
     */
    public String getPrefix(Player p) {
        // This gives null for a user LuckPerms has not loaded, and getPrefix then returns "".
        User user = luckPerms.getUserManager().getUser(p.getUniqueId());
        String prefix = user == null ? null : user.getCachedData().getMetaData().getPrefix();
        return prefix == null ? "" : prefix;
    }

    public UserManager getUserManager() {
        return luckPerms.getUserManager();
    }

    public GroupManager getGroupManager() {
        return luckPerms.getGroupManager();
    }
}
