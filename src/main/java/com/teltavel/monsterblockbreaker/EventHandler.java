/*
 * Lets configured mobs break blocks that lie between them and their target, advancing progress a
 * little on each mob tick. onMobTick passes listed server-side mobs that have a target to
 * processBlockBreaking. That method scans a box ahead of the mob, advances a shared 0–100 progress
 * for each position, sends crack overlays, then destroys finished blocks. One instance holds maps
 * keyed by BlockPos and shared by every mob, so several mobs on one block add to the same
 * progress. Each position's mob set decides when progress is discarded, and cleanupMobBlocks
 * releases a mob's claims when it loses its target or leaves the level.
 */
package com.teltavel.monsterblockbreaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundBlockDestructionPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class EventHandler {
    /**
     * Break progress per position, from 0 to 100, shared by every mob working on it.
     */
    private final Map<BlockPos, Integer> blockProgress = new HashMap<>();
    private final Set<BlockPos> blocksBeingBroken = new HashSet<>();
    /**
     * Each position gets its own breaker id for ClientboundBlockDestructionPacket, so each block
     * carries its own crack overlay. Ids come from nextEntityId, start at 1000000 and are never
     * reused.
     */
    private final Map<BlockPos, Integer> blockEntityIdMap = new HashMap<>();
    /**
     * Entity ids of the mobs currently working on each position. A position's progress is dropped
     * only once this set is empty.
     */
    private final Map<BlockPos, Set<Integer>> blockBreakingMobs = new HashMap<>();
    private final Random random = new Random();
    private int nextEntityId = 1000000;
    /**
     * Both are reset at the start of each processBlockBreaking call, so they count one mob's
     * destructions in that call, not the whole server tick.
     */
    private int blocksDestroyedThisTick = 0;
    private final List<BlockPos> destroyedBlocksThisTick = new ArrayList<>();  // 记录本tick破坏的方块位置
    
    @SubscribeEvent
    public void onMobTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        
        if (!(entity instanceof Mob mob)) {
            return;
        }
        
        // Server side only
        if (mob.m_9236_().f_46443_) {
            return;
        }
        
        // 检查是否是白名单中的生物
        ResourceLocation mobId = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        // Unlisted mobs return before the target check, so they never touch the shared state.
        if (mobId == null || !Config.COMMON.isMobInList(mobId)) {
            return;
        }
        
        // Check if mob has a target
        LivingEntity target = mob.m_5448_();
        if (target == null) {
            // 清理该mob的所有方块破坏进度
            cleanupMobBlocks(mob);
            return;
        }
        
        // Process block breaking
        processBlockBreaking(mob, target);
    }
    
    // A mob that dies, despawns or unloads ticks no more, so its blocks are cleaned up as it leaves
    @SubscribeEvent
    public void onMobLeave(EntityLeaveLevelEvent event) {
        if (event.getEntity() instanceof Mob mob) {
            cleanupMobBlocks(mob);
        }
    }
    
    private void processBlockBreaking(Mob mob, LivingEntity target) {
        Level level = mob.m_9236_();
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        
        // 重置本tick的方块破坏计数
        blocksDestroyedThisTick = 0;
        destroyedBlocksThisTick.clear();
        
        Vec3 mobPos = mob.m_20182_();
        Vec3 targetPos = target.m_20182_();
        // Unit vector toward the target; it is scaled by checkDistance below to place the search
        // box ahead of the mob.
        Vec3 direction = targetPos.m_82546_(mobPos).m_82541_();
        
        // 获取该生物的配置参数
        ResourceLocation mobId = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        double checkDistance = Config.COMMON.getCheckDistanceForMob(mobId);
        double maxBlockBreakTime = Config.COMMON.getMaxBlockBreakTimeForMob(mobId);
        double breakSpeedMultiplier = Config.COMMON.getBreakSpeedForMob(mobId);
        
        // Get all blocks in front of mob within configured distance
        AABB mobBox = mob.m_20191_();
        AABB checkBox = mobBox.m_82369_(direction.m_82490_(checkDistance));
        
        // Check all blocks in the bounding box
        int minY = (int) Math.floor(checkBox.f_82289_);
        int maxY = (int) Math.floor(checkBox.f_82292_);
        // Rows run from floor(minY) to floor(maxY) inclusive; the max keeps at least one row.
        int height = Math.max(1, maxY - minY + 1);
        
        boolean isBreakingAnyBlock = false;
        Set<BlockPos> currentFrameBlocks = new HashSet<>();  // 本帧正在破坏的方块
        Set<BlockPos> blocksToDestroy = new HashSet<>();  // 需要在循环后销毁的方块
        
        // 第一轮：处理所有可破坏的方块
        for (int yOffset = 0; yOffset < height; yOffset++) {
            BlockPos minPos = new BlockPos(
                (int) Math.floor(checkBox.f_82288_),
                minY + yOffset,
                (int) Math.floor(checkBox.f_82290_)
            );
            
            // The x and z bounds are floored and inclusive, so a box edge that lands inside a
            // block still covers that block.
            for (int x = minPos.m_123341_(); x <= (int) Math.floor(checkBox.f_82291_); x++) {
                for (int z = minPos.m_123343_(); z <= (int) Math.floor(checkBox.f_82293_); z++) {
                    BlockPos pos = new BlockPos(x, minPos.m_123342_(), z);
                    
                    // Skip air blocks
                    if (level.m_46859_(pos)) {
                        continue;
                    }
                    
                    BlockState state = level.m_8055_(pos);
                    
                    // Check if block is in blacklist
                    ResourceLocation blockId = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
                    if (blockId != null && Config.COMMON.isBlockInBlacklist(blockId)) {
                        continue;
                    }
                    
                    // Check if block can be broken
                    if (!canBlockBeBroken(state, level, pos)) {
                        continue;
                    }
                    
                    // Check block hardness
                    float destroyTime = state.m_60800_(level, pos);
                    // Blocks whose destroy time exceeds the mob's maxBlockBreakTime are left
                    // alone. With maxBlockBreakTime 2.0, a block at 1.5 passes and one at 3.0 is
                    // skipped.
                    if (destroyTime < 0.0F || destroyTime > maxBlockBreakTime) {
                        continue;
                    }
                    
                    // Check line of sight
                    if (!hasLineOfSight(mob, pos, level)) {
                        continue;
                    }
                    
                    // currentFrameBlocks feeds the cleanup step at the end, where any tracked
                    // block absent from it loses this mob's claim.
                    currentFrameBlocks.add(pos);
                    isBreakingAnyBlock = true;
                    
                    // 记录这个生物正在破坏这个方块
                    blockBreakingMobs.computeIfAbsent(pos, k -> new HashSet<>()).add(mob.m_19879_());
                    
                    // 如果速度倍率为0，直接标记为需要销毁
                    if (breakSpeedMultiplier == 0.0) {
                        // A multiplier of 0 skips progress and the crack overlay entirely; the
                        // block is destroyed later in this same call.
                        blocksToDestroy.add(pos);
                        continue;
                    }
                    
                    // Calculate base progress increment per tick
                    float playerDestroySpeed = 1.0F;
                    // Worked example with multiplier 1.0: destroyTime 1.5 gives resistance 45 and
                    // 1/45 ≈ 0.0222 per tick, so the increment is 2 and about 50 calls reach 100.
                    // Multiplier 0.5 gives an increment of 4 and 25 calls. destroyTime 0 becomes
                    // resistance 0.1, an increment of 1000, which is capped to 100 at once.
                    float blockResistance = Math.max(destroyTime * 30.0F, 0F);
                    if (blockResistance == 0.0F) {
                        blockResistance = 0.1F;
                    }
                    
                    // Calculate how much progress per tick with mob strength
                    float progressPerTick = playerDestroySpeed / blockResistance;
                    // Divide by breakSpeedMultiplier, then scale to a 0-100 progress value
                    float mobProgressPerTick = progressPerTick / (float) breakSpeedMultiplier;
                    // The floor of 1 keeps slow cases moving: multiplier 2.0 with destroyTime 1.5
                    // yields 1.11, which truncates to 1.
                    int progressIncrement = Math.max(1, (int) (mobProgressPerTick * 100));
                    
                    int currentProgress = blockProgress.getOrDefault(pos, 0);
                    // Progress is summed across all mobs working on this position and capped at
                    // 100.
                    int newProgress = Math.min(100, currentProgress + progressIncrement);
                    blockProgress.put(pos, newProgress);
                    blocksBeingBroken.add(pos);
                    
                    // Get or assign entity ID for this block position
                    if (!blockEntityIdMap.containsKey(pos)) {
                        blockEntityIdMap.put(pos, nextEntityId++);
                    }
                    int entityId = blockEntityIdMap.get(pos);
                    
                    // Update block break animation based on progress (0-9 levels)
                    int crackStage = Math.min(9, newProgress / 10);
                    sendBlockBreakProgress(serverLevel, pos, entityId, crackStage);
                    
                    // Play breaking sound if enabled
                    if (Config.COMMON.shouldPlayBreakSound() && serverLevel.m_46467_() % 5 == 0) {
                        float volume = 0.3f + (0.7f * (Math.min(newProgress, 100) / 100.0f));
                        serverLevel.m_5594_(null, pos, state.m_60827_().m_56778_(), 
                            SoundSource.HOSTILE, volume, 0.8f + random.nextFloat() * 0.4f);
                    }
                    
                    if (newProgress >= 100) {
                        blocksToDestroy.add(pos);
                    }
                }
            }
        }
        
        // 在循环外播放攻击动画
        if (isBreakingAnyBlock && Config.COMMON.shouldPlayAttackAnimation()) {
            // Runs once per call, however many blocks were advanced.
            mob.m_6674_(mob.m_7655_());
            mob.m_21561_(true);
        }
        
        // 执行方块破坏
        for (BlockPos pos : blocksToDestroy) {
            // The state is captured before destruction, so the particles below still show the
            // broken block.
            BlockState state = level.m_8055_(pos);
            // 再次检查方块是否仍然存在（可能被其他来源破坏）
            if (level.m_46859_(pos)) {
                continue;
            }
            
            // nextDouble falls in [0, 1), so a chance of 1.0 always drops and 0.0 drops only when
            // the draw is exactly 0.
            boolean shouldDrop = random.nextDouble() <= Config.COMMON.getDefaultDropChance();
            
            level.m_46953_(pos, shouldDrop, mob);
            blocksDestroyedThisTick++;
            destroyedBlocksThisTick.add(pos);
            
            // Clean up
            Integer entityId = blockEntityIdMap.get(pos);
            if (entityId != null) {
                // Progress -1 clears the crack overlay for nearby players.
                sendBlockBreakProgress(serverLevel, pos, entityId, -1);
            }
            // All four structures drop the position even if other mobs also held it, since the
            // block is gone.
            blockProgress.remove(pos);
            blocksBeingBroken.remove(pos);
            blockEntityIdMap.remove(pos);
            blockBreakingMobs.remove(pos);
            
            // Play break animation particles
            BlockParticleOption particleOptions = new BlockParticleOption(ParticleTypes.f_123794_, state);
            serverLevel.m_8767_(particleOptions, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 
                10, 0.2, 0.2, 0.2, 0.05);
        }
        
        // 如果开启了爆炸粒子效果且破坏了方块，生成爆炸粒子
        if (blocksDestroyedThisTick > 0 && Config.COMMON.shouldShowExplosionParticles()) {
            spawnExplosionParticles(serverLevel);
        }
        
        // 清理：对于之前在破坏但这次不在破坏的方块
        Set<BlockPos> toRemove = new HashSet<>(blocksBeingBroken);
        toRemove.removeAll(currentFrameBlocks);
        
        for (BlockPos pos : toRemove) {
            Set<Integer> mobs = blockBreakingMobs.get(pos);
            if (mobs != null) {
                // 从列表中移除当前mob
                mobs.remove(mob.m_19879_());
                
                // 如果没有其他mob在破坏这个方块，完全清理
                if (mobs.isEmpty()) {
                    blockBreakingMobs.remove(pos);
                    
                    Integer entityId = blockEntityIdMap.get(pos);
                    if (entityId != null) {
                        sendBlockBreakProgress(serverLevel, pos, entityId, -1);
                    }
                    blockProgress.remove(pos);
                    blocksBeingBroken.remove(pos);
                    blockEntityIdMap.remove(pos);
                }
            }
        }
    }
    
    private void spawnExplosionParticles(ServerLevel serverLevel) {
        // 获取本tick实际破坏的方块数
        int explosionCount = blocksDestroyedThisTick / 4;  // 破坏4个方块生成1个爆炸粒子
        
        if (explosionCount <= 0) {
            return;
        }
        
        // 限制爆炸粒子数量不超过实际破坏的方块数
        explosionCount = Math.min(explosionCount, destroyedBlocksThisTick.size());
        
        // 从本tick破坏的方块中随机选择位置
        List<BlockPos> availablePositions = new ArrayList<>(destroyedBlocksThisTick);
        
        for (int i = 0; i < explosionCount && !availablePositions.isEmpty(); i++) {
            // 随机选择一个本tick破坏的方块位置
            int randomIndex = random.nextInt(availablePositions.size());
            // Removing the chosen position keeps the picks distinct.
            BlockPos pos = availablePositions.remove(randomIndex);
            
            serverLevel.m_8767_(ParticleTypes.f_123813_, 
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 
                1, 0, 0, 0, 0);
        }
    }
    
    private boolean hasLineOfSight(Mob mob, BlockPos pos, Level level) {
        Vec3 mobEyePos = mob.m_146892_();
        Vec3 blockCenter = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
        Vec3 direction = blockCenter.m_82546_(mobEyePos).m_82541_();
        
        double distance = mobEyePos.m_82554_(blockCenter);
        
        // Samples every 0.1 along the ray from the eyes to the block center, excluding the
        // endpoint; a distance of 2.0 gives about 19 samples.
        for (double d = 0.1; d < distance; d += 0.1) {
            Vec3 checkPos = mobEyePos.m_82549_(direction.m_82490_(d));
            BlockPos checkBlockPos = new BlockPos(
                (int) Math.floor(checkPos.f_82479_),
                (int) Math.floor(checkPos.f_82480_),
                (int) Math.floor(checkPos.f_82481_)
            );
            
            // Samples inside the target block itself never block sight.
            if (checkBlockPos.equals(pos)) {
                continue;
            }
            
            BlockState checkState = level.m_8055_(checkBlockPos);
            if (!level.m_46859_(checkBlockPos)) {
                VoxelShape shape = checkState.m_60812_(level, checkBlockPos);
                if (!shape.m_83281_()) {
                    // Only the box returned by m_83215_, moved to the sampled block, is tested
                    // against the sample point.
                    AABB shapeBounds = shape.m_83215_().m_82338_(checkBlockPos);
                    if (shapeBounds.m_82390_(checkPos)) {
                        return false;
                    }
                }
            }
        }
        
        return true;
    }
    
    private void cleanupMobBlocks(Mob mob) {
        if (!(mob.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        
        // 遍历所有正在被破坏的方块
        Iterator<Map.Entry<BlockPos, Set<Integer>>> iterator = 
            new HashMap<>(blockBreakingMobs).entrySet().iterator();
        
        // Iterates over a copy of the map, so removing entries from blockBreakingMobs mid-loop is
        // allowed. The Set values are the same objects, so removing the mob id changes the live
        // sets.
        while (iterator.hasNext()) {
            Map.Entry<BlockPos, Set<Integer>> entry = iterator.next();
            BlockPos pos = entry.getKey();
            Set<Integer> mobs = entry.getValue();
            
            // 如果这个mob在破坏这个方块
            if (mobs.contains(mob.m_19879_())) {
                mobs.remove(mob.m_19879_());
                
                // 如果没有其他mob在破坏，清理进度
                if (mobs.isEmpty()) {
                    blockBreakingMobs.remove(pos);
                    
                    Integer entityId = blockEntityIdMap.get(pos);
                    if (entityId != null) {
                        sendBlockBreakProgress(serverLevel, pos, entityId, -1);
                    }
                    blockProgress.remove(pos);
                    blocksBeingBroken.remove(pos);
                    blockEntityIdMap.remove(pos);
                }
            }
        }
    }
    
    private void sendBlockBreakProgress(ServerLevel level, BlockPos pos, int entityId, int progress) {
        for (ServerPlayer player : level.m_6907_()) {
            // Only send to players within 32 blocks
            if (player.m_20275_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()) < 1024.0) {
                // entityId is the per-position breaker id from blockEntityIdMap, not a real
                // entity.
                player.f_8906_.m_9829_(new ClientboundBlockDestructionPacket(entityId, pos, progress));
            }
        }
    }
    
    /**
     * A negative hardness marks a block that cannot be broken; 0 and above pass.
     */
    private boolean canBlockBeBroken(BlockState state, Level level, BlockPos pos) {
        float hardness = state.m_60800_(level, pos);
        return hardness >= 0;
    }
}
