// Stand-in for Minecraft's Level: blocks by position (air where there is none).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public static final BlockState AIR = new BlockState(new Block(0, null));
    public boolean f_46443_;
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    /** Each destroyed position, with whether its item dropped. */
    public final Map<BlockPos, Boolean> destroyed = new LinkedHashMap<>();

    public boolean m_46859_(BlockPos pos) { return !blocks.containsKey(pos); }
    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, AIR); }

    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        if (blocks.remove(pos) == null) {
            return false;
        }
        destroyed.put(pos, drop);
        return true;
    }
}
