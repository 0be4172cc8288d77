/*
 * Holds the staff-facing chat messages, each constant pairing a key in LanguageStaff.yml with a
 * built-in default text. The class loads that YAML file once when the enum is first used, and Main
 * copies the defaults of any missing keys into it at startup. Callers read a message through
 * toString or toStringList, which turn '&' colour codes into real colour codes but leave tokens
 * like %player% for the caller to substitute. reload swaps in a fresh copy of the file, so later
 * reads see edited texts.
 */
package me.evrerex.skillcore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.Getter;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

public enum AdminLenguage
{

    //Admins
    PREFIX("PREFIX", "&bSkillWars: "),
    VANISHEDBAR("VANISH-BAR", "&bActualmente en vanish."),
    /**
     * Tokens such as %time% and %player% are returned unchanged by toString; the code that sends
     * the message must replace them itself.
     */
    FREEZETIMEREADYBAR("FREEZED-TIME-READY-BAR", "&cScreenShare en proceso... &7(%time%)"),
    FREEZETIMEBAR("FREEZED-TIME-BAR", "&9Tiempo restante: &b%time%"),
    FREEZEDOUT("FREEZED-QUIT", "&9El jugador &b%player% &9se ha desconectado &ccongelado&9."),
    FREEZEDTIMEOUT("FREEZED-TIME-QUIT", "&9El jugador &b%player% &9ha tardado demasiado en conectarse."),

    NOPERM("NO-PERM", "&cNo tienes permisos para ejecutar este comando."),
    RELOAD("RELOAD", "&aEl plugin ha sido recargado."),
    PLAYERJOINVANISH("PLAYER-JOIN-VANISH", "&7Has habilitado el modo &bvanish."),
    PLAYERLEAVEVANISH("PLAYER-LEAVE-VANISH", "&7Has deshabilitado el modo &bvanish."),

    STAFFMODEON("STAFF-MODE-ON", "&7Has &ahabilitado &7el modo staff."),
    STAFFMODEOFF("STAFF-MODE-OFF", "&7Has &cdeshabilitado &7el modo staff."),
    TOGGLESTAFFON("TOGGLE-STAFF-ON", "&7Ahora ves a todos los staffs."),
    TOGGLESTAFFOFF("TOGGLE-STAFF-OFF", "&7Has dejado de ver a todos los staffs."),

    FLYACTIVED("FLY-ACTIVED", "&7El modo de vuelo ha sido &ahabilitado."),
    FLYACTIVEDOTHER("FLY-ACTIVED-OTHER", "&7El modo de %player% vuelo ha sido &ahabilitado."),
    FLYDISABLEDOTHER("FLY-DISABLED-OTHER", "&7El modo de %player% vuelo ha sido &cdeshabilitado."),
    FLYACTIVEDBYPLAYER("FLY-ACTIVED-BY-PLAYER", "&7Tu modo de vuelo ha sido &ahabilitado&7 por &c%player%."),
    FLYDISABLEDBYPLAYER("FLY-DISABLED-BY-PLAYER", "&7Tu modo de vuelo ha sido &cdeshabilitado&7 por &c%player%."),
    FLYDISABLED("FLY-DISABLED", "&7El modo de vuelo ha sido &cdeshabilitado."),
    NOPLAYER("NOPLAYER", "&7El jugador &b%player%&7 no existe o no esta conectado."),
    IGNORING("IGNORING", "&7El jugador &b%player%&7 tiene los mensajes privados deshabilitados."),
    NOTU("NOTU", "&7No puedes teletransportarte a ti mismo."),

    FEED("FEED", "&7Tu barra de &bcomida&7 se ha restablecido."),
    FEEDBYOTHER("FEED-BY-OTHER", "&7Tu barra de &bcomida&7 ha sido restablecida por &b%player%&7."),
    FEEDOTHER("FEED-OTHER", "&7La barra de &bcomida&7 de &b%player%&7 ha sido restablecida."),

    /**
     * The limit of 9 is only part of the text here, so changing the real speed limit elsewhere
     * does not update this message.
     */
    MAXSPEED("MAXSPEED", "&7La velocidad &bmaxima &7es de &b9."),
    FLYSPEED("FLY-SPEED", "&7Velocidad de &bvuelo &7fue cambiada a &b%speed%."),
    FLYSPEEDOTHER("FLYSPEED-OTHER", "&7Velocidad de &bvuelo &7de &b%player% &7fue cambiada a &b%speed%."),
    FLYSPEEDNOTSPECIFIED("FLY-SPEED-NOT-SPECIFIED", "&7Por favor especifica la velocidad de &bvuelo."),

    SPEEDNOTSPECIFIED("SPEED-NOT-SPECIFIED", "&7Por favor especifica la velocidad de &bcaminata."),
    SPEEDOTHER("SPEED-OTHER", "&7Velocidad de &bcaminata &7de &b%player% &7fue cambiada a &b%speed%."),
    SPEED("SPEED", "&7Velocidad de &bcaminata &7fue cambiada a &b%speed%."),


    GAMEMODENOTSPECIFIED("GAMEMODE-NOT-SPECIFIED", "&7Por favor especifica tu modo de &bjuego."),
    GAMEMODEPLAYER("GAMEMODE-TO-PLAYER", "&7El modo de juego de %player% ha cambiado a &b%mode%&7."),
    GAMEMODE("GAMEMODE", "&7Tu modo de juego fue cambiado a &b%mode%&7."),

    HEAL("PLAYER-HEAL", "&7Tu &bvida&7 ha sido restablecida."),
    HEALBYOTHER("PLAYER-HEAL-BY-OTHER", "&7Tu &bvida&7 ha sido restablecida por &b%player%&7.."),
    HEALOTHER("PLAYER-HEAL-OTHER", "&7La &bvida&7 de &b%player%&7 ha sido restablecida."),

    INVSEE("PLAYER-INVSEE", "&7Has abierto el inventario de &b%player%&7."),

    PLAYERTP("PLAYER-TP", "&7Has sido teletransportado hacia &b%player%&7."),
    PLAYERTPCOORDS("PLAYER-TP-COORDS", "&7Has sido teletransportado correcamente. (%x%, %y%, %z%)"),
    PLAYERTPHERE("PLAYER-TP-HERE", "&7Teletransportando a &b%player%&7."),
    PLAYERTPBYPLAYER("PLAYER-TP-BY-PLAYER", "&7Has sido teletransportado hacia &b%player%&7."),


    CHATCLEAR("CHAT-CLEAR", "&7El chat fue limpiado por &b%player%&7."),
    ENABLEPVP("ENABLE-PVP", "&7El &bpvp&7 ha sido habilitado por &b%player%&7."),
    DISABLEPVP("DISABLE-PVP", "&7El &bpvp&7 ha sido deshabilitado por &b%player%&7."),
    CHATMUTEON("CHAT-MUTE-ON", "&7El chat fue muteado por &b%player%&7."),
    CHATMUTEOFF("CHAT-MUTE-OFF", "&7El chat fue desmuteado por &b%player%&7.");


    /**
     * Main.getInstance() must already be set when this enum is first touched, because this static
     * field is initialised right after the constants and reads the plugin's data folder.
     */
    private final static File file = new File(Main.getInstance().getDataFolder(), "LanguageStaff.yml");
    @Getter
    private static YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
    private final String path;
    /**
     * Set only by the single-text constructor; list entries leave it null.
     */
    private String def;
    private List<String> defList;

    /**
     * Java picks this fixed two-argument form before the varargs one, so every constant written
     * with exactly one text lands here and gets def, not defList.
     */
    AdminLenguage(final String path, final String start)
    {
        this.path = path;
        this.def = start;
    }

    /**
     * Reached only by constants given zero or two or more texts, which become defList; none of the
     * current constants do that, so each one stores a single def.
     */
    AdminLenguage(final String path, final String... start)
    {
        this.path = path;
        this.defList = Arrays.asList(start);
    }

    /**
     * Rereads LanguageStaff.yml from disk, picking up edits made since startup without restarting
     * the plugin.
     */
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
        // Falls back to def when the key is absent, then converts colour codes; for example "&cNo
        // tienes permisos..." comes back with '&c' turned into the red colour code.
        return ChatColor.translateAlternateColorCodes('&', config.getString(this.path, this.def));
    }

    public List<String> toStringList()
    {
        List<String> list = new ArrayList<String>();
        // Reads only the YAML list at this path and ignores defList, so the result depends on Main
        // having written defaults into the file first.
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
