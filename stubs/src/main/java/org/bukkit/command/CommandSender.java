// Stand-in for the Bukkit API, which no registry here serves: the console, or a player, who types commands.
package org.bukkit.command;

import java.io.PrintStream;
import java.util.Map;

import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Whoever sends a command; what it is told prints behind its name.
 */
public class CommandSender
{
    private final String name;
    private final PluginDescriptionFile description;
    private final PrintStream out;
    private boolean op;

    /**
     * @param name the sender's name
     * @param description the plug-in's description, whose permissions hasPermission follows
     * @param out where what the sender is told prints
     */
    public CommandSender(String name, PluginDescriptionFile description, PrintStream out)
    {
        this.name = name;
        this.description = description;
        this.out = out;
    }

    /**
     * @return the sender's name
     */
    public String getName()
    {
        return name;
    }

    /**
     * Tell the sender something.
     * 
     * @param message String
     */
    public void sendMessage(String message)
    {
        out.println("[" + name + "] " + message);
    }

    /**
     * Follows the permission's default in plugin.yml: true for everyone, op for ops only, false for
     * nobody. An undeclared permission, or one without a default, is for ops only.
     * 
     * @param permission String
     * @return whether the sender has it
     */
    public boolean hasPermission(String permission)
    {
        Map<String, Object> declared = description.getPermissions().get(permission);
        Object value = (declared == null) ? null : declared.get("default");
        String given = (value == null) ? "op" : value.toString();
        return given.equals("true") || (given.equals("op") && op);
    }

    /**
     * @return whether the sender is a server operator
     */
    public boolean isOp()
    {
        return op;
    }

    /**
     * @param op whether the sender is a server operator
     */
    public void setOp(boolean op)
    {
        this.op = op;
    }
}
