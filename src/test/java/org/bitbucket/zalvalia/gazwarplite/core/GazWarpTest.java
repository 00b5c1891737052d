/*
 * These tests drive the GazWarpLite plug-in end to end through Server: each call to run enables
 * the plug-in in the test's folder, types the given lines and disables it, then returns every
 * "[sender] message" line that was printed. A handler on the plug-in's logger collects log
 * messages for each test. Files under plugins/GazWarpLite are written before run to plant a custom
 * or damaged config. The restart test calls run twice on one folder, so the second server reads
 * what the first left on disk.
 */
package org.bitbucket.zalvalia.gazwarplite.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Types lines into the stand-in server, which runs GazWarp as a server does, and reads back what
 * the senders are told, what is logged and what is kept on disk.
 */
class GazWarpTest
{
    /**
     * JUnit gives each test a fresh directory, so homes, warps and config never carry over between
     * tests; repeated run calls within one test share it.
     */
    @TempDir
    File folder;
    /**
     * The name matches the plug-in name behind plugins/GazWarpLite, so this is the logger that
     * JavaPlugin.getLogger returns. Holding it in a field also keeps java.util.logging from
     * dropping the logger, and the handler with it.
     */
    private final Logger logger = Logger.getLogger("GazWarpLite");
    private final List<String> logs = new ArrayList<String>();
    private final Handler handler = new Handler()
    {
        public void publish(LogRecord record)
        {
            // Only the message text is kept, not the level, so assertions match exact wording.
            logs.add(record.getMessage());
        }

        public void flush()
        {
        }

        public void close()
        {
        }
    };

    @BeforeEach
    void listen()
    {
        // Named loggers outlive the test instance, so the handler is added per test.
        logger.addHandler(handler);
    }

    @AfterEach
    void stopListening()
    {
        // Without removal, handlers from earlier tests would stay attached and keep filling their
        // old lists.
        logger.removeHandler(handler);
    }

    /**
     * Starts a server in the test's folder, types the lines, stops it and gives what was printed.
     */
    private String run(String... lines) throws Exception
    {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The stream flushes automatically, and console and player messages interleave in typing
        // order.
        Server server = new Server(folder, new PrintStream(printed, true));
        server.enable();
        // Server.run stops at the end of input. With no lines, readLine returns null at once, so
        // the plug-in is only enabled and disabled.
        server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
        return printed.toString();
    }

    private File dataFile(String name)
    {
        // This mirrors Server.enable, which builds the data folder as folder/plugins/<plugin
        // name>.
        return new File(folder, "plugins/GazWarpLite/" + name);
    }

    private void writeDataFile(String name, String text) throws Exception
    {
        // Creating the folder first lets a file exist before enable, so saveDefaultConfig leaves
        // it in place.
        dataFile(name).getParentFile().mkdirs();
        Files.writeString(dataFile(name).toPath(), text);
    }

    @Test
    void enableWritesTheDefaultConfigAndLogs() throws Exception
    {
        run();
        // The default config.yml resource is copied byte for byte.
        assertEquals("options:\n  maxhomes: 3\n", Files.readString(dataFile("config.yml").toPath()));
        assertTrue(logs.contains("GazWarpLite enabled."));
    }

    @Test
    void damagedConfigIsLoggedAndTheDefaultHomeLimitHolds() throws Exception
    {
        // The unclosed bracket makes the YAML malformed, so the default limit of 3 applies. Homes
        // a, b and c are set, and d is refused.
        writeDataFile("config.yml", "options: [maxhomes: 1\n");
        assertEquals("[alice] Home set.\n".repeat(3) + "[alice] You cannot create any more homes.\n",
                run("alice sethome a", "alice sethome b", "alice sethome c", "alice sethome d"));
        assertTrue(logs.contains("Damaged config.yml file, using default."));
    }

    @Test
    void damagedWarpsFileStartsEmpty() throws Exception
    {
        // The file holds text rather than a list, and the plug-in still starts with no warps.
        writeDataFile("warps", "not a list");
        assertEquals("[console] Warps:\n", run("console warps"));
    }

    @Test
    void warpsAreSetVisitedListedAndDeleted() throws Exception
    {
        // Bob starts at 0, 64, 0 in world, and warping moves him to alice's end location. An empty
        // list prints as just "Warps:".
        assertEquals("""
                [console] Made alice a server operator.
                [alice] Now at 3.0, 65.0, 7.0 in world_the_end.
                [alice] Warp set.
                [bob] Now at 3.0, 65.0, 7.0 in world_the_end.
                [bob] Warped.
                [bob] Warps:spawn
                [console] Warps:spawn
                [alice] Warp deleted.
                [console] Warps:
                """, run("op alice", "alice tp 3 65 7 world_the_end", "alice setwarp spawn", "bob warp spawn",
                "bob warps", "console warps", "alice delwarp spawn", "console warps"));
    }

    @Test
    void creditsNameThePluginAndItsVersion() throws Exception
    {
        assertEquals("[bob] GazWarpLite v1.0 by Jane Doe.\nWritten in December 2013.\n", run("bob gwcredits"));
    }

    @Test
    void warpRules() throws Exception
    {
        // Alice is an op, bob is not. A missing or extra name makes onCommand return false, so
        // Server prints plugin.yml's usage. The console has no location, so it is refused.
        assertEquals("""
                [console] Made alice a server operator.
                [alice] Warp set.
                [alice] A warp with that name already exists.
                [alice] Warp not found.
                [alice] Warp not found.
                [alice] Usage: /setwarp <name>
                [alice] Usage: /warp <name>
                [console] This command must be run by a player.
                [bob] You don't have permission to do this.
                [bob] You don't have permission to do this.
                """, run("op alice", "alice setwarp spawn", "alice setwarp spawn", "alice warp nowhere",
                "alice delwarp nowhere", "alice setwarp", "alice warp a b", "console warp spawn", "bob setwarp x",
                "bob delwarp spawn"));
    }

    @Test
    void homesAreSetVisitedListedAndDeleted() throws Exception
    {
        // A home set with no name, or visited with no name, is called basic.
        assertEquals("""
                [alice] Home set.
                [alice] Now at 5.0, 64.0, 5.0 in world.
                [alice] Home set.
                [alice] Homes:basic,mine
                [alice] Now at 0.0, 64.0, 0.0 in world.
                [alice] Warped.
                [alice] Now at 5.0, 64.0, 5.0 in world.
                [alice] Warped.
                [alice] Home deleted.
                [alice] Homes:basic
                """, run("alice sethome", "alice tp 5 64 5", "alice sethome mine", "alice homes", "alice home",
                "alice home mine", "alice delhome mine", "alice homes"));
    }

    @Test
    void homeLimitAndNamesFollowConfig() throws Exception
    {
        // The duplicate basic is refused without counting toward the limit, so c is the one over
        // 2.
        writeDataFile("config.yml", "options:\n  maxhomes: 2\n");
        assertEquals("""
                [alice] Home set.
                [alice] A home with that name already exists.
                [alice] Home set.
                [alice] You cannot create any more homes.
                """, run("alice sethome", "alice sethome basic", "alice sethome b", "alice sethome c"));
    }

    @Test
    void homesBelongToTheirPlayer() throws Exception
    {
        // Bob's basic lives apart from alice's, and alice's mine is not found for bob.
        assertEquals("""
                [alice] Home set.
                [alice] Home set.
                [bob] Now at 1.0, 64.0, 1.0 in world.
                [bob] Home set.
                [bob] Now at 1.0, 64.0, 1.0 in world.
                [bob] Warped.
                [bob] Homes:basic
                [bob] Home not found.
                [bob] Home not found.
                [alice] Homes:basic,mine
                [console] This command must be run by a player.
                """, run("alice sethome", "alice sethome mine", "bob tp 1 64 1", "bob sethome", "bob home", "bob homes",
                "bob home mine", "bob delhome mine", "alice homes", "console homes"));
    }

    @Test
    void restartKeepsWarpsAndHomesWhereTheyWere() throws Exception
    {
        // The first run's output is ignored. Only the state it saved is checked, by a new server
        // in the same folder.
        run("op alice", "alice tp 10 70 -5 world_nether", "alice setwarp far", "alice sethome");
        assertEquals("""
                [alice] Now at 10.0, 70.0, -5.0 in world_nether.
                [alice] Warped.
                [alice] Now at 10.0, 70.0, -5.0 in world_nether.
                [alice] Warped.
                [alice] Warps:far
                [alice] Homes:basic
                """, run("alice warp far", "alice home", "alice warps", "alice homes"));
    }
}
