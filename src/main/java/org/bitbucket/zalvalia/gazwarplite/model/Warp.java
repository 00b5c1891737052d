/*
 * Holds a named location in a form Java serialization can write: coordinates and world name are
 * plain fields, while the Bukkit Location is transient and rebuilt afterwards by initLocation.
 * setLocation keeps both forms in step, and equality and hashing use only the name, world name and
 * coordinates.
 */
package org.bitbucket.zalvalia.gazwarplite.model;

import java.io.Serializable;

import org.bukkit.Location;
import org.bukkit.Server;

/**
 * Stores a server warp's data.
 * 
 */
public class Warp implements Serializable
{
    private static final long serialVersionUID = 1L;
    protected double xCoord;
    protected double yCoord;
    protected double zCoord;
    protected String worldName;
    protected String warpName;
    /**
     * Null after deserialization until initLocation runs; getLocation returns it as is.
     */
    protected transient Location location;

    /**
     * Create a warp from a Bukkit location.
     * 
     * @param location Location
     * @param warpName String
     */
    public Warp(Location location, String warpName)
    {
        // The location must be non-null and have a world, since setLocation reads both.
        setLocation(location);
        this.warpName = warpName;
    }

    /**
     * Initiate location object from stored data.
     */
    public void initLocation(Server server)
    {
    	// Looks up the world by its stored name; if the server has no world by that name, getWorld
    	// gives null and the rebuilt Location has no world.
    	location = new Location(server.getWorld(worldName), xCoord, yCoord, zCoord);
    }

    /**
     * Set location object.
     * 
     * @param location Location
     */
    public void setLocation(Location location)
    {
    	// Only x, y, z and the world name are copied, so a Location rebuilt by initLocation has
    	// yaw and pitch 0.
    	this.location = location;
        this.xCoord = location.getX();
        this.yCoord = location.getY();
        this.zCoord = location.getZ();
        this.worldName = location.getWorld().getName();
    }
    
    /**
     * Get Bukkit Location.
     * 
     * @return Location
     */
    public Location getLocation()
    {
        return location;
    }

    /**
     * Set warp name.
     * 
     * @param name String
     */
    public void setName(String name)
    {
        this.warpName = name;
    }

    /**
     * Get warp name.
     * 
     * @return String
     */
    public String getName()
    {
        return this.warpName;
    }

	@Override
	public int hashCode() {
		// Mixes the same fields equals compares, folding each double's 64-bit pattern into 32 bits
		// by XOR of its high and low halves; the transient location is left out.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((warpName == null) ? 0 : warpName.hashCode());
		result = prime * result + ((worldName == null) ? 0 : worldName.hashCode());
		long temp;
		temp = Double.doubleToLongBits(xCoord);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(yCoord);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(zCoord);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Warp other = (Warp) obj;
		if (warpName == null) {
			if (other.warpName != null)
				return false;
		} else if (!warpName.equals(other.warpName))
			return false;
		if (worldName == null) {
			if (other.worldName != null)
				return false;
		} else if (!worldName.equals(other.worldName))
			return false;
		// Comparing bit patterns makes NaN equal NaN and 0.0 differ from -0.0, which matches
		// hashCode.
		if (Double.doubleToLongBits(xCoord) != Double.doubleToLongBits(other.xCoord))
			return false;
		if (Double.doubleToLongBits(yCoord) != Double.doubleToLongBits(other.yCoord))
			return false;
		if (Double.doubleToLongBits(zCoord) != Double.doubleToLongBits(other.zCoord))
			return false;
		return true;
	}
    
}
