// Stand-in for Minecraft's SoundType: the sounds of a block, of which only the hit sound is used.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;

public record SoundType(SoundEvent hit) {
    public SoundEvent m_56778_() { return hit; }
}
