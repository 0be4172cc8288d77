/*
 * Lets a player run the tags command. The command does nothing itself except fire a
 * TagCommandEvent for that player, passing null as the second argument, so listeners of that event
 * can respond.
 */
package me.evrerex.skillcore.commands.users;

import me.evrerex.datas.events.TagCommandEvent;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.commands.Commd;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TagCMD extends Commd
{
  public TagCMD(Main instance)
  {
    super("tags", "core.tags", instance);
    setOnlyPlayer(true);
  }
  
  @Override
  public void sendCommand(CommandSender sender, String cmd, String[] args)
  {
    Player p = (Player)sender;
    Bukkit.getServer().getPluginManager().callEvent(new TagCommandEvent(p, null));
  }
}
