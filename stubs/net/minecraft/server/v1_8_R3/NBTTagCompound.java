// Stand-in for the Minecraft server (NMS v1_8_R3): a compound of named string tags.
package net.minecraft.server.v1_8_R3;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound implements Cloneable {

    private Map<String, String> tags = new HashMap<>();

    /**
     * Keeps only the string, unlike the server's compound, which stores the tag itself.
     */
    public void set(String key, NBTTagString value) {
        tags.put(key, value.getData());
    }

    /** "" for a missing key. */
    public String getString(String key) {
        return tags.getOrDefault(key, "");
    }

    @Override
    public NBTTagCompound clone() {
        NBTTagCompound copy = new NBTTagCompound();
        copy.tags = new HashMap<>(tags);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTTagCompound && tags.equals(((NBTTagCompound) o).tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
