// Stand-in for Forge's EntityLeaveLevelEvent; the host posts it when an entity leaves its level (death, despawn, unload).
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;

public class EntityLeaveLevelEvent {
    private final Entity entity;

    public EntityLeaveLevelEvent(Entity entity) { this.entity = entity; }

    public Entity getEntity() { return entity; }
}
