// Stand-in for the Bukkit API, which no registry here serves: a place in a world.
package org.bukkit;

/**
 * Coordinates in a world, which is null where the world is not loaded.
 */
public class Location
{
    private final World world;
    private final double x;
    private final double y;
    private final double z;

    /**
     * @param world the world, or null
     * @param x east-west coordinate
     * @param y height
     * @param z north-south coordinate
     */
    public Location(World world, double x, double y, double z)
    {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * @return the world, or null
     */
    public World getWorld()
    {
        return world;
    }

    /**
     * @return east-west coordinate
     */
    public double getX()
    {
        return x;
    }

    /**
     * @return height
     */
    public double getY()
    {
        return y;
    }

    /**
     * @return north-south coordinate
     */
    public double getZ()
    {
        return z;
    }
}
