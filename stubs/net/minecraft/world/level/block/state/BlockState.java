// Stand-in for Minecraft's BlockState: a block placed in a level, always a full cube.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public record BlockState(Block block) {
    public Block m_60734_() { return block; }
    public float m_60800_(Level level, BlockPos pos) { return block.destroyTime; }
    public SoundType m_60827_() { return block.soundType; }
    public VoxelShape m_60812_(Level level, BlockPos pos) { return new VoxelShape(new AABB(0, 0, 0, 1, 1, 1)); }
}
