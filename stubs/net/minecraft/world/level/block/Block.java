// Stand-in for Minecraft's Block: its destroy time and sounds; its id lives in ForgeRegistries.
package net.minecraft.world.level.block;

public class Block {
    public final float destroyTime;
    public final SoundType soundType;

    public Block(float destroyTime, SoundType soundType) {
        this.destroyTime = destroyTime;
        this.soundType = soundType;
    }
}
