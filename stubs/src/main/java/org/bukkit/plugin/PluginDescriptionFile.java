// Stand-in for the Bukkit API, which no registry here serves: what a plug-in's plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * A plug-in's plugin.yml, read once.
 */
public class PluginDescriptionFile
{
    private final Map<String, Object> yaml;

    /**
     * @param stream plugin.yml
     */
    public PluginDescriptionFile(InputStream stream)
    {
        this.yaml = new Yaml().load(stream);
    }

    /**
     * @return the plug-in's name
     */
    public String getName()
    {
        return yaml.get("name").toString();
    }

    /**
     * @return the plug-in's name and version
     */
    public String getFullName()
    {
        return getName() + " v" + yaml.get("version");
    }

    /**
     * @return the name of the plug-in's main class
     */
    public String getMain()
    {
        return yaml.get("main").toString();
    }

    /**
     * @return each declared command's name with its settings, such as usage
     */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands()
    {
        return (Map<String, Map<String, Object>>) yaml.get("commands");
    }

    /**
     * @return each declared permission's name with its settings, such as default
     */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getPermissions()
    {
        return (Map<String, Map<String, Object>>) yaml.get("permissions");
    }
}
