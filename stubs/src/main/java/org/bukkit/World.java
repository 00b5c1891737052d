// Stand-in for the Bukkit API, which no registry here serves: a world known by its name.
package org.bukkit;

/**
 * A world of the stand-in server.
 */
public class World
{
    private final String name;

    /**
     * @param name the world's name
     */
    public World(String name)
    {
        this.name = name;
    }

    /**
     * @return the world's name
     */
    public String getName()
    {
        return name;
    }
}
