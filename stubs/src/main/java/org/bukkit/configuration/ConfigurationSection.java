// Stand-in (stubs/) for the Bukkit API: a section of a configuration, with dotted paths and
// Bukkit's meaning of defaults: get and contains fall back to them, and with copyDefaults
// getKeys and getValues (so a save) include them.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();
    private final FileConfiguration root;
    private final String path;

    protected ConfigurationSection(FileConfiguration root, String path) {
        this.root = root == null ? (FileConfiguration) this : root;
        this.path = path;
    }

    private String full(String p) {
        return path.isEmpty() ? p : path + "." + p;
    }

    /** The value at the path in this section alone, without defaults. */
    private Object own(String p) {
        ConfigurationSection s = this;
        String[] parts = p.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            if (!(s.map.get(parts[i]) instanceof ConfigurationSection next)) return null;
            s = next;
        }
        return s.map.get(parts[parts.length - 1]);
    }

    private Object fromDefaults(String p) {
        FileConfiguration d = root.getDefaults();
        return d == null ? null : ((ConfigurationSection) d).own(full(p));
    }

    public Object get(String p) {
        Object v = own(p);
        return v != null ? v : fromDefaults(p);
    }

    public boolean contains(String p) { return get(p) != null; }
    /**
     * This ignores defaults even with copyDefaults on, whereas Bukkit's isSet then counts a value
     * found only in the defaults.
     */
    public boolean isSet(String p) { return own(p) != null; }

    public String getString(String p) {
        Object v = get(p);
        return v == null ? null : v.toString();
    }

    public boolean getBoolean(String p) { return getBoolean(p, false); }

    public boolean getBoolean(String p, boolean def) {
        return get(p) instanceof Boolean b ? b : def;
    }

    /**
     * Character items are dropped here, whereas Bukkit also turns them into strings along with the
     * other primitive wrappers.
     */
    public List<String> getStringList(String p) {
        List<String> out = new ArrayList<>();
        if (get(p) instanceof List<?> list)
            for (Object o : list) if (o instanceof String || o instanceof Number || o instanceof Boolean) out.add(o.toString());
        return out;
    }

    /**
     * A section that exists only in the defaults comes back as that default section itself,
     * whereas Bukkit creates an empty section at the path in this configuration.
     */
    public ConfigurationSection getConfigurationSection(String p) {
        return get(p) instanceof ConfigurationSection s ? s : null;
    }

    /** A null value removes the path; a map becomes a section. */
    public void set(String p, Object value) {
        ConfigurationSection s = this;
        String[] parts = p.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = s.map.get(parts[i]);
            if (!(next instanceof ConfigurationSection)) {
                if (value == null) return;
                next = new ConfigurationSection(root, s.full(parts[i]));
                s.map.put(parts[i], next);
            }
            s = (ConfigurationSection) next;
        }
        String key = parts[parts.length - 1];
        if (value == null) {
            s.map.remove(key);
        } else if (value instanceof Map<?, ?> m) {
            ConfigurationSection sub = s.createSection(key);
            m.forEach((k, v) -> sub.set(String.valueOf(k), v));
        } else {
            s.map.put(key, value);
        }
    }

    public ConfigurationSection createSection(String p) {
        int dot = p.lastIndexOf('.');
        ConfigurationSection parent = this;
        if (dot >= 0) {
            parent = getConfigurationSection(p.substring(0, dot));
            if (parent == null) parent = createSection(p.substring(0, dot));
        }
        ConfigurationSection s = new ConfigurationSection(root, full(p));
        parent.map.put(p.substring(dot + 1), s);
        return s;
    }

    public void addDefault(String p, Object value) {
        root.defaults().set(full(p), value);
    }

    public Set<String> getKeys(boolean deep) {
        return getValues(deep).keySet();
    }

    /** Sections stand as values; with deep, their contents follow under dotted keys. */
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> out = new LinkedHashMap<>();
        Set<String> keys = new LinkedHashSet<>(map.keySet());
        ConfigurationSection d = defaultSection();
        if (d != null && root.options().copyDefaults()) keys.addAll(d.map.keySet());
        for (String k : keys) {
            Object v = get(k);
            out.put(k, v);
            if (deep && v instanceof ConfigurationSection s)
                s.getValues(true).forEach((sk, sv) -> out.put(k + "." + sk, sv));
        }
        return out;
    }

    private ConfigurationSection defaultSection() {
        FileConfiguration d = root.getDefaults();
        if (d == null || path.isEmpty()) return d;
        return ((ConfigurationSection) d).own(path) instanceof ConfigurationSection s ? s : null;
    }
}
