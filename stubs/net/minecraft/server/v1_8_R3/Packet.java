// Stand-in for the Minecraft server (NMS v1_8_R3): what a connection sends.
package net.minecraft.server.v1_8_R3;

public interface Packet {
}
