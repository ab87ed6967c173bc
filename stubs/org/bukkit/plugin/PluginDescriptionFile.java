// Stand-in for Bukkit's PluginDescriptionFile, read from plugin.yml.
package org.bukkit.plugin;

import java.util.List;
import java.util.Map;

public class PluginDescriptionFile {
    private final Map<String, Object> yml;

    public PluginDescriptionFile(Map<String, Object> yml) { this.yml = yml; }

    /**
     * A missing author gives "null", not Bukkit's empty list.
     */
    public List<String> getAuthors() { return List.of(String.valueOf(yml.get("author"))); }

    public String getVersion() { return String.valueOf(yml.get("version")); }
}
