// Stand-in for Minecraft's BlockParticleOption: particles of a block type, carrying the block state.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public record BlockParticleOption(ParticleType particle, BlockState state) implements ParticleOptions {
    public String type() { return particle.type(); }
}
