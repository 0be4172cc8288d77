// Stand-in for the Minecraft server (NMS v1_8_R3).
package net.minecraft.server.v1_8_R3;

public class NBTTagString {

    private final String data;

    public NBTTagString(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
