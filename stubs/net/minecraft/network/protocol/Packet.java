// Stand-in for Minecraft's Packet: something the server sends a player.
package net.minecraft.network.protocol;

public interface Packet {}
