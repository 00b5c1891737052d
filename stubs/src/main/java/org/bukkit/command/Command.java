// Stand-in for the Bukkit API, which no registry here serves: a command that plugin.yml declares.
package org.bukkit.command;

/**
 * A plug-in's command, known by its name.
 */
public class Command
{
    private final String name;

    /**
     * @param name the command's name in plugin.yml
     */
    public Command(String name)
    {
        this.name = name;
    }

    /**
     * @return the command's name in plugin.yml
     */
    public String getName()
    {
        return name;
    }
}
