// Stand-in for Minecraft's ParticleType: a named kind of particle; a simple one is its own ParticleOptions.
package net.minecraft.core.particles;

public record ParticleType(String type) implements ParticleOptions {}
