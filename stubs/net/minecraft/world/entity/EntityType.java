// Stand-in for Minecraft's EntityType: a kind of entity and its size; its id lives in ForgeRegistries.
package net.minecraft.world.entity;

public class EntityType {
    public final float width, height, eyeHeight;

    public EntityType(float width, float height, float eyeHeight) {
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }
}
