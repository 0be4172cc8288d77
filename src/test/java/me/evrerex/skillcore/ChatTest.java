/*
 * Chat tests on the test server covering the blacklist filter, who receives a message, staff
 * mentions, and the line format with rank, tag and colour. Each clean message is expected back
 * capitalised and ending in a full stop.
 */
package me.evrerex.skillcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.evrerex.datas.PlayerData;
import me.evrerex.skillcore.utils.MDatas;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class ChatTest extends ServerTest {

    private static String lastLine(CraftPlayer p) {
        // Returns the newest message the player has received; throws when there are none.
        return p.received.get(p.received.size() - 1);
    }

    @Test
    void blacklistedWordsAreReplacedEvenWhenSplitBySeparators() {
        CraftPlayer p = join(), other = join();
        p.chat("eres un i-d-i_o t:a");
        String line = last(other);
        assertFalse(line.contains("i-d-i"));
        // A filtered message is swapped for one of two stock sentences, so either is accepted.
        assertTrue(line.equals(p.getName() + ": ¡Me encanta este servidor!") || line.equals(p.getName() + ": Que buen dia hace hoy."), line);
        p.chat("buenas tardes a todos");
        assertTrue(last(other).endsWith("Buenas tardes a todos."));
    }

    @Test
    void inGamePlayersAndOtherWorldsAreLeftOut() {
        CraftPlayer p = join(), playing = join(), away = join(), near = join();
        PlayerData.getPlayer(playing.getUniqueId()).setData("IN-GAME", true);
        away.teleport(server.getWorld("arena").getSpawnLocation());
        // The setting is restored in finally, so a failed chat does not leave worlds divided for
        // later tests.
        plugin().getConfig().set("config.divide-worlds", true);
        try {
            p.chat("hola a los de aqui");
        } finally {
            plugin().getConfig().set("config.divide-worlds", false);
        }
        assertTrue(last(near).endsWith("Hola a los de aqui."));
        // The IN-GAME player and the one in the arena world must not get the local message.
        assertFalse(said(playing).contains("Hola a los de aqui.") || said(away).contains("Hola a los de aqui."));
        p.chat("hola a todo el mundo");
        // With the setting off, the message reaches the other world.
        assertTrue(last(away).endsWith("Hola a todo el mundo."));
    }

    @Test
    void aMentionedStaffMemberIsNotified() {
        CraftPlayer p = join(), staff = join("core.staffchat"), user = join();
        p.chat("oye " + staff.getName() + " y " + user.getName());
        // The mentioned player with core.staffchat gets the notice and the sound, while the
        // mentioned plain user gets no notice.
        assertTrue(staff.received.contains("[notification] §eTe han mencionado en el chat"));
        assertTrue(staff.received.contains("[sound] ORB_PICKUP"));
        assertFalse(said(user).contains("[notification]"));
    }

    @Test
    void theFormatShowsRankTagAndColour() {
        CraftPlayer p = join(), colours = join("core.chatcolor.chat"), other = join();
        server.dispatchCommand(server.getConsoleSender(), "lp group admin meta setprefix 100 \"&c[Admin] \"");
        server.dispatchCommand(server.getConsoleSender(), "lp user " + p.getName() + " parent set admin");
        MDatas.playerTag.put(p.getUniqueId(), "0.corazon");
        MDatas.playerColor.put(p.getUniqueId(), "AQUA");
        p.chat("que tal estan todos");
        // The expected pieces are: the prefix §c[Admin] , then §f and the name, tag 0.corazon as
        // §c❤, then §7: , then §f and AQUA as §b before the message.
        assertEquals("§c[Admin] §f" + p.getName() + " §c❤§7: §f§bQue tal estan todos.", lastLine(other));
        p.chat("100% de acuerdo &acon eso");
        // Without core.chatcolor.chat, &a stays literal and the % sign passes through untouched.
        assertEquals("§c[Admin] §f" + p.getName() + " §c❤§7: §f§b100% de acuerdo &acon eso.", lastLine(other));
        colours.chat("esto va en &averde");
        // With that permission, &a turns into §a. With no tag and no stored colour, the colour
        // part is §f.
        assertEquals("§f" + colours.getName() + "§7: §f§fEsto va en §averde.", lastLine(other));
    }
}
