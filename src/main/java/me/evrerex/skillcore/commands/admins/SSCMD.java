/*
 * Freezes a player for a staff screenshare check and keeps them frozen with a once-per-second
 * task. The command links the target and the staff sender in StaffDatas.freezedStaff (target to
 * staff) and staffFreezed (staff to target) and sets FREEZED on both. Running it again on a frozen
 * target undoes this. The task started in the constructor counts each frozen player down from 300
 * seconds on both players' action bars and kicks the target at zero unless "ready" has set a
 * bypass for them. It also clears pairs whose target went offline, and the cooldown and ready maps
 * are shared between the task and the command.
 */
package me.evrerex.skillcore.commands.admins;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import me.evrerex.datas.PlayerData;
import me.evrerex.skillcore.AdminLenguage;
import me.evrerex.skillcore.Lang;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.apis.ActionBar;
import me.evrerex.skillcore.commands.Commd;
import me.evrerex.skillcore.commands.admins.staff.StaffDatas;

import net.minecraft.server.v1_8_R3.PacketPlayOutEntityEquipment;

import org.apache.commons.lang.time.DurationFormatUtils;
import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class SSCMD extends Commd {

    // Segundos restantes antes de expulsar al jugador congelado.
    private final HashMap<Player, Integer> cooldown = new HashMap<>();

    // Jugadores con Kick-ByPass: no se les expulsa al agotarse el tiempo.
    private final HashMap<Player, Boolean> ready = new HashMap<>();

    public SSCMD(Main instance) {
        super("screenshare", "core.ss", instance);
        setOnlyPlayer(true);
        setUsageArgs("<jugador>");
        // runTaskTimer(instance, 20, 20) first runs this one second after construction and then
        // every 20 ticks, so each pass stands for one second of the countdown.
        new BukkitRunnable() {

            // Counts passes 0 to 3 and wraps, so the x == 0 branch runs on every fourth pass,
            // about every four seconds.
            int x = 0;

            @Override
            public void run() {

                Set<Player> list = new HashSet<>(StaffDatas.freezedStaff.keySet());

                for (Player p : list) {

                    // Only the first pass that sees a player seeds 300 seconds. Freezing removes
                    // any old entry, so a player who is frozen again restarts from 300.
                    cooldown.putIfAbsent(p, 300);

                    // For an offline target, online staff with core.staffmode are told, FREEZED is
                    // cleared on both players, and every map entry for the pair is removed.
                    if (!p.isOnline()) {
                        for (Player all : Bukkit.getOnlinePlayers()) {
                            if (all.hasPermission("core.staffmode")) {
                                all.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.FREEZEDOUT.toString().replace("%player%", p.getName()));
                            }
                        }
                        PlayerData.getPlayer(StaffDatas.freezedStaff.get(p).getUniqueId()).setData("FREEZED", null);
                        PlayerData.getPlayer(p.getUniqueId()).setData("FREEZED", null);
                        // The two-argument remove only drops the staff entry if it still points to
                        // this target.
                        StaffDatas.staffFreezed.remove(StaffDatas.freezedStaff.get(p), p);
                        // The loop walks a copy of the keys, so the pair can be dropped here.
                        StaffDatas.freezedStaff.remove(p);
                        cooldown.remove(p);
                        ready.remove(p);
                    } else {
                        // While bypass is set, the counter is only shown and not decremented, and
                        // no ice packet, effect or message is sent.
                        if (ready.containsKey(p)) {
                            ActionBar.sendActionBar(p, AdminLenguage.FREEZETIMEREADYBAR.toString().replace("%time%", formatTotal(cooldown.get(p) * 1000)));
                            ActionBar.sendActionBar(StaffDatas.freezedStaff.get(p), AdminLenguage.FREEZETIMEREADYBAR.toString().replace("%time%", formatTotal(cooldown.get(p) * 1000)));
                        } else if (cooldown.get(p) == 0 && !ready.containsKey(p)) {
                            // The pair stays in the maps after the kick. A later pass that finds
                            // the player offline clears it through the branch above.
                            p.kickPlayer(AdminLenguage.PREFIX.toString() + "Tiempo de espera del SS agotado.");
                        } else {

                            if (cooldown.get(p) != 0) {
                                // The count is decremented before it is shown, so the first bar
                                // reads 04:59. formatTotal(299 * 1000) formats "0:04:59" first,
                                // and because that starts with "0:" it returns "04:59".
                                cooldown.put(p, cooldown.get(p) - 1);
                                ActionBar.sendActionBar(p, AdminLenguage.FREEZETIMEBAR.toString().replace("%time%", formatTotal(cooldown.get(p) * 1000)));
                                ActionBar.sendActionBar(StaffDatas.freezedStaff.get(p), AdminLenguage.FREEZETIMEBAR.toString().replace("%time%", formatTotal(cooldown.get(p) * 1000)));
                            }

                            // Los demas ven un bloque de hielo en la cabeza (slot 4) del congelado.
                            for (Player all : Bukkit.getOnlinePlayers()) {
                                if (all.equals(p)) {
                                    continue;
                                }
                                // Only the viewers' clients see the ice, and the frozen player's
                                // real helmet is left unchanged. Sending it again each second
                                // keeps it visible, and unfreezing sends the real helmet back.
                                PacketPlayOutEntityEquipment packet = new PacketPlayOutEntityEquipment(p.getEntityId(), 4, CraftItemStack.asNMSCopy(new ItemStack(Material.PACKED_ICE)));
                                ((CraftPlayer) all).getHandle().playerConnection.sendPacket(packet);
                            }

                            if (x == 0) {
                                p.getWorld().playEffect(p.getLocation().add(0, 1, 0), Effect.STEP_SOUND, Material.PACKED_ICE.getId());
                                for (String s : Lang.FREEZE.toStringList()) {
                                    p.sendMessage(s);
                                }
                            }
                        }
                    }
                }

                x++;
                if (x == 4) {
                    x = 0;
                }

            }
        }.runTaskTimer(instance, 20, 20);
    }

    /**
     * Takes milliseconds and drops the hour field when it is zero. For example, 300000 gives
     * "05:00" and 3600000 gives "1:00:00".
     */
    private String formatTotal(long time) {
        if (DurationFormatUtils.formatDuration(time, "H:mm:ss").startsWith("0:"))
            return DurationFormatUtils.formatDuration(time, "mm:ss");
        else
            return DurationFormatUtils.formatDuration(time, "H:mm:ss");
    }

    @Override
    public void sendCommand(CommandSender sender, String cmd, String[] args) {

        Player p = (Player) sender;

        if (args.length == 0) {
            sender.sendMessage(getUsage());
            return;
        }

        // Calls with more than one argument do nothing.
        if (args.length == 1) {

            // "ready" is tested before the player lookup, so a player named "ready" cannot be
            // targeted this way. It acts on whoever the sender has frozen, as recorded in
            // staffFreezed.
            if (args[0].equalsIgnoreCase("ready")) {
                if (StaffDatas.staffFreezed.containsKey(p)) {
                    final Player target = StaffDatas.staffFreezed.get(p);
                    if (ready.containsKey(target)) {
                        ready.remove(target);
                        sender.sendMessage(AdminLenguage.PREFIX.toString() + "§bKick-ByPass §cdeshabilitado para §4" + target.getName() + "§c.");
                        return;
                    }
                    // Running this on a target that already has bypass turns it off, so repeated
                    // calls toggle it.
                    ready.put(target, true);
                    sender.sendMessage(AdminLenguage.PREFIX.toString() + "§bKick-ByPass §ahabilitado para §2" + target.getName() + "§a.");
                } else {
                    sender.sendMessage(AdminLenguage.PREFIX.toString() + "§cNo has congelado a nadie.");
                }
                return;
            }

            final Player target = Bukkit.getServer().getPlayer(args[0]);

            if (target == null) {
                sender.sendMessage(AdminLenguage.PREFIX.toString() + AdminLenguage.NOPLAYER.toString().replace("%player%", args[0]));
                return;
            }

            // Running the command on an already frozen player unfreezes them, whoever froze them,
            // and clears the FREEZED flag of the staff member who froze them.
            if (StaffDatas.freezedStaff.containsKey(target)) {
                PlayerData.getPlayer(target.getUniqueId()).setData("FREEZED", null);
                PlayerData.getPlayer(StaffDatas.freezedStaff.get(target).getUniqueId()).setData("FREEZED", null);
                StaffDatas.staffFreezed.remove(StaffDatas.freezedStaff.get(target), target);
                StaffDatas.freezedStaff.remove(target);
                cooldown.remove(target);
                ready.remove(target);
                sender.sendMessage(AdminLenguage.PREFIX.toString() + "§aHas descongelado a " + target.getName() + ".");
                target.setAllowFlight(false);
                for (String s : Lang.UNFREEZE.toStringList()) {
                    target.sendMessage(s);
                }
                for (Player all : Bukkit.getOnlinePlayers()) {
                    PacketPlayOutEntityEquipment packet = new PacketPlayOutEntityEquipment (
                            target.getEntityId(),
                            4,
                            CraftItemStack.asNMSCopy(target.getEquipment().getHelmet())
                    );
                    ((CraftPlayer) all).getHandle().playerConnection.sendPacket(packet);
                }
                return;
            }

            PlayerData.getPlayer(target.getUniqueId()).setData("FREEZED", true);
            PlayerData.getPlayer(p.getUniqueId()).setData("FREEZED", true);
            StaffDatas.freezedStaff.put(target, p);
            StaffDatas.staffFreezed.put(p, target);
            // Clearing the old count lets the task seed a fresh 300 seconds on its next pass. The
            // flight permission granted below is taken away again on unfreeze.
            cooldown.remove(target);
            sender.sendMessage(AdminLenguage.PREFIX.toString() + "§aHas congelado a " + target.getName() + ".");
            target.setAllowFlight(true);
        }
    }
}
