// Stand-in for the Bukkit API's Server and for the host program that loads a plug-in, neither of
// which any registry here serves. It loads the one plug-in on its classpath and reads typed command
// lines; it has three worlds and no game.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The server: its worlds, its players and the plug-in it runs.
 */
public class Server
{
    private final Map<String, World> worlds = new HashMap<String, World>();
    private final Map<String, Player> players = new HashMap<String, Player>();
    private final File folder;
    private final PrintStream out;
    private PluginDescriptionFile description;
    private JavaPlugin plugin;
    private CommandSender console;

    /**
     * @param folder the server's folder, which holds plugins/
     * @param out where what senders are told prints
     */
    public Server(File folder, PrintStream out)
    {
        this.folder = folder;
        this.out = out;
        for (String name : new String[] { "world", "world_nether", "world_the_end" }) {
            worlds.put(name, new World(name));
        }
    }

    /**
     * @param name String
     * @return the world of that name, or null
     */
    public World getWorld(String name)
    {
        return worlds.get(name);
    }

    /**
     * Create the main class that plugin.yml names, give it its description, this server and its
     * data folder, and enable it.
     * 
     * @throws Exception when plugin.yml or the main class can't be had
     */
    public void enable() throws Exception
    {
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        console = new CommandSender("console", description, out);
        console.setOp(true);
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        File plugins = new File(folder, "plugins");
        plugins.mkdirs();
        plugin.init(this, description, new File(plugins, description.getName()));
        plugin.onEnable();
    }

    /**
     * Run typed lines, one command a line, until the input ends or a line says stop; then disable
     * the plug-in.
     * 
     * @param in the typed lines
     * @throws IOException when the input can't be read
     */
    public void run(BufferedReader in) throws IOException
    {
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            handle(line.trim().split("\\s+"));
        }
        plugin.onDisable();
    }

    /**
     * One typed line: "op player", or "sender command args...", where the sender is console or a
     * player's name.
     */
    private void handle(String[] words)
    {
        if (words.length == 2 && words[0].equals("op")) {
            player(words[1]).setOp(true);
            console.sendMessage("Made " + words[1] + " a server operator.");
            return;
        }
        if (words.length < 2) {
            if (!words[0].isEmpty()) {
                console.sendMessage("Type: op <player>, stop, or <console|player> <command> [args...]");
            }
            return;
        }
        CommandSender sender = words[0].equals("console") ? console : player(words[0]);
        String label = words[1];
        String[] args = Arrays.copyOfRange(words, 2, words.length);
        Map<String, Object> declared = description.getCommands().get(label);
        if (label.equals("tp")) {
            teleport(sender, args);
        } else if (declared == null) {
            sender.sendMessage("Unknown command.");
        } else if (!plugin.onCommand(sender, new Command(label), label, args)) {
            sender.sendMessage("Usage: " + declared.get("usage"));
        }
    }

    /**
     * The host's own tp: moves a player to x y z, in its world or the one named.
     */
    private void teleport(CommandSender sender, String[] args)
    {
        if (sender instanceof Player && (args.length == 3 || args.length == 4)) {
            Player p = (Player) sender;
            World world = (args.length == 4) ? getWorld(args[3]) : p.getLocation().getWorld();
            try {
                if (world != null) {
                    p.teleport(new Location(world, Double.parseDouble(args[0]), Double.parseDouble(args[1]),
                            Double.parseDouble(args[2])));
                    return;
                }
            } catch (NumberFormatException e) {
                // a coordinate that is no number gets the usage, as below
            }
        }
        sender.sendMessage("Usage, by a player: tp <x> <y> <z> [world_nether|world_the_end|world]");
    }

    /**
     * A player joins when first named, standing at 0, 64, 0 in world.
     */
    private Player player(String name)
    {
        if (!players.containsKey(name)) {
            players.put(name, new Player(name, description, out, new Location(getWorld("world"), 0, 64, 0)));
        }
        return players.get(name);
    }

    /**
     * Start the server in the folder named, or in server/, and run what is typed; exit at the end.
     * 
     * @param args the server's folder, optional
     * @throws Exception when the plug-in can't be started or the input read
     */
    public static void main(String[] args) throws Exception
    {
        Server server = new Server(new File(args.length > 0 ? args[0] : "server"), System.out);
        server.enable();
        server.run(new BufferedReader(new InputStreamReader(System.in)));
        System.exit(0);
    }
}
