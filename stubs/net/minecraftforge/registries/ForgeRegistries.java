// Stand-in for Forge's ForgeRegistries: the ids of registered entity types and blocks.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    public static final Registry<EntityType> ENTITY_TYPES = new Registry<>();
    public static final Registry<Block> BLOCKS = new Registry<>();

    public static class Registry<T> {
        private final Map<T, ResourceLocation> keys = new HashMap<>();

        public T register(String id, T value) {
            keys.put(value, new ResourceLocation(id));
            return value;
        }

        /** The registered id, null if not registered. */
        public ResourceLocation getKey(T value) { return keys.get(value); }
    }
}
