// Stand-in for Minecraft's Entity: an id, a type, a level and a position, nothing more.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int lastId;
    private final int id = ++lastId;
    private final EntityType type;
    private final Level level;
    public Vec3 pos;

    public Entity(EntityType type, Level level, Vec3 pos) {
        this.type = type;
        this.level = level;
        this.pos = pos;
    }

    public Level m_9236_() { return level; }
    public EntityType m_6095_() { return type; }
    public Vec3 m_20182_() { return pos; }
    public int m_19879_() { return id; }
    /**
     * Eye height is fixed per type here; Minecraft's varies with the entity's pose.
     */
    public Vec3 m_146892_() { return pos.m_82549_(new Vec3(0, type.eyeHeight, 0)); }

    public AABB m_20191_() {
        double half = type.width / 2;
        return new AABB(pos.f_82479_ - half, pos.f_82480_, pos.f_82481_ - half,
            pos.f_82479_ + half, pos.f_82480_ + type.height, pos.f_82481_ + half);
    }

    public double m_20275_(double x, double y, double z) {
        return pos.m_82546_(new Vec3(x, y, z)).m_82556_();
    }
}
