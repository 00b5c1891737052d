// Stand-in for the Bukkit API, which no registry here serves: a player standing somewhere.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * A player, who is a command sender with a location.
 */
public class Player extends CommandSender
{
    private Location location;

    /**
     * @param name the player's name
     * @param description the plug-in's description
     * @param out where what the player is told prints
     * @param location where the player stands
     */
    public Player(String name, PluginDescriptionFile description, PrintStream out, Location location)
    {
        super(name, description, out);
        this.location = location;
    }

    /**
     * @return where the player stands
     */
    public Location getLocation()
    {
        return location;
    }

    /**
     * Move the player and tell it where it now stands.
     * 
     * @param location Location
     */
    public void teleport(Location location)
    {
        this.location = location;
        sendMessage("Now at " + location.getX() + ", " + location.getY() + ", " + location.getZ()
                + " in " + location.getWorld().getName() + ".");
    }
}
