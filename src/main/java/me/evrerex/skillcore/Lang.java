/*
 * Holds player-facing texts, scoreboard and tab-list lines, each constant pairing a key in
 * Language.yml with a default. It works the same way as AdminLenguage: the file is loaded when the
 * enum is first used, Main fills in missing keys at startup, and toString or toStringList return
 * the stored text with '&' colour codes converted.
 */
package me.evrerex.skillcore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.Getter;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

public enum Lang
{

    //General
    NO_STAFF("insufficient-staff", "&bActualmente no hay Staffs con ese rango."),
    TWITTER_MSG("twitter-msg", "&bNuestro twitter: @ejemplo"),
    DISCORD_MSG("instagram-msg", "&bNuestro twitter: @ejemplo"),
    TEAMSPEAK_MSG("ts3-msg", "&bNuestro ts3: @ejemplo"),
    YOUTUBE_MSG("youtube-msg", "&bNuestro canal de youtube: youtube.com/ejemplo"),
    SHOP_MSG("twitch-msg", "&bNuestro twitch: @ejemplo"),
    WEB_MSG("twitch-msg", "&bNuestro twitch: @ejemplo"),
    CHATCOLOR("chatcolor-selected", "&aHas seleccionado el color %color%&b."),
    CHATCOLORNO("chatcolor-removed", "&aHas eliminado el color %color%&b."),

    /**
     * Three arguments only fit the varargs constructor, so these entries get defList ["", ""] and
     * a null def; Main writes that two-item list as the default, and they are meant to be read
     * with toStringList.
     */
    SCORETITLE("scoreboard-title", "", ""),
    SCOREBODY("scoreboard-body", "", ""),
    TABHEADER("tablist-header", "", ""),
    TABFOOTER("tablist-footer", "", ""),
    ANNOUNCEPREFIX("announce-prefix", "&b[SKILLWARS] "),
    JOINMESSAGE("join-message", "", ""),
    FREEZE("freezed-message", "", ""),
    UNFREEZE("unfreezed-message", "", ""),
    HELPCOMMAND("help-command", "", ""),
    SOCIALCOMMAND("social-command", "", ""),
    PLAYERPING("player-ping", "&7Tu ping actual es de &b%ms%ms&7."),
    OTHERPLAYERPING("other-player-ping", "&7El ping de &b%player%&7 es de &b%ms%ms&7."),
    WHITELISTMESSAGE("whitelist-message", "&cEn mantenimiento...");

    /**
     * Requires Main.getInstance() to be set before first use, since the data folder is read while
     * the class initialises.
     */
    private final static File file = new File(Main.getInstance().getDataFolder(), "Language.yml");
    @Getter
    private static YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
    private final String path;
    private String def;
    private List<String> defList;

    Lang(final String path, final String start)
    {
        this.path = path;
        this.def = start;
    }

    Lang(final String path, final String... start)
    {
        this.path = path;
        this.defList = Arrays.asList(start);
    }

    public static void reload()
    {
        config = YamlConfiguration.loadConfiguration(file);
    }

    public static File getFile()
    {
        return file;
    }

    public String toString()
    {
        // For a single-text key, returns the file's value or def when the key is missing, with
        // colour codes converted.
        return ChatColor.translateAlternateColorCodes('&', config.getString(this.path, this.def));
    }

    public List<String> toStringList()
    {
        List<String> list = new ArrayList<String>();
        // Each stored line gets its colour codes converted separately, so the scoreboard and
        // tab-list timers in Main get ready-to-show lines.
        for (String s : getConfig().getStringList(path))
            list.add(ChatColor.translateAlternateColorCodes('&', s));
        return list;
    }

    public String getDefault()
    {
        return this.def;
    }

    public List<String> getDefaultList()
    {
        return this.defList;
    }

    public String getPath()
    {
        return this.path;
    }

}
