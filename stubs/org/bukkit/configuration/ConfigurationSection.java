// Stand-in for the Minecraft server (Bukkit API): a tree of values by dotted path; the root falls
// back to its defaults for a path it lacks.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

    private final Map<String, Object> map = new LinkedHashMap<>();
    protected ConfigurationSection defaults;

    public Object get(String path) {
        Object value = lookup(path);
        // Only the root gets defaults, so a child section never falls back to them here, unlike
        // Bukkit, whose sections look up defaults by their full path.
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    private Object lookup(String path) {
        int dot = path.indexOf('.');
        if (dot < 0)
            return map.get(path);
        Object child = map.get(path.substring(0, dot));
        return child instanceof ConfigurationSection ? ((ConfigurationSection) child).lookup(path.substring(dot + 1)) : null;
    }

    /** A null value removes the path; a map becomes a section. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null)
                map.remove(path);
            else
                map.put(path, value instanceof Map ? fill(new ConfigurationSection(), (Map<?, ?>) value) : value);
            return;
        }
        Object child = map.get(path.substring(0, dot));
        if (!(child instanceof ConfigurationSection)) {
            if (value == null)
                return;
            child = new ConfigurationSection();
            map.put(path.substring(0, dot), child);
        }
        ((ConfigurationSection) child).set(path.substring(dot + 1), value);
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List)
            for (Object o : (List<?>) get(path))
                if (o != null)
                    list.add(o.toString());
        return list;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    /** The keys of this section itself. */
    public Set<String> getKeys(boolean deep) {
        // The deep argument is ignored, so nested keys are never listed, unlike Bukkit, where deep
        // true adds them by dotted path.
        return new LinkedHashSet<>(map.keySet());
    }

    protected static ConfigurationSection fill(ConfigurationSection section, Map<?, ?> values) {
        for (Map.Entry<?, ?> e : values.entrySet())
            section.set(String.valueOf(e.getKey()), e.getValue());
        return section;
    }

    protected Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet())
            out.put(e.getKey(), e.getValue() instanceof ConfigurationSection ? ((ConfigurationSection) e.getValue()).toMap() : e.getValue());
        return out;
    }
}
