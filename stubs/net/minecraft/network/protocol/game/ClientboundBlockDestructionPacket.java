// Stand-in for Minecraft's ClientboundBlockDestructionPacket: crack stage 0..9 of a block under an id; -1 clears it.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;

public record ClientboundBlockDestructionPacket(int id, BlockPos pos, int progress) implements Packet {}
