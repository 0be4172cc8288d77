/*
 * Runs the simple player commands through chat and checks their replies. Help and social lines
 * come from the language file, ping is shown for oneself or a named player, nick only answers with
 * a notice, and etable, workbench and anvil open the matching virtual views while their config
 * switches are on.
 */
package me.evrerex.skillcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.inventory.InventoryType;
import org.junit.jupiter.api.Test;

class PlayerCommandsTest extends ServerTest {

    @Test
    void helpAndSocialSendTheirLanguageLines() {
        CraftPlayer p = join();
        p.chat("/help");
        assertTrue(said(p).contains("/redes - Nuestras redes.\n/tags - Tus tags."));
        p.chat("/social");
        assertEquals("Discord: discord.gg/skillwars", last(p));
    }

    @Test
    void pingOwnOrAnothers() {
        CraftPlayer p = join(), other = join();
        // Writes the NMS ping field directly; a freshly joined player reports 0.
        other.getHandle().ping = 42;
        p.chat("/ping");
        assertEquals("Tu ping actual es de 0ms.", last(p));
        p.chat("/ping " + other.getName());
        assertEquals("El ping de " + other.getName() + " es de 42ms.", last(p));
        p.chat("/ping Nadie");
        assertEquals("SkillWars: El jugador Nadie no existe o no esta conectado.", last(p));
    }

    @Test
    void nickIsStillToCome() {
        CraftPlayer p = join("core.nick");
        p.chat("/nick Otro");
        assertEquals("Proximamente...", last(p));
    }

    @Test
    void virtualStationsOpenBehindTheirSwitches() {
        CraftPlayer p = join("core.etable", "core.workbench", "core.anvil");
        p.chat("/etable");
        assertEquals(InventoryType.ENCHANTING, p.getOpenInventory().getTopInventory().getType());
        assertEquals("container.enchant", p.getOpenInventory().getTitle());
        p.chat("/workbench");
        assertEquals(InventoryType.WORKBENCH, p.getOpenInventory().getTopInventory().getType());
        p.chat("/anvil");
        assertEquals(InventoryType.ANVIL, p.getOpenInventory().getTopInventory().getType());
        // Closes the anvil so the later check reads the player's own crafting view and not a
        // leftover screen.
        p.closeInventory();
        // With both switches off, neither command opens anything and the crafting view stays. The
        // config is shared by the whole run, so the finally block turns them back on.
        plugin().getConfig().set("commands.etable-command", false);
        plugin().getConfig().set("commands.workbench-command", false);
        try {
            p.chat("/etable");
            p.chat("/workbench");
            assertEquals(InventoryType.CRAFTING, p.getOpenInventory().getTopInventory().getType());
        } finally {
            plugin().getConfig().set("commands.etable-command", true);
            plugin().getConfig().set("commands.workbench-command", true);
        }
    }
}
