/*
 * Bukkit entry point that owns the in-memory warp and home lists, loads them through FileHandler
 * on enable, and writes them back on disable and every five minutes from a background thread.
 * Incoming commands are routed by name to a Commands instance, which reaches the lists through
 * getWarps and getHomes. onEnable fills both lists before it creates that Commands instance.
 */
package org.bitbucket.zalvalia.gazwarplite.core;

import java.util.ArrayList;

import org.bitbucket.zalvalia.gazwarplite.model.Home;
import org.bitbucket.zalvalia.gazwarplite.model.Warp;
import org.bitbucket.zalvalia.gazwarplite.storage.FileHandler;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * BukkitPlugin main file.
 * 
 */
public class GazWarp extends JavaPlugin
{
    private ArrayList<Warp> warps;
    private ArrayList<Home> homes;
    private FileHandler handler;
    private Commands commandHandler;
    /**
     * Volatile so the backup thread sees onDisable clearing it; the loop tests it only after each
     * sleep, so the thread ends up to five minutes after disabling.
     */
    private volatile boolean keepBackupRunning = false;

    @Override
    public void onEnable()
    {
        // folder
        this.getDataFolder().mkdir();
        
        // config
        this.saveDefaultConfig();
        // saveDefaultConfig writes config.yml only when it is absent; the explicit load rereads
        // it, and if loading throws, the error is logged and enabling carries on.
        try {
        	getConfig().load(this.getDataFolder() + "/config.yml");
        } catch (Exception e) {
        	this.getLogger().severe(e.getMessage());
        	e.printStackTrace();
        	this.getLogger().info("Damaged config.yml file, using default.");
        }
        
        // load locations from disk
        handler = new FileHandler(this);
        warps = handler.getWarps();
        homes = handler.getHomes();
        // A null result is replaced by an empty list so Commands always has a list to lock and
        // iterate; 20 and 50 are only starting capacities.
        if (warps == null) {
            warps = new ArrayList<Warp>(20);
        }
        if (homes == null) {
            homes = new ArrayList<Home>(50);
        }
        // deserialized warps and homes have no Location until it is built from their stored data
        for (Warp w : warps) {
            w.initLocation(getServer());
        }
        for (Home h : homes) {
            h.initLocation(getServer());
        }
        
        // command handler
        commandHandler = new Commands(this);
        
        // run backup thread
        keepBackupRunning = true;
        // Saves at once, then every 1000 * 60 * 5 = 300000 ms; an interrupt only cuts one sleep
        // short and is logged, and the loop goes on while the flag is set.
        Runnable r = new Runnable() {
            public void run() {
            	while(keepBackupRunning == true) {
            		saveTeleportLocations();
            		try {
						Thread.sleep(1000 * 60 * 5);
					} catch (InterruptedException e) {
						getLogger().warning(e.getMessage());
					}
            	}
            }
        };
        (new Thread(r)).start();
        
        // log enable
        this.getLogger().info(this.getName() + " enabled.");
    }
    
    /**
     * A list that is null or empty is not passed to the handler, so the periodic save never writes
     * an empty list.
     */
    private void saveTeleportLocations()
    {
        if (this.warps != null && !this.warps.isEmpty()) {
        	handler.saveWarps(warps);
        }
        if (this.homes != null && !this.homes.isEmpty()) {
        	handler.saveHomes(homes);
        }
    }
    
    /**
     * Saves both lists even when empty, so deleting the last warp or home is persisted here rather
     * than by the periodic save.
     */
    @Override
    public void onDisable()
    {
        // save all warps and homes
        handler.saveHomes(homes);
        handler.saveWarps(warps);
        
        // stop backup thread
        keepBackupRunning = false;
    }
    
    /**
     * Get File Handler.
     */
    public FileHandler getFileHandler()
    {
        return handler;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
    	// Dispatches on the command's registered name, not the typed label, so aliases reach the
    	// same handler. An unknown name returns false, and so does gwcredits when the sender lacks
    	// gazwarp.credits.
    	if (command.getName().equals("setwarp"))
    		return commandHandler.setWarp(sender, args);
        else if (command.getName().equals("sethome"))
    		return commandHandler.setHome(sender, args);
        else if (command.getName().equals("delwarp"))
    		return commandHandler.delWarp(sender, args);
        else if (command.getName().equals("delhome"))
    		return commandHandler.delHome(sender, args);
        else if (command.getName().equals("warp"))
    		return commandHandler.warp(sender, args);
        else if (command.getName().equals("home"))
    		return commandHandler.goHome(sender, args);
        else if (command.getName().equals("warps"))
    		return commandHandler.listWarps(sender);
        else if (command.getName().equals("homes"))
    		return commandHandler.listHomes(sender);
        else if (command.getName().equals("gwcredits") && sender.hasPermission("gazwarp.credits")) {
            // getFullName supplies the plugin's name together with its version from the plugin
            // description.
            sender.sendMessage(this.getDescription().getFullName()
            		+ " by Jane Doe.\nWritten in December 2013.");
            return true;
        } else
        	return false;
    }
    
    /**
     * Get Warps ArrayList.
     */
    public ArrayList<Warp> getWarps()
    {
        return warps;
    }
    
    /**
     * Get Homes ArrayList.
     */
    public ArrayList<Home> getHomes()
    {
        return homes;
    }
	
    public Commands getCommandHandler()
    {
        return commandHandler;
    }

}
