// Stand-in for Minecraft's Mob: keeps its attack target and its aggressive pose.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Mob extends LivingEntity {
    public LivingEntity target;
    public boolean aggressive;

    public Mob(EntityType type, Level level, Vec3 pos) {
        super(type, level, pos);
    }

    public LivingEntity m_5448_() { return target; }
    public void m_21561_(boolean aggressive) { this.aggressive = aggressive; }
}
