package org.bitbucket.zalvalia.gazwarplite.model;

import org.bukkit.Location;

/**
 * Stores a player's home: a warp that belongs to one player.
 * 
 */
public class Home extends Warp
{
    private static final long serialVersionUID = 2L;
    protected String playerName;

    /**
     * Create a player's home from a Bukkit location.
     * 
     * @param location Location
     * @param homeName String
     * @param playerName String
     */
    public Home(Location location, String homeName, String playerName)
    {
        super(location, homeName);
        this.playerName = playerName;
    }

    /**
     * Get the name of the player who owns this home.
     * 
     * @return String
     */
    public String getPlayerName()
    {
        return this.playerName;
    }
}
