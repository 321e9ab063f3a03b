// Stand-in for Minecraft's ParticleTypes: the two particle types the mod sends.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleType f_123794_ = new ParticleType("block");
    public static final ParticleType f_123813_ = new ParticleType("explosion");
}
