// Stand-in (stubs/) for the Bukkit API: a plugin's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final String name, version, main, apiVersion;

    public PluginDescriptionFile(String name, String version, String main, String apiVersion) {
        this.name = name;
        this.version = version;
        this.main = main;
        this.apiVersion = apiVersion;
    }

    public PluginDescriptionFile(InputStream stream) {
        this(new Yaml().<Map<String, Object>>load(stream));
    }

    private PluginDescriptionFile(Map<String, Object> yml) {
        // A missing name, version or main key becomes the text "null" here, unlike Bukkit, which
        // throws InvalidDescriptionException.
        this(String.valueOf(yml.get("name")), String.valueOf(yml.get("version")), String.valueOf(yml.get("main")),
                yml.get("api-version") == null ? null : String.valueOf(yml.get("api-version")));
    }

    public String getName() { return name; }
    public String getVersion() { return version; }
    public String getMain() { return main; }
    public String getAPIVersion() { return apiVersion; }
    public String getFullName() { return name + " v" + version; }
}
