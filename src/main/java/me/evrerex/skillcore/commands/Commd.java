/*
 * Base for command executors: subclasses supply the command name, a permission and sendCommand,
 * and onCommand runs the shared checks before dispatching. The permission check comes first, then
 * the player-only check, which is on by default and can be turned off with setOnlyPlayer. getUsage
 * builds a red usage line from the command name and the text given to setUsageArgs.
 */
package me.evrerex.skillcore.commands;

import me.evrerex.skillcore.AdminLenguage;
import me.evrerex.skillcore.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class Commd implements CommandExecutor {

    private final String command;
    private final String permission;

    private final Main instance;
    private boolean onlyPlayer;
    /**
     * Usage text shown after the command name; set by setUsageArgs and read only by getUsage.
     */
    private String args;

    public Commd(String command, String permission, Main instance) {
        this.command = command;
        this.instance = instance;
        this.permission = permission;
        this.onlyPlayer = true;
    }

    public Main getInstance() {
        return instance;
    }

    public String getCommand() {
        return command;
    }

    public boolean isOnlyPlayer() {
        return onlyPlayer;
    }

    public void setOnlyPlayer(boolean bool) {
        onlyPlayer = bool;
    }

    public String getPermission() {
        return permission;
    }

    public abstract void sendCommand(CommandSender sender, String label, String[] args);

    public void setUsageArgs(String s) {
        args = s;
    }

    public String getUsage() {
        return AdminLenguage.PREFIX.toString() + ChatColor.RED + "Usa /" + this.getCommand() +
                " " + args;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // An empty permission string means no permission is required.
        if(!this.getPermission().equalsIgnoreCase("") && !sender.hasPermission(this.getPermission())) {
            sender.sendMessage(getInstance().color(AdminLenguage.PREFIX.toString()+AdminLenguage.NOPERM.toString()));
            return true;
        }

        if(this.isOnlyPlayer()) {
            // Player-only mode refuses the console before the cast.
            if(!(sender instanceof Player)) {
                sender.sendMessage(AdminLenguage.PREFIX.toString() + ChatColor.RED + "Este comando solo puede ser usado por jugadores.");
                return true;
            }
            Player p = (Player) sender;
            // sendCommand runs only when the invoked command's name matches this one, ignoring
            // case.
            if(cmd.getName().equalsIgnoreCase(this.getCommand())) {
                this.sendCommand(p, label, args);
            }
            return true;
        }

        else if(sender instanceof Player) {
            Player p = (Player)sender;
            if(cmd.getName().equalsIgnoreCase(this.getCommand())) {
                this.sendCommand(p, label, args);
            }
        } else if(cmd.getName().equalsIgnoreCase(this.getCommand())) {
            this.sendCommand(sender, label, args);
        }

        // Returning true in every path stops Bukkit from printing the plugin.yml usage message.
        return true;
    }
}
