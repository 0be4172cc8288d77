/*
 * Enforces staff mode and freeze rules through Bukkit event handlers, all keyed on shared
 * collections in StaffDatas: the staffs collection of players in staff mode, the freezedStaff map
 * from a frozen player to the staff member who froze them, and staffFreezed, which a staff
 * member's chat is looked up in to find the other side of a freeze chat. Staff and frozen players
 * are shielded from damage, hunger, mob targeting, drops and pickups. Their block breaks, clicks
 * and right-clicks are cancelled unless the per-player EDITOR value in PlayerData is set;
 * onInteract writes that value and onClick, onBreak and onInteract read it. Right-clicks while
 * holding a StaffItems tool dispatch to actions such as teleports, vanish toggles, speed levels,
 * commands and menus. The speed level in StaffDatas.playerSpeed is shared by the SPEED item and
 * the TOOLS menu.
 */
package me.evrerex.skillcore.listeners;

import java.util.ArrayList;
import java.util.Random;

import me.evrerex.datas.PlayerData;
import me.evrerex.datas.menus.ActionMenuItem;
import me.evrerex.datas.menus.InventoryPage;
import me.evrerex.datas.menus.ItemClickEvent;
import me.evrerex.datas.menus.ItemClickHandler;
import me.evrerex.datas.menus.MenuItem;
import me.evrerex.skillcore.AdminLenguage;
import me.evrerex.skillcore.Main;
import me.evrerex.skillcore.apis.NametagEdit;
import me.evrerex.skillcore.commands.admins.staff.StaffDatas;
import me.evrerex.skillcore.commands.admins.staff.StaffItems;
import me.evrerex.skillcore.commands.admins.staff.StaffUtils;
import me.evrerex.skillcore.utils.MDatas;
import me.evrerex.skillcore.utils.inventories.PlayerInvGUI;
import me.evrerex.skillcore.utils.inventories.StaffOnlineGUI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.block.Furnace;
import org.bukkit.block.Hopper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class StaffListeners implements Listener {

	/**
	 * Read from the plugin config once, when this class is first initialized. It switches random
	 * teleport to the "spec" command and stops the vanish toggle from writing vanish state.
	 */
	public static boolean practice = Main.getInstance().getConfig().getBoolean("config.practice");

	/**
	 * One of two InventoryClickEvent handlers here, both at HIGHEST priority. This one blocks
	 * every inventory click by a frozen player, whether or not they are staff.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onInventoryClick(InventoryClickEvent e) {

		Player p = (Player) e.getWhoClicked();

		// FREEZED
		if (StaffDatas.freezedStaff.containsKey(p)) {
			e.setCancelled(true);
		}

	}

	/**
	 * Stops mobs from choosing a staff member or a frozen player as their target.
	 */
	@EventHandler
	public void onEntityTarget(EntityTargetEvent e) {

		if (e.getTarget() instanceof Player) {

			Player p = (Player) e.getTarget();

			// STAFF
			if (StaffDatas.staffs.contains(p)) {
				e.setCancelled(true);
			}

			// FREEZED
			if (StaffDatas.freezedStaff.containsKey(p)) {
				e.setCancelled(true);
			}

		}

	}

	@EventHandler
	public void onDropItem(PlayerDropItemEvent e) {

		Player p = e.getPlayer();
		// STAFF
		if (StaffDatas.staffs.contains(p)) {
			e.setCancelled(true);
		}

		// FREEZED
		if (StaffDatas.freezedStaff.containsKey(p)) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onPlayerPickup(PlayerPickupItemEvent e) {

		Player p = e.getPlayer();
		// STAFF
		if (StaffDatas.staffs.contains(p)) {
			e.setCancelled(true);
		}

		// FREEZED
		if (StaffDatas.freezedStaff.containsKey(p)) {
			e.setCancelled(true);
		}
	}

	/**
	 * Cancelling the change keeps the food level where it was, so staff and frozen players never
	 * starve.
	 */
	@EventHandler
	public void onHungerChange(FoodLevelChangeEvent e) {

		if (e.getEntity() instanceof Player) {

			Player p = (Player) e.getEntity();

			// STAFF
			if (StaffDatas.staffs.contains(p)) {
				e.setCancelled(true);
			}

			// FREEZED
			if (StaffDatas.freezedStaff.containsKey(p)) {
				e.setCancelled(true);
			}

		}

	}

	/**
	 * Clearing the drop list means nothing falls on the ground, but the death itself still
	 * happens.
	 */
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {

		Player p = e.getEntity();

		// STAFF
		if (StaffDatas.staffs.contains(p)) {
			e.getDrops().clear();
		}

		// FREEZED
		if (StaffDatas.freezedStaff.containsKey(p)) {
			e.getDrops().clear();
		}

	}

	/**
	 * Staff who disconnect are taken out of staff mode through StaffUtils.leaveStaff.
	 */
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {

		// STAFF
		if (StaffDatas.staffs.contains(e.getPlayer())) {
			StaffUtils.leaveStaff(e.getPlayer());
		}

	}

	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {

		Player p = e.getPlayer();

		// FREEZED
		if (StaffDatas.freezedStaff.containsKey(p)) {

			// Only a change of block coordinates counts as movement. Moving from x 10.3 to 10.8
			// stays in block 10 and is allowed, and so is turning the head. Moving to x 11.1
			// crosses a block and sends the player back to the event's from location.
			if ((e.getFrom().getBlockX() != e.getTo().getBlockX() || e.getFrom().getBlockY() != e.getTo().getBlockY()
					|| e.getFrom().getBlockZ() != e.getTo().getBlockZ())) {
				p.teleport(e.getFrom());
			}
		}
	}

	/**
	 * ignoreCancelled skips hits another plugin already cancelled. A frozen attacker can never
	 * deal a hit. A staff attacker's hit is cancelled unless they hold the ANTIKB item.
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onEntityDamageBy(EntityDamageByEntityEvent e) {

		if (e.getDamager() instanceof Player) {

			Player p = (Player) e.getDamager();

			// FREEZE
			if (StaffDatas.freezedStaff.containsKey(p)) {
				e.setCancelled(true);
			}

			// STAFF
			else if (StaffDatas.staffs.contains(p)) {

				if (p.getInventory().getItemInHand() != null) {

					if (StaffItems.ANTIKB.equals(p.getInventory().getItemInHand())) {

						// With ANTIKB in hand the event is left uncancelled, so the hit still
						// lands with zero damage. The return skips the cancel below.
						e.setDamage(0.0D);
						return;
					}

				}

				e.setCancelled(true);
			}
		}

	}

	/**
	 * Protects staff and frozen players from every kind of damage, not only hits from entities.
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onEntityDamage(EntityDamageEvent e) {

		if (e.getEntity() instanceof Player) {

			Player p = (Player) e.getEntity();

			// FREEZE
			if (StaffDatas.freezedStaff.containsKey(p)) {
				e.setCancelled(true);
			}

			// STAFF
			else if (StaffDatas.staffs.contains(p)) {
				e.setCancelled(true);
			}

		}

	}

	/**
	 * Only active when config.custom-freeze-chat is true; otherwise chat is untouched for
	 * everyone.
	 */
	@EventHandler
	public void onSpeak(AsyncPlayerChatEvent e) {

		Player p = e.getPlayer();
		Main main = Main.getInstance();

		// FREEZE CHAT
		if (main.getConfig().getBoolean("config.custom-freeze-chat")) {

			// The line is built before the maps are checked, so %message% holds the raw text,
			// including any leading "@".
			String format = main.color(main.getConfig().getString("config.chat-freeze-format")
					.replace("%player%", p.getName()).replace("%rank%", main.getVaultAPI().getPrefix(p))
					.replace("%message%", e.getMessage()));

			if (StaffDatas.freezedStaff.containsKey(p)) {

				// A frozen player's message is cancelled for public chat and sent only to the
				// freezing staff member and to the sender.
				e.setCancelled(true);

				Player staff = StaffDatas.freezedStaff.get(p);

				staff.sendMessage(format);
				p.sendMessage(format);
			} else if (StaffDatas.staffFreezed.containsKey(p)) {

				// For the staff side, a leading "@" sends the message to public chat with the "@"
				// cut off. For example, "@hello" is broadcast as "hello". Any other message stays
				// private between the staff member and their target.
				if (e.getMessage().startsWith("@")) {

					e.setMessage(e.getMessage().substring(1));

				} else {

					e.setCancelled(true);

					Player target = StaffDatas.staffFreezed.get(p);

					target.sendMessage(format);
					p.sendMessage(format);

				}

			}

		}

	}

	@EventHandler
	public void onSplash(PotionSplashEvent e) {
		// The affected entities are a copy: staff are kept out by a zero intensity, so potions
		// never apply to them.
		for (Entity entity : e.getAffectedEntities()) {
			if (entity instanceof Player) {

				Player p = (Player) entity;

				if (StaffDatas.staffs.contains(p)) {
					e.setIntensity(p, 0);
				}

			}

		}
	}

	/**
	 * Handles staff right-clicking an entity while holding a tool. Any staff item cancels the
	 * normal interaction first, and the item then chooses the action against a clicked player.
	 */
	@EventHandler
	public void onInteractEntity(PlayerInteractEntityEvent e) {

		Player p = e.getPlayer();

		if (StaffDatas.staffs.contains(e.getPlayer())) {

			if (p.getItemInHand() == null)
				return;

			ItemStack item = p.getItemInHand();

			if (StaffItems.existItem(item)) {
				e.setCancelled(true);
			}

			if (e.getRightClicked() instanceof Player) {

				Player target = (Player) e.getRightClicked();

				// NO FALL
				if (StaffItems.NOFALL.equals(item)) {

					// Lifts the clicked player 10 blocks straight up from their current position.
					// The location is cloned so the target's own location object is not changed.
					target.teleport(target.getLocation().clone().add(0, 10, 0));

					// Resends the staff member's inventory to their client after the cancelled
					// interaction.
					p.updateInventory();

					return;
				}

				// TOP
				else if (StaffItems.TOP.equals(item)) {

					p.performCommand("top");

					return;
				}

				// FREEZE
				else if (StaffItems.FREEZE.equals(item)) {

					// Freezing is delegated to the "ss" command with the target's name. The staff
					// menu is then refreshed so it shows the new state.
					p.performCommand("ss " + target.getName());
					StaffUtils.updateStaffsMenu();
					return;
				}

				// STACKER
				else if (StaffItems.STACKER.equals(item)) {

					// The staff member is set as the target's passenger and rides on top of them.
					target.setPassenger(p);

					return;
				}

				// INVENTORY
				else if (StaffItems.INVENTORY.equals(item)) {

					// Opens a PlayerInvGUI over the target's live inventory for the staff member.
					new PlayerInvGUI(target.getInventory(), target, p, true);

				}

			}

		}

	}

	/**
	 * Staff in editor mode are skipped entirely. Otherwise, clicks in the staff member's own
	 * inventory are always cancelled. A chest whose title is not "container.chest" is treated as a
	 * plugin menu and left alone, so its own click handlers can work. Every other click ends
	 * cancelled, so opened containers can only be viewed.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onClick(InventoryClickEvent e) {

		Player p = (Player) e.getWhoClicked();
		PlayerData pdata = PlayerData.getPlayer(p.getUniqueId());

		if (StaffDatas.staffs.contains(p)) {

			// Any non-null EDITOR value counts as editor mode; the value itself is never checked.
			if (pdata.getData("EDITOR") != null)
				return;

			// Clicks outside any inventory have no clicked inventory
			if (e.getClickedInventory() == null)
				return;

			InventoryType type = e.getClickedInventory().getType();

			if (type.equals(InventoryType.PLAYER)) {

				e.setCancelled(true);
			}

			if (type.equals(InventoryType.CHEST)
					&& !e.getClickedInventory().getTitle().equals("container.chest")) {
				return;
			}

			if (e.getCurrentItem() != null && StaffItems.existItem(e.getCurrentItem())) {

				e.setCancelled(true);

				return;
			}

			e.setCancelled(true);

		}

	}

	@EventHandler
	public void onBreak(BlockBreakEvent e) {

		Player p = e.getPlayer();
		PlayerData pdata = PlayerData.getPlayer(p.getUniqueId());

		// STAFF
		if (StaffDatas.staffs.contains(p) || StaffDatas.freezedStaff.containsKey(p)) {
			if (pdata.getData("EDITOR") == null) {
				e.setCancelled(true);
			}
		}

	}

	/**
	 * Only right-clicks are handled. Outside editor mode, the click is cancelled and a clicked
	 * chest, furnace or hopper has its inventory opened directly, which lets staff look inside
	 * without using the block. The held-item actions below then run whether or not editor mode is
	 * on.
	 */
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {

		Player p = e.getPlayer();
		PlayerData pdata = PlayerData.getPlayer(p.getUniqueId());
		if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK) || e.getAction().equals(Action.RIGHT_CLICK_AIR)) {

			if (StaffDatas.staffs.contains(e.getPlayer())) {

				if (pdata.getData("EDITOR") == null) {
					e.setCancelled(true);
					if (e.getClickedBlock() != null) {

						Material type = e.getClickedBlock().getType();

						if (type.equals(Material.CHEST)) {

							Chest chest = (Chest) e.getClickedBlock().getState();

							p.openInventory(chest.getInventory());

						} else if (type.equals(Material.FURNACE)) {

							Furnace furnace = (Furnace) e.getClickedBlock().getState();

							p.openInventory(furnace.getInventory());

						} else if (type.equals(Material.HOPPER)) {

							Hopper hopper = (Hopper) e.getClickedBlock().getState();

							p.openInventory(hopper.getInventory());

						}
					}

				}

				if (p.getItemInHand() == null)
					return;

				ItemStack item = p.getItemInHand();

				if (StaffItems.existItem(item)) {

					e.setCancelled(true);
				}

				// TPRANDOM
				if (StaffItems.TPRANDOM.equals(item)) {

					// A copy of the online players is made so the staff member can be removed from
					// it without touching the server's collection. If no one else is online,
					// nothing happens.
					ArrayList<Player> players = new ArrayList<>(Bukkit.getOnlinePlayers());

					players.remove(p);

					if (players.isEmpty())
						return;

					Player rPlayer = players.get(new Random().nextInt(players.size()));

					if (practice) {
						p.performCommand("spec " + rPlayer.getName());
					} else {
						p.teleport(rPlayer.getLocation());
					}

					p.sendMessage(AdminLenguage.PREFIX.toString()
							+ AdminLenguage.PLAYERTP.toString().replace("%player%", rPlayer.getName()));

					return;
				}

				// STAFFS ONLINE
				else if (StaffItems.STAFFSONLINE.equals(item)) {

					new StaffOnlineGUI(p);

					return;
				}

				// SPEED
				else if (StaffItems.SPEED.equals(item)) {

					ItemStack speed = StaffItems.SPEED.toItemStack();
					ItemMeta meta = speed.getItemMeta();

					// Speed levels run 1, 2, 3 and back to 1, starting at 1. A player at level 1
					// who clicks moves to level 2 with walk and fly speed 0.5. A player at level 3
					// is reset to 1, which sets walk speed 0.2 and fly speed 0.1.
					StaffDatas.playerSpeed.putIfAbsent(p, 1);

					if (StaffDatas.playerSpeed.get(p) == 3) {
						StaffDatas.playerSpeed.put(p, 1);

						switch (StaffDatas.playerSpeed.get(p)) {
						case 1:
							p.setWalkSpeed(0.2f);
							p.setFlySpeed(0.1f);
							break;

						case 2:
							p.setWalkSpeed(0.5f);
							p.setFlySpeed(0.5f);
							break;

						case 3:
							p.setWalkSpeed(0.9f);
							p.setFlySpeed(0.9f);
							break;

						}

						// The held item is replaced with a fresh SPEED item whose name shows the
						// new level through %speed%.
						meta.setDisplayName(StaffItems.SPEED.getName().replace("%speed%",
								StaffDatas.playerSpeed.get(p) + ""));
						speed.setItemMeta(meta);
						p.setItemInHand(speed);

						return;
					}

					StaffDatas.playerSpeed.put(p, StaffDatas.playerSpeed.get(p) + 1);

					switch (StaffDatas.playerSpeed.get(p)) {
					case 1:
						p.setWalkSpeed(0.2f);
						p.setFlySpeed(0.1f);
						break;

					case 2:
						p.setWalkSpeed(0.5f);
						p.setFlySpeed(0.5f);
						break;

					case 3:
						p.setWalkSpeed(0.9f);
						p.setFlySpeed(0.9f);
						break;

					}

					meta.setDisplayName(
							StaffItems.SPEED.getName().replace("%speed%", StaffDatas.playerSpeed.get(p) + ""));
					speed.setItemMeta(meta);
					p.setItemInHand(speed);

					return;

				}

				// EDITOR ON
				else if (StaffItems.EDITOROFF.equals(item)) {

					p.setItemInHand(StaffItems.EDITORON.toItemStack());
					pdata.setData("EDITOR", true);

					return;
				}

				// EDITOR OFF
				else if (StaffItems.EDITORON.equals(item)) {

					p.setItemInHand(StaffItems.EDITOROFF.toItemStack());
					pdata.setData("EDITOR", null);

					return;
				}

				// VANISH ON
				else if (StaffItems.VON.equals(item)) {

					p.setItemInHand(StaffItems.VOFF.toItemStack());

					// In practice mode only the item changes; no vanish state is recorded in
					// MDatas or PlayerData.
					if (!practice) {
						MDatas.vanished.put(e.getPlayer().getUniqueId(), true);
						pdata.setData("VANISH", true);
					}

					StaffUtils.updateStaffsMenu();

					NametagEdit.updatePrefix(p);

					return;
				}

				// VANISH OFF
				else if (StaffItems.VOFF.equals(item)) {

					p.setItemInHand(StaffItems.VON.toItemStack());

					MDatas.vanished.remove(e.getPlayer().getUniqueId());
					pdata.setData("VANISH", null);

					// Turning vanish off shows the staff member to every online player again.
					for (Player all : Bukkit.getOnlinePlayers()) {
						all.showPlayer(p);
					}

					StaffUtils.updateStaffsMenu();

					NametagEdit.updatePrefix(p);

					return;
				}

				// TOP
				else if (StaffItems.TOP.equals(item)) {

					p.performCommand("top");

					return;
				}

				// TOOLS
				else if (StaffItems.TOOLS.equals(item)) {

					ArrayList<MenuItem> items = new ArrayList<>();

					// FREEZE
					StaffItems freeze = StaffItems.FREEZE;
					items.add(new ActionMenuItem(freeze.getName(), new ItemClickHandler() {
						@Override
						public void onItemClick(ItemClickEvent event) {
							event.getPlayer().getInventory().setItem(8, freeze.toItemStack());
							event.setWillClose(true);
						}
					}, freeze.toItemStack(), freeze.getLore()));

					// NOFALL
					StaffItems nofall = StaffItems.NOFALL;
					items.add(new ActionMenuItem(nofall.getName(), (event) -> {
						event.getPlayer().getInventory().setItem(8, nofall.toItemStack());
						event.setWillClose(true);
					}, nofall.toItemStack(), nofall.getLore()));

					// ANTIKB
					StaffItems antikb = StaffItems.ANTIKB;
					items.add(new ActionMenuItem(antikb.getName(), (event) -> {
						event.getPlayer().getInventory().setItem(8, antikb.toItemStack());
						event.setWillClose(true);
					}, antikb.toItemStack(), antikb.getLore()));

					// STACKER
					StaffItems stacker = StaffItems.STACKER;
					items.add(new ActionMenuItem(stacker.getName(), (event) -> {
						event.getPlayer().getInventory().setItem(8, stacker.toItemStack());
						event.setWillClose(true);
					}, stacker.toItemStack(), stacker.getLore()));

					// EDITOR
					if (p.hasPermission("core.staffmode.editor")) {
						StaffItems editor = StaffItems.EDITOROFF;
						if (pdata.getData("EDITOR") != null) {
							editor = StaffItems.EDITORON;
						}

						// The lambda needs a variable that is effectively final, and editor may be
						// reassigned above, so its value is copied here.
						StaffItems finalEditor = editor;
						items.add(new ActionMenuItem(editor.getName(), (event) -> {
							event.getPlayer().getInventory().setItem(8, finalEditor.toItemStack());
							event.setWillClose(true);
						}, editor.toItemStack(), editor.getLore()));
					}

					// SPEED
					StaffItems speed = StaffItems.SPEED;

					// Makes sure a speed level exists, so the entry's name can show the current
					// level.
					StaffDatas.playerSpeed.putIfAbsent(p, 1);

					items.add(new ActionMenuItem(
							speed.getName().replace("%speed%", StaffDatas.playerSpeed.get(p) + ""), (event) -> {
								event.getPlayer().getInventory().setItem(8, speed.toItemStack());
								event.setWillClose(true);
							}, speed.toItemStack(), speed.getLore()));

					InventoryPage menu = new InventoryPage("&6Herramientas de Staff", p, items);
					menu.open(p);

				}

			}

		}

	}

}
