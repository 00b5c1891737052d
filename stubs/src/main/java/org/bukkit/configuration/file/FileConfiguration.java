// Stand-in for the Bukkit API, which no registry here serves: a YAML configuration with defaults.
package org.bukkit.configuration.file;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Values read from a YAML file, looked up by dotted paths, falling back to defaults.
 */
public class FileConfiguration
{
    private final FileConfiguration defaults;
    private Map<?, ?> values = Collections.emptyMap();

    /**
     * @param defaults where a value missing here is looked up, or null
     */
    public FileConfiguration(FileConfiguration defaults)
    {
        this.defaults = defaults;
    }

    /**
     * Replace the values with a file's.
     * 
     * @param file the file's path
     * @throws IOException for a missing file, or one whose top level is not a map
     */
    public void load(String file) throws IOException
    {
        try (Reader reader = new FileReader(file)) {
            load(reader);
        }
    }

    /**
     * Replace the values with what a reader gives. Malformed YAML throws a YAMLException, and
     * the values stay as they were.
     * 
     * @param reader YAML
     * @throws IOException when it can't be read, or its top level is not a map
     */
    public void load(Reader reader) throws IOException
    {
        Object loaded = new Yaml().load(reader);
        if (!(loaded instanceof Map)) {
            throw new IOException("The top level of the configuration is not a map.");
        }
        values = (Map<?, ?>) loaded;
    }

    /**
     * @param path keys joined by dots, such as options.maxhomes
     * @return the number there, else the defaults' number there, else 0
     */
    public int getInt(String path)
    {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = (value instanceof Map) ? ((Map<?, ?>) value).get(key) : null;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return (defaults == null) ? 0 : defaults.getInt(path);
    }
}
