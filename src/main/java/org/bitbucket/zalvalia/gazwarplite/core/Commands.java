/*
 * Implements the player commands for global named warps and per-player homes, each one reading or
 * changing the shared lists the plugin returns from getWarps and getHomes. Every handler checks a
 * permission node or operator status first, then the argument count, then whether the sender is a
 * player, and reports each refusal by message. All access to a list happens inside a synchronized
 * block on that list, because the same list objects are also passed to the periodic save running
 * on its own thread. Returning false makes Bukkit print the command's usage text; every other
 * outcome returns true.
 */
package org.bitbucket.zalvalia.gazwarplite.core;

import java.util.ArrayList;
import java.util.Iterator;

import org.bitbucket.zalvalia.gazwarplite.model.Home;
import org.bitbucket.zalvalia.gazwarplite.model.Warp;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles commands.
 * 
 */
public class Commands
{
	/**
	 * Lists are fetched from the plugin on every call instead of being held here, so each command
	 * works on whatever lists the plugin currently has.
	 */
	private final GazWarp plugin;
	
	public Commands(GazWarp plugin)
	{
		this.plugin = plugin;
	}
	/**
	 * For any sender that is not a player, such as the console, this sends the refusal message
	 * itself, so callers only skip their work and still return true.
	 */
	private boolean isPlayer(CommandSender sender)
	{
		if (sender instanceof Player) {
			return true;
		} else {
			sender.sendMessage("This command must be run by a player.");
			return false;
		}
	}
	
	/**
	 * Stores the sender's current location under args[0] as a warp shared by all players; names
	 * are compared exactly with equals, so "Spawn" and "spawn" are different warps.
	 */
	public boolean setWarp(CommandSender sender, String[] args)
	{
		if (sender.hasPermission("gazwarp.warps.setwarp") || sender.isOp()) {
			if (args.length != 1) {
				return false;
			}
			if (isPlayer(sender)) {
				Player p = (Player) sender;
				final ArrayList<Warp> warps = plugin.getWarps();
	            // The duplicate scan and the add share one lock, so two senders choosing the same
	            // name at the same moment cannot both add it.
	            synchronized (warps) {
	                for (Warp w : warps) {
	                    if (w.getName().equals(args[0])) {
	                    	sender.sendMessage("A warp with that name already exists.");
	                        return true;
	                    }
	                }
	                warps.add(new Warp(p.getLocation(), args[0]));
	            }
				p.sendMessage("Warp set.");
			}
		} else {
			sender.sendMessage("You don't have permission to do this.");
		}
		return true;
	}
	
	/**
	 * More than one argument returns false for usage text; no argument means the home name
	 * "basic", handled by calling this method once more with that name.
	 */
	public boolean setHome(CommandSender sender, String[] args)
	{
		if (sender.hasPermission("gazwarp.homes.sethome") || sender.isOp()) {
			if (args.length > 1) {
				return false;
			}
            if (args.length == 0) {
                return setHome(sender, new String[] { "basic" });
            }
			if (isPlayer(sender)) {
				Player p = (Player) sender;
				final ArrayList<Home> homes = plugin.getHomes();
				// find player's homes
				final ArrayList<Home> playerHomes = new ArrayList<Home>(homes.size());
				synchronized (homes) {
					for (Home h : homes) {
						// Ownership is matched by the exact player name string.
						if (h.getPlayerName().equals(p.getName())) {
							playerHomes.add(h);	
						}
					}
					// check if max homes limit has been reached
					int maxHomes = plugin.getConfig().getInt("options.maxhomes");
					// A maxhomes of 0 blocks every home, and getInt yields 0 when the key is
					// missing. With maxhomes 3, a player owning 3 homes is refused with the limit
					// message even when the name matches an existing home, since the limit is
					// checked before the name.
					if ((playerHomes.size() >= maxHomes) || (maxHomes == 0)) {
						sender.sendMessage("You cannot create any more homes.");
						return true;
					}
					// look for home with the same name; the checks and the add share the lock on homes
					for (Home h : playerHomes) {
						if (h.getName().equals(args[0])) {
	                    	sender.sendMessage("A home with that name already exists.");
	                        return true;
						}
					}
					homes.add(new Home(p.getLocation(), args[0], p.getName()));
				}
				p.sendMessage("Home set.");
			}
		} else {
			sender.sendMessage("You don't have permission to do this.");
		}
		return true;
	}
	
	/**
	 * Removes the first warp whose name equals args[0] through the iterator, because removing from
	 * the list inside a for-each loop would throw ConcurrentModificationException.
	 */
	public boolean delWarp(CommandSender sender, String[] args)
	{
		if (sender.hasPermission("gazwarp.warps.delwarp") || sender.isOp()) {
			if (args.length != 1) {
				return false;
			}
			if (isPlayer(sender)) {
				Player p = (Player) sender;
				final ArrayList<Warp> warps = plugin.getWarps();
	            synchronized (warps) {
	            final Iterator<Warp> it = warps.iterator();
		            while (it.hasNext()) {
		            	final Warp w = it.next();
		                if (w.getName().equals(args[0])) {
		                	it.remove();
		    				p.sendMessage("Warp deleted.");
		                	return true;
		                }
		            }
		        	sender.sendMessage("Warp not found.");
		        	return true;
	            }
			}
		} else {
			sender.sendMessage("You don't have permission to do this.");
		}
		return true;
	}
	
	/**
	 * Deletes only a home that has the given name and belongs to the sender, so two players may
	 * each own "basic" and deleting one leaves the other; unlike setHome and goHome, exactly one
	 * argument is required here.
	 */
	public boolean delHome(CommandSender sender, String[] args)
	{
		if (sender.hasPermission("gazwarp.homes.delhome") || sender.isOp()) {
			if (args.length != 1) {
				return false;
			}
			if (isPlayer(sender)) {
				Player p = (Player) sender;
				final ArrayList<Home> homes = plugin.getHomes();
	            synchronized (homes) {
	            	final Iterator<Home> it = homes.iterator();
		            while (it.hasNext()) {
		            	final Home h = it.next();
		                if (h.getName().equals(args[0]) && h.getPlayerName().equals(p.getName())) {
		                	it.remove();
		    				p.sendMessage("Home deleted.");
		                	return true;
		                }
		            }
		        	sender.sendMessage("Home not found.");
		        	return true;
	            }
			}
		} else {
			sender.sendMessage("You don't have permission to do this.");
		}
		return true;
	}
	
	/**
	 * Teleports the player to the first warp named args[0]; the teleport happens while the lock on
	 * the warps list is still held.
	 */
	public boolean warp(CommandSender sender, String[] args)
	{
		if (sender.hasPermission("gazwarp.warps.warp") || sender.isOp()) {
			if (args.length != 1) {
				return false;
			}
			if (isPlayer(sender)) {
				Player p = (Player) sender;
				final ArrayList<Warp> warps = plugin.getWarps();
	            synchronized (warps) {
		            for (Warp w : warps) {
		            	if (w.getName().equals(args[0])) {
		            		p.teleport(w.getLocation());
		    				p.sendMessage("Warped.");
		            		return true;
		            	}
		            }
		        	sender.sendMessage("Warp not found.");
	            }
			}
		} else {
			sender.sendMessage("You don't have permission to do this.");
		}
		return true;
	}
	
	/**
	 * Defaults to "basic" in the same way as setHome, so /sethome and /home with no arguments
	 * refer to the same home.
	 */
	public boolean goHome(CommandSender sender, String[] args)
	{
		if (sender.hasPermission("gazwarp.homes.home") || sender.isOp()) {
			if (args.length > 1) {
				return false;
			}
			if (args.length == 0) {
				return goHome(sender, new String[] {"basic"});
			}
			if (isPlayer(sender)) {
				Player p = (Player) sender;
				final ArrayList<Home> homes = plugin.getHomes();
				synchronized (homes) {
					for (Home h : homes) {
						if (h.getName().equals(args[0]) && h.getPlayerName().equals(p.getName())) {
		            		p.teleport(h.getLocation());
		    				p.sendMessage("Warped.");
		            		return true;
						}
					}
		        	sender.sendMessage("Home not found.");
				}
			}
		} else {
			sender.sendMessage("You don't have permission to do this.");
		}
		return true;
    }
	
	/**
	 * Skips the player check, so the console can list warps too; the result looks like
	 * "Warps:spawn,shop".
	 */
	public boolean listWarps(CommandSender sender)
	{
		if (sender.hasPermission("gazwarp.warps.listwarps") || sender.isOp()) {
			StringBuilder sb = new StringBuilder("Warps:");
			final ArrayList<Warp> warps = plugin.getWarps();
            synchronized(warps) {
	            for (Warp w : warps) {
	                // The prefix is 6 characters, so a length above 6 means a name is already
	                // appended and a comma must come first; with no warps the message is just
	                // "Warps:".
	                if (sb.length() > 6) {
	                    sb.append(',');
	                }
	                sb.append(w.getName());
	            }
            }
			sender.sendMessage(sb.toString());
		} else {
			sender.sendMessage("You don't have permission to do this.");
		}
		return true;
	}
	
	/**
	 * Lists only the sender's own homes, placing commas with the same 6-character prefix test as
	 * listWarps.
	 */
	public boolean listHomes(CommandSender sender)
	{
		if (sender.hasPermission("gazwarp.homes.listhomes") || sender.isOp()) {
			if (isPlayer(sender)) {
				Player p = (Player) sender;
				StringBuilder sb = new StringBuilder("Homes:");
				final ArrayList<Home> homes = plugin.getHomes();
				synchronized (homes) {
					for (Home h : homes) {
						if (h.getPlayerName().equals(p.getName())) {
			                if (sb.length() > 6) {
			                    sb.append(',');
			                }
			                sb.append(h.getName());
						}
					}
				}
				sender.sendMessage(sb.toString());
			}
		} else {
			sender.sendMessage("You don't have permission to do this.");
		}
		return true;
	}
	
}
