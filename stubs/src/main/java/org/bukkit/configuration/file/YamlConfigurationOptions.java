// Stand-in (stubs/) for the Bukkit API: the header and copy options of a configuration.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    private String header;
    private boolean copyDefaults, copyHeader = true;

    public String header() { return header; }
    public boolean copyDefaults() { return copyDefaults; }
    public boolean copyHeader() { return copyHeader; }

    public YamlConfigurationOptions header(String value) {
        header = value;
        return this;
    }

    public YamlConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    public YamlConfigurationOptions copyHeader(boolean value) {
        copyHeader = value;
        return this;
    }
}
