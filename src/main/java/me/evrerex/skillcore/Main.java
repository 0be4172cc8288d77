/*
 * Plugin entry point that wires everything together when the server enables it. onEnable stores
 * the static instance first so the language enums and helpers can reach the plugin, fills missing
 * message keys, starts the scoreboard and tab-list timers, creates the file, Vault and SQL
 * helpers, and registers listeners and commands. A repeating task asks the BungeeCord proxy for
 * its total player count, and onPluginMessageReceived stores the reply in playerCount. onDisable
 * shuts down SQL, unregisters the proxy channel, takes players out of staff mode and can clear
 * logs and player cache.
 */
package me.evrerex.skillcore;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lombok.Getter;
import me.evrerex.datas.PlayerData;
import me.evrerex.skillcore.apis.ScoreHelperFixed;
import me.evrerex.skillcore.apis.TitleAPI;
import me.evrerex.skillcore.apis.VaultAPI;
import me.evrerex.skillcore.commands.Commd;
import me.evrerex.skillcore.commands.admins.BroadcastCMD;
import me.evrerex.skillcore.commands.admins.ClearCacheCMD;
import me.evrerex.skillcore.commands.admins.ClearChatCMD;
import me.evrerex.skillcore.commands.admins.CoreCMD;
import me.evrerex.skillcore.commands.admins.FeedCMD;
import me.evrerex.skillcore.commands.admins.FlyCMD;
import me.evrerex.skillcore.commands.admins.GameModeCMD;
import me.evrerex.skillcore.commands.admins.HealCMD;
import me.evrerex.skillcore.commands.admins.InfoCMD;
import me.evrerex.skillcore.commands.admins.InvCMD;
import me.evrerex.skillcore.commands.admins.InvseeCMD;
import me.evrerex.skillcore.commands.admins.SSCMD;
import me.evrerex.skillcore.commands.admins.SpeedCMD;
import me.evrerex.skillcore.commands.admins.StackCMD;
import me.evrerex.skillcore.commands.admins.TPLobbyCMD;
import me.evrerex.skillcore.commands.admins.ToggleStaffCMD;
import me.evrerex.skillcore.commands.admins.TopCMD;
import me.evrerex.skillcore.commands.admins.staff.StaffCMD;
import me.evrerex.skillcore.commands.admins.staff.StaffDatas;
import me.evrerex.skillcore.commands.admins.staff.StaffUtils;
import me.evrerex.skillcore.commands.admins.teleport.TeleportAllCMD;
import me.evrerex.skillcore.commands.admins.teleport.TeleportCMD;
import me.evrerex.skillcore.commands.admins.teleport.TeleportHereCMD;
import me.evrerex.skillcore.commands.users.AnvilCMD;
import me.evrerex.skillcore.commands.users.ChatColorCMD;
import me.evrerex.skillcore.commands.users.EnchantCMD;
import me.evrerex.skillcore.commands.users.HelpCMD;
import me.evrerex.skillcore.commands.users.NickCMD;
import me.evrerex.skillcore.commands.users.PingCMD;
import me.evrerex.skillcore.commands.users.RedesCMD;
import me.evrerex.skillcore.commands.users.SocialCMD;
import me.evrerex.skillcore.commands.users.TagCMD;
import me.evrerex.skillcore.commands.users.WorkbenchCMD;
import me.evrerex.skillcore.listeners.PlayerListeners;
import me.evrerex.skillcore.listeners.StaffListeners;
import me.evrerex.skillcore.utils.BaseUtils;
import me.evrerex.skillcore.utils.MDatas;
import me.evrerex.skillcore.utils.MTasks;
import me.evrerex.skillcore.utils.PlayerBoard;
import me.evrerex.skillcore.utils.StaffsFile;
import me.evrerex.skillcore.utils.TagsFile;
import me.evrerex.skillcore.utils.trolls.Troll;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin implements PluginMessageListener
{

    /**
     * Set in onEnable; anything that calls getInstance before then gets null.
     */
    public static Main instance;
    @Getter
    private VaultAPI vaultAPI;
    private SQLSystem sqlSystem;
    @Getter
    private StaffsFile staffsFile;
    @Getter
    private TagsFile tagsFile;
    private ClearCacheCMD clearCacheCMD;
    @Getter
    private int playerCount;
    /**
     * UUIDs of players the 30-tick timer has seen with IN-GAME data, used to rebuild their board
     * once that data is gone.
     */
    private final ArrayList<UUID> ingame = new ArrayList<>();

    public static Main getInstance()
    {
        return instance;
    }

    @Override
    public void onEnable()
    {
        // Must come first: the static fields of Lang and AdminLenguage call getInstance while the
        // classes initialise.
        instance = this;
        playerCount = 0;
        // Writes the bundled config.yml only if none exists, so loadPluginDatas and
        // startScoreboard can read their settings.
        saveDefaultConfig();
        loadLanguage();
        loadLenguageAdmin();
        startScoreboard();
        loadPluginDatas();

        staffsFile = new StaffsFile(this);
        tagsFile = new TagsFile(this);
        vaultAPI = new VaultAPI(this);
        sqlSystem = new SQLSystem(this);
        // The SQL listener is registered only after a working connection, so a failed connection
        // just logs a warning and the plugin keeps loading.
        if (!sqlSystem.isActive())
            getServer().getLogger().warning("[SkilLCore] No se ha podido conectar a la base de datos.");
        else
            getServer().getPluginManager().registerEvents(sqlSystem, this);
        // Both directions are needed: outgoing for the PlayerCount requests below, incoming so
        // this class receives the replies.
        Bukkit.getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
        Bukkit.getMessenger().registerIncomingPluginChannel(this, "BungeeCord", this);

        new MTasks(this);

        // Listeners
        getServer().getPluginManager().registerEvents(new BaseUtils(), this);
        // Delayed by 10 ticks, so StaffListeners handles no events during the first half second
        // after enabling.
        Bukkit.getScheduler().runTaskLater(this, () -> getServer().getPluginManager().registerEvents(new StaffListeners(), Main.this), 10);
        getServer().getPluginManager().registerEvents(new PlayerListeners(this), this);
        // Commands
        final ArrayList<Commd> commands = new ArrayList<>();

        commands.add(new StaffCMD(this));
        commands.add(new BroadcastCMD(this));
        commands.add(new ClearChatCMD(this));
        commands.add(new FeedCMD(this));
        commands.add(new FlyCMD(this));
        commands.add(new GameModeCMD(this));
        commands.add(new HealCMD(this));
        commands.add(new SSCMD(this));
        commands.add(new TopCMD(this));
        commands.add(new ToggleStaffCMD(this));
        commands.add(new SpeedCMD(this));
        commands.add(new TeleportCMD(this));
        commands.add(new TeleportAllCMD(this));
        commands.add(new TeleportHereCMD(this));
        commands.add(new CoreCMD(this));
        commands.add(new InfoCMD(this));
        commands.add(new InvCMD(this));
        commands.add(new TPLobbyCMD(this));
        commands.add(new StackCMD(this));
        commands.add(new InvseeCMD(this));
        clearCacheCMD = new ClearCacheCMD(this);
        commands.add(clearCacheCMD);
        commands.add(new NickCMD(this));
        commands.add(new ChatColorCMD(this));
        commands.add(new RedesCMD(this));
        commands.add(new EnchantCMD(this));
        commands.add(new AnvilCMD(this));
        commands.add(new TagCMD(this));
        commands.add(new HelpCMD(this));
        commands.add(new PingCMD(this));
        commands.add(new SocialCMD(this));
        commands.add(new WorkbenchCMD(this));

        // Register other command
        getCommand("troll").setExecutor(new Troll());
        // This is a second Troll object, separate from the command executor above, so the two
        // share no instance fields.
        getServer().getPluginManager().registerEvents(new Troll(), this);

        // Each name must be declared in plugin.yml, because getCommand returns null for unknown
        // names and the setExecutor call would then throw.
        for (Commd cmd : commands)
            getCommand(cmd.getCommand()).setExecutor(cmd);

        staffsFile.reloadCustomConfig();
        tagsFile.reloadCustomConfig();

        // Players already online when the plugin enables never fire a join, so they get a board
        // here if they lack one.
        for (Player all : Bukkit.getOnlinePlayers())
        {
            if (PlayerBoard.getPlayerBoard(all.getUniqueId()) == null)
                new PlayerBoard(all);
        }

        // Every 40 ticks asks the proxy for the player count of all servers; the answer arrives
        // later in onPluginMessageReceived.
        new BukkitRunnable()
        {
            public void run()
            {
                ByteArrayDataOutput out = ByteStreams.newDataOutput();
                out.writeUTF("PlayerCount");
                out.writeUTF("ALL");

                Bukkit.getServer().sendPluginMessage(Main.getInstance(), "BungeeCord", out.toByteArray());
            }
        }.runTaskTimer(this, 40, 40);
    }

    @Override
    public void onDisable()
    {
        // Runs before the staff cleanup and cache clearing below; it is called even when the
        // connection failed at startup.
        sqlSystem.disable();
        Bukkit.getMessenger().unregisterOutgoingPluginChannel(this, "BungeeCord");
        Bukkit.getMessenger().unregisterIncomingPluginChannel(this, "BungeeCord", this);

        // Takes every player out of staff mode before shutdown so that state does not persist.
        // This must run before the cleanup that follows. leaveStaff shrinks the list, so a copy is
        // walked.
        for (Player p : new ArrayList<>(StaffDatas.staffs))
            StaffUtils.leaveStaff(p);

        // The server's root folder, passed to the clearing methods that delete logs and player
        // cache when the matching config flags are true.
        File file = getServer().getWorldContainer().getAbsoluteFile();
        if (getConfig().getBoolean("config.auto-clear-logs"))
            clearCacheCMD.clearLogs(file);
        if (getConfig().getBoolean("config.auto-clear-cache"))
            clearCacheCMD.clearPlayerCache(file);
    }

    public SQLSystem getSQLSystem()
    {
        return this.sqlSystem;
    }

    public StaffsFile getStaffsFile()
    {
        return this.staffsFile;
    }

    public TagsFile getTagsFile()
    {
        return this.tagsFile;
    }

    public VaultAPI getVaultAPI()
    {
        return this.vaultAPI;
    }

    private void loadPluginDatas()
    {
        // Adds to a static list without clearing it, so calling this again would repeat entries.
        MDatas.blacklist.addAll(getConfig().getStringList("chat-filter.blacklist"));
    }

    private void loadLenguageAdmin()
    {
        // Uses the same shared config object the enum reads from, so defaults set here show up in
        // later toString calls without a reload.
        final YamlConfiguration conf = AdminLenguage.getConfig();
        for (final AdminLenguage item : AdminLenguage.values())
            if (item.getDefaultList() != null)
            {
                // A list key counts as missing when absent or empty; a single-text key only when
                // getString returns null, so values the server owner set are kept.
                if (conf.getStringList(item.getPath()) == null || conf.getStringList(item.getPath()).size() == 0)
                    conf.set(item.getPath(), item.getDefaultList());
            }
            else if (conf.getString(item.getPath()) == null)
                conf.set(item.getPath(), item.getDefault());
        try
        {
            // Writes every default added above back to LanguageStaff.yml; a failed write is only
            // printed, and the in-memory defaults still apply.
            conf.save(AdminLenguage.getFile());
        }
        catch (final IOException e)
        {
            e.printStackTrace();
        }

    }

    public void loadLanguage()
    {
        final YamlConfiguration conf = Lang.getConfig();
        for (final Lang item : Lang.values())
            if (item.getDefaultList() != null)
            {
                if (conf.getStringList(item.getPath()) == null || conf.getStringList(item.getPath()).size() == 0)
                    conf.set(item.getPath(), item.getDefaultList());
            }
            else if (conf.getString(item.getPath()) == null)
                conf.set(item.getPath(), item.getDefault());
        try
        {
            // Same save step for Language.yml; a failure is printed and startup continues.
            conf.save(Lang.getFile());
        }
        catch (final IOException e)
        {
            e.printStackTrace();
        }

    }

    private void startScoreboard()
    {
        // The title animation exists only when custom-scoreboard is true at enable time; changing
        // the flag later does not start or stop it.
        if (getConfig().getBoolean("config.custom-scoreboard"))
            new BukkitRunnable()
            {
                // Index of the current title frame, kept between ticks because the anonymous
                // runnable object lives for the whole timer.
                int x = 0;

                public void run()
                {
                    final ArrayList<String> list = new ArrayList<>(Lang.SCORETITLE.toStringList());
                    // The frame list is reread from config every tick, so if a reload made it
                    // shorter the old index could be out of range; it is reset to 0 here.
                    if (x >= list.size())
                        x = 0;
                    for (Player p : Bukkit.getOnlinePlayers())
                    {
                        // Players carrying IN-GAME data keep whatever scoreboard they have and
                        // skip the animated title.
                        if (PlayerData.getPlayer(p.getUniqueId()).getData("IN-GAME") == null)
                        {
                            if (PlayerBoard.getPlayerBoard(p.getUniqueId()) == null)
                                continue;
                            PlayerBoard board = PlayerBoard.getPlayerBoard(p.getUniqueId());
                            ScoreHelperFixed score = board.getScoreHelper();
                            score.setTitle(color(list.get(x)));
                            score.showScoreboard(p);
                        }
                    }
                    x++;
                    // Advances one frame per tick and wraps; with three frames the title shows 0,
                    // 1, 2, 0 and so on.
                    if (list.size() == x)
                        x = 0;
                }
            }.runTaskTimer(this, 1, 1);
        // Every 30 ticks refreshes scoreboard bodies and tab lists; unlike the title timer, it
        // checks both config flags on each run.
        new BukkitRunnable()
        {
            public void run()
            {
                for (final Player p : Bukkit.getOnlinePlayers())
                {
                    if (getConfig().getBoolean("config.custom-scoreboard"))
                    {
                        // The continue skips the rest of this player's update, so in-game players
                        // get neither a scoreboard body nor a tab list from this timer.
                        if (PlayerData.getPlayer(p.getUniqueId()).getData("IN-GAME") != null)
                        {
                            if (!ingame.contains(p.getUniqueId()))
                                ingame.add(p.getUniqueId());
                            continue;
                        }
                        // A newly created board is not filled this round; its lines are set on the
                        // next run, 30 ticks later.
                        if (PlayerBoard.getPlayerBoard(p.getUniqueId()) == null)
                        {
                            new PlayerBoard(p);
                            continue;
                        }
                        // A player who just left a game gets a fresh board, replacing whatever the
                        // game had shown.
                        if (ingame.contains(p.getUniqueId()))
                        {
                            ingame.remove(p.getUniqueId());
                            new PlayerBoard(p);
                        }
                        PlayerBoard board = PlayerBoard.getPlayerBoard(p.getUniqueId());
                        final ScoreHelperFixed score = board.getScoreHelper();
                        int listLine = 0;
                        final List<String> list = Lang.SCOREBODY.toStringList();
                        // Slots are numbered downward from the list size, so with three lines the
                        // first goes to slot 3 and the last to slot 1, keeping config order from
                        // top to bottom.
                        listLine = list.size();
                        for (final String s : list)
                        {
                            // Only slots that isPosition accepts for this player are written.
                            if (score.isPosition(p, listLine))
                                score.setSlot(listLine, score.replace(s));
                            listLine--;
                        }
                    }
                    if (getConfig().getBoolean("config.custom-tablist"))
                    {
                        StringBuilder header = new StringBuilder(), footer = new StringBuilder();

                        // Joins the header lines with newlines; while the builder is still empty a
                        // line replaces it, so leading empty lines drop out and ["a", "b"] becomes
                        // "a\nb".
                        for (final String s : Lang.TABHEADER.toStringList())
                            if (!header.toString().equalsIgnoreCase(""))
                                header.append("\n").append(s);
                            else
                                header = new StringBuilder(s);
                        for (final String s : Lang.TABFOOTER.toStringList())
                            if (!footer.toString().equalsIgnoreCase(""))
                                footer.append("\n").append(s);
                            else
                                footer = new StringBuilder(s);
                        TitleAPI.sendTabTitle(p, header.toString(), footer.toString());
                    }
                }
            }

        }.runTaskTimer(this, 30, 30);
    }

    /**
     * Handles the proxy's PlayerCount reply triggered by the 40-tick request in onEnable.
     */
    @Override
    public void onPluginMessageReceived(String channel, Player player, byte[] message)
    {
        if (!channel.equals("BungeeCord"))
        {
            return;
        }
        ByteArrayDataInput in = ByteStreams.newDataInput(message);
        // The reads must follow the reply's layout: subchannel name, then server name, then the
        // count as an int.
        String subchannel = in.readUTF();
        if (subchannel.equalsIgnoreCase("PlayerCount"))
        {
            String server = in.readUTF();
            if (server.equalsIgnoreCase("ALL"))
            {
                // Only the "ALL" total is stored; replies naming a single server are ignored.
                playerCount = in.readInt();
            }
        }
    }

    /**
     * Converts '&' colour codes, as the language enums do, for strings handled directly here.
     */
    public String color(final String s)
    {
        return ChatColor.translateAlternateColorCodes('&', s);
    }

}
