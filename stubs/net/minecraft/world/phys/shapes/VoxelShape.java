// Stand-in for Minecraft's VoxelShape: a shape given by its bounds alone (null bounds: empty).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public record VoxelShape(AABB bounds) {
    public boolean m_83281_() { return bounds == null; }
    public AABB m_83215_() { return bounds; }
}
