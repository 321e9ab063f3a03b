// Stand-in for Minecraft's LivingEntity: counts its arm swings.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {
    public int swings;

    public LivingEntity(EntityType type, Level level, Vec3 pos) {
        super(type, level, pos);
    }

    /**
     * Only counts; Minecraft also animates and broadcasts the swing.
     */
    public void m_6674_(InteractionHand hand) { swings++; }
    public InteractionHand m_7655_() { return InteractionHand.MAIN_HAND; }
}
