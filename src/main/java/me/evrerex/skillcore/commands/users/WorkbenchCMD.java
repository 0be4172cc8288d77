package me.evrerex.skillcore.commands.users;

import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class WorkbenchCMD extends Commd {

	public WorkbenchCMD(Main instance) {
		super("workbench", "core.workbench", instance);
		setOnlyPlayer(true);
	}

	/**
	 * Runs this command for the given sender.
	 *
	 * @param sender Person who is sending this command
	 * @param cmd    The name of the command
	 * @param args   example usage: {@code "Hello world!".split(" ")}
	 */
	@Override
	public void sendCommand(CommandSender sender, String cmd, String[] args) {
		// When commands.workbench-command is false or absent, the command does nothing and sends
		// no message.
		if (!this.getInstance().getConfig().getBoolean("commands.workbench-command")) return;

		Player p = (Player) sender;
		// Passing true forces the workbench open at the player's location even though no crafting
		// table is there.
		p.openWorkbench(p.getLocation(), true);
	}
}
