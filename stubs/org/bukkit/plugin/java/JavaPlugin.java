// Stand-in for Bukkit's JavaPlugin: config.yml is copied from the jar into the data folder and read from there.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    public PluginDescriptionFile description;
    public File dataFolder;
    private FileConfiguration config;

    public void onEnable() {}

    public void onDisable() {}

    public PluginCommand getCommand(String name) { return Bukkit.getServer().commands.get(name); }

    public FileConfiguration getConfig() {
        // Without saveDefaultConfig first, this first load throws, unlike Bukkit.
        if (config == null)
            reloadConfig();
        return config;
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        try {
            dataFolder.mkdirs();
            if (!file.exists())
                Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void reloadConfig() {
        // A missing config.yml throws here, while Bukkit gives an empty config with the jar's
        // defaults.
        try (Reader in = Files.newBufferedReader(new File(dataFolder, "config.yml").toPath())) {
            config = new FileConfiguration(new Yaml().load(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public File getDataFolder() { return dataFolder; }

    public PluginDescriptionFile getDescription() { return description; }
}
