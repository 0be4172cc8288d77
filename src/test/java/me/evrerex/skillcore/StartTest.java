/*
 * Integration tests that run the plugin on a test server set up by ServerTest. They check what
 * enabling writes to the data folder, the commands and the MySQL database, and what disabling
 * gives back and deletes. They also check that the plugin still enables when the database cannot
 * be reached, and that the reload command rereads the language file. Tests that change the config
 * or a file restore it in a finally block, so later tests see the default state.
 */
package me.evrerex.skillcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.DriverManager;
import java.sql.ResultSet;

import me.evrerex.skillcore.commands.admins.staff.StaffDatas;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void enableWritesTheFilesAndWiresEveryCommand() throws Exception {
        File data = plugin().getDataFolder();
        YamlConfiguration staffLanguage = YamlConfiguration.loadConfiguration(new File(data, "LanguageStaff.yml"));
        assertEquals("&bSkillWars: ", staffLanguage.getString("PREFIX"));
        assertEquals("&cEn mantenimiento...", YamlConfiguration.loadConfiguration(new File(data, "Language.yml")).getString("whitelist-message"));
        // These three files are only checked for existence; their contents are not read here.
        assertTrue(new File(data, "config.yml").exists() && new File(data, "staff-list.yml").exists() && new File(data, "tags.yml").exists());
        assertEquals("&c❤", plugin().getTagsFile().getCustomConfig().getString("tags.0.corazon.name"));
        // The command list is read from the source tree's plugin.yml, so the test must run from
        // the project root; a command declared there without an executor fails with its name as
        // the message.
        YamlConfiguration description = YamlConfiguration.loadConfiguration(new File("src/main/resources/plugin.yml"));
        for (String command : description.getConfigurationSection("commands").getKeys(false))
            assertNotNull(server.getPluginCommand(command).getExecutor(), command);
        assertTrue(plugin().getSQLSystem().isActive());
        // Needs a MySQL server on localhost:3306 with a skillcore database, reachable as root with
        // an empty password. In a JDBC name pattern % matches any suffix, and exactly three tables
        // must match player_%.
        try (ResultSet tables = DriverManager.getConnection("jdbc:mysql://localhost:3306/skillcore", "root", "").getMetaData().getTables("skillcore", null, "player_%", null)) {
            int count = 0;
            while (tables.next())
                count++;
            assertEquals(3, count);
        }
    }

    @Test
    void disableGivesStaffBackAndClearsLogsAndPlayerCache() {
        // Both players get staff mode, so disabling has more than one staff member to give back.
        CraftPlayer staff = join("core.staffmode");
        CraftPlayer other = join("core.staffmode");
        // The diamond in slot 3 before /staff is what the later check expects to find again.
        staff.getInventory().setItem(3, new ItemStack(Material.DIAMOND));
        staff.chat("/staff");
        other.chat("/staff");
        // A book in slot 0 shows staff mode replaced the hotbar before the plugin is disabled.
        assertEquals(Material.BOOK, staff.getInventory().getItem(0).getType());
        File logs = new File(server.getWorldContainer(), "logs");
        // The logs folder is created so that its deletion can be checked.
        logs.mkdirs();
        // The test expects these two flags to make disabling delete the logs folder and
        // world/playerdata.
        plugin().getConfig().set("config.auto-clear-logs", true);
        plugin().getConfig().set("config.auto-clear-cache", true);
        try {
            server.disablePlugin(plugin());
        } finally {
            // The flags are reset before enabling again, so later disables in other tests keep
            // logs and player data.
            plugin().getConfig().set("config.auto-clear-logs", false);
            plugin().getConfig().set("config.auto-clear-cache", false);
            server.enablePlugin(plugin());
            ticks(10);
        }
        assertEquals(new ItemStack(Material.DIAMOND), staff.getInventory().getItem(3));
        assertTrue(StaffDatas.staffs.isEmpty());
        assertFalse(logs.exists());
        assertFalse(new File(server.getWorldContainer(), "world/playerdata").exists());
    }

    @Test
    void withTheDatabaseDownThePluginStillEnables() {
        server.disablePlugin(plugin());
        // Port 1 is set while the plugin is disabled, so the next enable cannot reach the
        // database.
        plugin().getConfig().set("database.port", 1);
        try {
            server.enablePlugin(plugin());
            assertFalse(plugin().getSQLSystem().isActive());
            CraftPlayer p = join();
            // A /help answer that lists /redes shows that commands still work without the
            // database.
            p.chat("/help");
            assertTrue(said(p).contains("/redes"));
        } finally {
            server.disablePlugin(plugin());
            // Restoring port 3306 and enabling again reconnects the database, which is checked
            // after the finally block.
            plugin().getConfig().set("database.port", 3306);
            server.enablePlugin(plugin());
            ticks(10);
        }
        assertTrue(plugin().getSQLSystem().isActive());
    }

    @Test
    void reloadRereadsTheFiles() throws Exception {
        File file = new File(plugin().getDataFolder(), "LanguageStaff.yml");
        YamlConfiguration language = YamlConfiguration.loadConfiguration(file);
        CraftPlayer admin = join("core.admin");
        CraftPlayer user = join();
        // Only the file on disk changes; the new prefix must appear after a reload and without a
        // restart.
        language.set("PREFIX", "&bPrueba: ");
        language.save(file);
        try {
            admin.chat("/skillcore reload");
            // The &b colour code of the prefix does not appear in the expected text.
            assertEquals("Prueba: El plugin ha sido recargado.", last(admin));
            // /core reaches the same command. A player without core.admin gets the refusal, also
            // with the new prefix.
            user.chat("/core reload");
            assertEquals("Prueba: No tienes permisos para ejecutar este comando.", last(user));
            admin.chat("/core");
            assertEquals("Prueba: Usa /core reload", last(admin));
        } finally {
            language.set("PREFIX", "&bSkillWars: ");
            language.save(file);
            // The file is written back first, then reloaded directly, so the original prefix is in
            // memory again without sending a command.
            AdminLenguage.reload();
        }
    }
}
