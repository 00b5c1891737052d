// Stand-in for the Bukkit API, which no registry here serves: the base class of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * A plug-in, which the server creates, initialises and enables.
 */
public abstract class JavaPlugin
{
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private FileConfiguration config;

    /**
     * Called by the server before onEnable.
     * 
     * @param server the server
     * @param description the plug-in's plugin.yml
     * @param dataFolder where the plug-in keeps its files
     */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder)
    {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
    }

    /**
     * @return where the plug-in keeps its files
     */
    public File getDataFolder()
    {
        return dataFolder;
    }

    /**
     * @return the server
     */
    public Server getServer()
    {
        return server;
    }

    /**
     * @return the plug-in's plugin.yml
     */
    public PluginDescriptionFile getDescription()
    {
        return description;
    }

    /**
     * @return the plug-in's name
     */
    public String getName()
    {
        return description.getName();
    }

    /**
     * @return a logger named after the plug-in
     */
    public Logger getLogger()
    {
        return Logger.getLogger(getName());
    }

    /**
     * Copy the plug-in's config.yml resource into the data folder, unless the file is there.
     */
    public void saveDefaultConfig()
    {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                Files.copy(in, file.toPath());
            } catch (Exception e) {
                getLogger().severe("Could not save config.yml: " + e.getMessage());
            }
        }
    }

    /**
     * On first use, loads the data folder's config.yml, with the config.yml resource as its
     * defaults. A file that can't be loaded is logged and leaves only the defaults.
     * 
     * @return the configuration
     */
    public FileConfiguration getConfig()
    {
        if (config == null) {
            FileConfiguration defaults = new FileConfiguration(null);
            config = new FileConfiguration(defaults);
            try (Reader in = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("config.yml"))) {
                defaults.load(in);
                config.load(new File(dataFolder, "config.yml").getPath());
            } catch (Exception e) {
                getLogger().severe("Could not load config.yml: " + e.getMessage());
            }
        }
        return config;
    }

    /**
     * Called when the server enables the plug-in.
     */
    public void onEnable()
    {
    }

    /**
     * Called when the server shuts down.
     */
    public void onDisable()
    {
    }

    /**
     * Called for each command that plugin.yml declares.
     * 
     * @param sender who typed it
     * @param command the command
     * @param label the name it was typed under
     * @param args the words after it
     * @return false to send the sender the command's usage
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        return false;
    }
}
