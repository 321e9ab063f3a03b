// Stand-in for Minecraft's ServerLevel: a game time, its players, and the sounds and particles it was asked for.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public record Sound(BlockPos pos, SoundEvent sound, float volume) {}
    public record Particles(String type, double x, double y, double z, int count) {}

    public long time;
    public final List<ServerPlayer> players = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Particles> particles = new ArrayList<>();

    public long m_46467_() { return time; }
    public List<ServerPlayer> m_6907_() { return players; }

    public void m_5594_(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Sound(pos, sound, volume));
    }

    public int m_8767_(ParticleOptions options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particles(options.type(), x, y, z, count));
        // Counts every player, where Minecraft counts only those near enough to be sent the
        // particles.
        return players.size();
    }
}
