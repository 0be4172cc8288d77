// Stand-in for the Minecraft server (NMS v1_8_R3): what an entity wears in a slot (4 is the head).
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityEquipment implements Packet {

    public final int entityId;
    public final int slot;
    public final ItemStack item;

    public PacketPlayOutEntityEquipment(int entityId, int slot, ItemStack item) {
        this.entityId = entityId;
        this.slot = slot;
        this.item = item;
    }
}
