/*
 * Turns staff mode on and off with /staff and exercises its hotbar tools, menus and protections.
 * Turning it on saves the inventory, armour and position, then switches to creative, vanishes the
 * player, gives the staff items, adds a [V] nametag and fires a StaffUpdateEvent; turning it off
 * gives all of it back. Tools are used by picking a hotbar slot and firing a use, optionally on a
 * player. Other tests check cancelled events for staff and frozen players, chest peeking, hiding
 * vanished staff, and the invsee and invrestore views.
 */
package me.evrerex.skillcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nametagedit.plugin.NametagEdit;

import me.evrerex.datas.GlobalBridge;
import me.evrerex.datas.events.StaffUpdateEvent;
import me.evrerex.skillcore.commands.admins.staff.StaffDatas;
import me.evrerex.skillcore.commands.admins.staff.StaffItems;
import me.evrerex.skillcore.utils.MDatas;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class StaffModeTest extends ServerTest {

    /**
     * Joins with core.staffmode plus any extra nodes, then runs /staff so the player returns
     * already in staff mode.
     */
    private static CraftPlayer staff(String... permissions) {
        String[] nodes = new String[permissions.length + 1];
        nodes[0] = "core.staffmode";
        System.arraycopy(permissions, 0, nodes, 1, permissions.length);
        CraftPlayer p = join(nodes);
        p.chat("/staff");
        return p;
    }

    private static String nameAt(Inventory inventory, int slot) {
        return inventory.getItem(slot).getItemMeta().getDisplayName();
    }

    /**
     * Picks the hotbar slot and fires a use; on null means using the item in the air rather than
     * on a player.
     */
    private static void use(CraftPlayer p, int slot, CraftPlayer on) {
        p.getInventory().setHeldItemSlot(slot);
        server.use(p, on);
    }

    @Test
    void staffModeOnSavesEverythingAndOffGivesItBack() {
        List<Event> updates = new ArrayList<>();
        // The listener is registered under the GlobalBridge plugin and counts StaffUpdateEvent
        // calls: one for on and one for off gives 2.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void on(StaffUpdateEvent e) {
                updates.add(e);
            }
        }, GlobalBridge.getInstance());
        CraftPlayer p = join("core.staffmode");
        // The item in slot 3, the helmet and the position at x 5 are what turning staff mode off
        // must give back.
        p.getInventory().setItem(3, new ItemStack(Material.DIAMOND, 5));
        p.getInventory().setHelmet(new ItemStack(Material.GOLD_BOOTS));
        p.teleport(new Location(p.getWorld(), 5, 64, 5));
        p.chat("/staff");
        assertEquals("SkillWars: Has habilitado el modo staff.", last(p));
        assertEquals(GameMode.CREATIVE, p.getGameMode());
        assertTrue(MDatas.vanished.containsKey(p.getUniqueId()));
        // Staff mode replaces the inventory: the inventory tool goes to slot 0, freeze to slot 8,
        // and slot 3 is left empty.
        assertTrue(StaffItems.INVENTORY.equals(p.getInventory().getItem(0)) && StaffItems.FREEZE.equals(p.getInventory().getItem(8)));
        assertNull(p.getInventory().getItem(3));
        assertEquals("§7[V] " + p.getName(), NametagEdit.getApi().getNametag(p));
        // Moves away so that turning off can be seen putting the player back at x 5.
        p.teleport(new Location(p.getWorld(), 50, 64, 50));
        p.chat("/staff");
        assertEquals("SkillWars: Has deshabilitado el modo staff.", last(p));
        assertEquals(GameMode.SURVIVAL, p.getGameMode());
        assertEquals(5, p.getLocation().getX());
        assertEquals(new ItemStack(Material.DIAMOND, 5), p.getInventory().getItem(3));
        assertEquals(Material.GOLD_BOOTS, p.getInventory().getHelmet().getType());
        assertFalse(MDatas.vanished.containsKey(p.getUniqueId()));
        assertEquals(p.getName(), NametagEdit.getApi().getNametag(p));
        assertEquals(2, updates.size());
    }

    @Test
    void vanishRandomTeleportAndTopItems() {
        CraftPlayer s = staff("core.top"), other = join();
        other.teleport(new Location(other.getWorld(), 40, 64, 40));
        // Slot 6 toggles vanish: the first use unvanishes and swaps in the VON item, and the
        // second vanishes again.
        use(s, 6, null);
        assertTrue(StaffItems.VON.equals(s.getInventory().getItem(6)));
        assertFalse(MDatas.vanished.containsKey(s.getUniqueId()));
        use(s, 6, null);
        assertTrue(MDatas.vanished.containsKey(s.getUniqueId()));
        // Slot 1 teleports to a random player; other is the only other player online, so the staff
        // member lands at x 40.
        use(s, 1, null);
        assertEquals(40, s.getLocation().getX());
        assertEquals("SkillWars: Has sido teletransportado hacia " + other.getName() + ".", last(s));
        s.teleport(new Location(s.getWorld(), 0, 12, 0));
        // Slot 5 does what /top does, which is why this staff member holds core.top.
        use(s, 5, null);
        assertEquals(64, s.getLocation().getY());
    }

    @Test
    void onlineStaffMenuListsStaffAndFollowsFreezes() {
        CraftPlayer s = staff(), freezer = staff("core.ss", "core.staffchat"), suspect = join();
        // Slot 2 opens the list of online staff, with freezer's head in slot 0.
        use(s, 2, null);
        assertEquals("§bStaffs conectados", s.getOpenInventory().getTitle());
        assertEquals("§9" + freezer.getName(), nameAt(s.getOpenInventory().getTopInventory(), 0));
        // Freezing the suspect with freezer's slot 8 updates the open list, adding a lore line
        // naming the suspect.
        use(freezer, 8, suspect);
        assertTrue(StaffDatas.freezedStaff.containsKey(suspect));
        assertTrue(s.getOpenInventory().getTopInventory().getItem(0).getItemMeta().getLore().contains("§6» §eHa congelado a: §a" + suspect.getName()));
        freezer.teleport(new Location(freezer.getWorld(), -8, 70, 9));
        // Clicking a staff head teleports to that staff member and closes the menu.
        server.click(s, 0);
        assertEquals(-8, s.getLocation().getX());
        assertEquals("container.crafting", s.getOpenInventory().getTitle());
    }

    @Test
    void toolsMenuGivesToolsAndSpeedAndEditorCycle() {
        CraftPlayer s = staff("core.staffmode.editor");
        // Slot 7 opens the tools menu; its slot 5 puts the speed item into hotbar slot 8.
        use(s, 7, null);
        assertEquals("§6Herramientas de Staff", s.getOpenInventory().getTitle());
        server.click(s, 5);
        assertTrue(StaffItems.SPEED.equals(s.getInventory().getItem(8)));
        // Each use moves the speed cycle on. The first gives walk 0.5 and renames the item to
        // level 2, the second gives fly 0.9, and the third resets walk to 0.2 and fly to 0.1.
        use(s, 8, null);
        assertEquals(0.5f, s.getWalkSpeed());
        assertEquals("§bVelocidad: §a2", nameAt(s.getInventory(), 8));
        // Interacting with a player while holding the renamed speed item is still cancelled.
        PlayerInteractEntityEvent renamedItem = new PlayerInteractEntityEvent(s, join());
        server.getPluginManager().callEvent(renamedItem);
        assertTrue(renamedItem.isCancelled());
        use(s, 8, null);
        assertEquals(0.9f, s.getFlySpeed());
        use(s, 8, null);
        assertEquals(0.2f, s.getWalkSpeed());
        assertEquals(0.1f, s.getFlySpeed());
        use(s, 7, null);
        // Tools menu slot 4 puts the editor item into slot 8. EDITORON lets block breaking through
        // and EDITOROFF cancels it.
        server.click(s, 4);
        use(s, 8, null);
        assertTrue(StaffItems.EDITORON.equals(s.getInventory().getItem(8)));
        BlockBreakEvent breaking = new BlockBreakEvent(s.getWorld().getBlockAt(0, 63, 0), s);
        server.getPluginManager().callEvent(breaking);
        assertFalse(breaking.isCancelled());
        use(s, 8, null);
        assertTrue(StaffItems.EDITOROFF.equals(s.getInventory().getItem(8)));
        breaking = new BlockBreakEvent(s.getWorld().getBlockAt(0, 63, 0), s);
        server.getPluginManager().callEvent(breaking);
        assertTrue(breaking.isCancelled());
    }

    @Test
    void itemsUsedOnAPlayer() {
        CraftPlayer s = staff("core.ss"), target = join();
        s.getInventory().setItem(3, StaffItems.NOFALL.toItemStack());
        // The NOFALL item used on the target puts it at y 74.
        use(s, 3, target);
        assertEquals(74, target.getLocation().getY());
        s.getInventory().setItem(3, StaffItems.STACKER.toItemStack());
        use(s, 3, target);
        assertSame(s, target.getPassenger());
        // Slot 0 on a player opens that player's inventory view, and slot 8 freezes them.
        use(s, 0, target);
        assertEquals("§5Inventario de " + target.getName(), s.getOpenInventory().getTitle());
        use(s, 8, target);
        assertTrue(StaffDatas.freezedStaff.containsKey(target));
    }

    @Test
    void staffAndFrozenPlayersAreProtected() {
        CraftPlayer s = staff("core.ss"), player = join(), suspect = join();
        s.chat("/ss " + suspect.getName());
        // Both the staff member and the frozen suspect are covered: hits to and from them are
        // cancelled, and so are dropping, pickup, hunger changes and block breaking.
        for (CraftPlayer protectedOne : new CraftPlayer[]{s, suspect}) {
            assertTrue(server.hit(player, protectedOne).isCancelled());
            assertTrue(server.hit(protectedOne, player).isCancelled());
            for (Event e : new Event[]{new PlayerDropItemEvent(protectedOne), new PlayerPickupItemEvent(protectedOne),
                    new FoodLevelChangeEvent(protectedOne, 5), new BlockBreakEvent(s.getWorld().getBlockAt(1, 63, 1), protectedOne)}) {
                server.getPluginManager().callEvent(e);
                assertTrue(e.isCancelled(), e.getClass().getSimpleName());
            }
        }
        assertEquals(20, s.getHealth());
        // A copy of the anti-knockback item with a different display name still lets the hit go
        // through, yet the player's health stays at 20.
        ItemStack antikb = StaffItems.ANTIKB.toItemStack();
        ItemMeta renamed = antikb.getItemMeta();
        renamed.setDisplayName("KB");
        antikb.setItemMeta(renamed);
        s.getInventory().setItem(3, antikb);
        s.getInventory().setHeldItemSlot(3);
        assertFalse(server.hit(s, player).isCancelled());
        assertEquals(20, player.getHealth());
        // A splash that reaches both sets the staff member's intensity to 0 and leaves the other
        // player's at 1.
        Map<Entity, Double> splash = new HashMap<>();
        splash.put(s, 1.0);
        splash.put(player, 1.0);
        PotionSplashEvent potion = new PotionSplashEvent(splash);
        server.getPluginManager().callEvent(potion);
        assertEquals(0, potion.getIntensity(s));
        assertEquals(1, potion.getIntensity(player));
    }

    @Test
    void containersOpenWithoutTouchingThem() {
        CraftPlayer s = staff();
        Block chest = s.getWorld().getBlockAt(3, 64, 3);
        chest.setType(Material.CHEST);
        Inventory contents = s.getWorld().getContainer(chest);
        contents.setItem(0, new ItemStack(Material.APPLE));
        // The right-click is cancelled, yet the chest's own inventory is opened, and clicks inside
        // it are cancelled so the apple stays put.
        PlayerInteractEvent click = new PlayerInteractEvent(s, Action.RIGHT_CLICK_BLOCK, chest);
        server.getPluginManager().callEvent(click);
        assertTrue(click.isCancelled());
        assertSame(contents, s.getOpenInventory().getTopInventory());
        assertTrue(server.click(s, 0).isCancelled());
        assertEquals(Material.APPLE, contents.getItem(0).getType());
    }

    @Test
    void toggleStaffHidesVanishedStaffFromTheStaffWhoToggled() {
        CraftPlayer s = staff(), player = join(), colleague = join("core.staffmode", "core.togglestaff");
        // A few ticks let the vanish hiding and the action bar run.
        ticks(5);
        assertFalse(player.canSee(s));
        assertTrue(colleague.canSee(s));
        assertTrue(s.received.contains("[action bar] §bActualmente en vanish."));
        // core.togglestaff hides vanished staff from this colleague, and a second call shows them
        // again.
        colleague.chat("/togglestaff");
        assertEquals("SkillWars: Has dejado de ver a todos los staffs.", last(colleague));
        ticks(5);
        assertFalse(colleague.canSee(s));
        colleague.chat("/togglestaff");
        assertEquals("SkillWars: Ahora ves a todos los staffs.", last(colleague));
        assertTrue(colleague.canSee(s));
    }

    @Test
    void invseeShowsTheLiveInventoryAndRestoresIt() {
        CraftPlayer viewer = join("core.invsee"), target = join();
        target.getInventory().setItem(0, new ItemStack(Material.DIAMOND, 3));
        target.getInventory().setItem(5, new ItemStack(Material.APPLE));
        target.getInventory().setHelmet(new ItemStack(Material.GOLD_BOOTS));
        target.setHealth(15);
        target.setFoodLevel(10);
        // The view is built from the live inventory: target slot 5 shows at view slot 1, the
        // helmet at 45, and health and food at 51 and 52.
        viewer.chat("/invsee " + target.getName());
        Inventory view = viewer.getOpenInventory().getTopInventory();
        assertEquals("§5Inventario de " + target.getName(), view.getTitle());
        assertEquals(Material.APPLE, view.getItem(1).getType());
        assertEquals(Material.GOLD_BOOTS, view.getItem(45).getType());
        assertEquals("§6Vida: 15", nameAt(view, 51));
        assertEquals("§6Comida: 10", nameAt(view, 52));
        // Slot 50 copies the target's items into the viewer's inventory and closes the view.
        server.click(viewer, 50);
        assertEquals(new ItemStack(Material.DIAMOND, 3), viewer.getInventory().getItem(0));
        assertEquals("container.crafting", viewer.getOpenInventory().getTitle());
        viewer.chat("/invsee Nadie");
        assertEquals("SkillWars: El jugador Nadie no existe o no esta conectado.", last(viewer));
    }

    @Test
    void invrestoreGivesBackTheInventoryOfTheLastDeath() {
        CraftPlayer staff = join("core.invrestore"), dead = join(), alive = join();
        dead.getInventory().setItem(2, new ItemStack(Material.EMERALD, 7));
        // Death empties the inventory. Quitting and joining again under the same name checks that
        // the saved copy outlives the session.
        server.die(dead);
        assertNull(dead.getInventory().getItem(2));
        server.quit(dead);
        server.join(dead.getName(), false);
        staff.chat("/invrestore " + dead.getName());
        assertEquals(Material.EMERALD, staff.getOpenInventory().getTopInventory().getItem(0).getType());
        // Slot 50 gives the saved items back to the viewer in their original slots.
        server.click(staff, 50);
        assertEquals(new ItemStack(Material.EMERALD, 7), staff.getInventory().getItem(2));
        // A player with no recorded death has nothing to restore.
        staff.chat("/invrestore " + alive.getName());
        assertEquals("SkillWars: No se ha podido obtener ningun inventario.", last(staff));
    }
}
