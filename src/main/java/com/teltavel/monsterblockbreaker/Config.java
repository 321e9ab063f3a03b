/*
 * Declares the mod's common config spec and parses its string entries into per-mob break settings
 * and a block blacklist. The static block builds the spec and the CommonConfig that holds its
 * values in one Builder pass, so SPEC and COMMON always describe the same keys. SPEC must be
 * registered with Forge before the getters return loaded values. Mob entries and blacklist IDs are
 * parsed on first use and kept in caches. The drop chance and effect toggles are read from their
 * config values on every call.
 */
package com.teltavel.monsterblockbreaker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class Config {
    public static final ForgeConfigSpec SPEC;
    public static final CommonConfig COMMON;
    
    static {
        Pair<CommonConfig, ForgeConfigSpec> specPair = new ForgeConfigSpec.Builder().configure(CommonConfig::new);
        SPEC = specPair.getRight();
        COMMON = specPair.getLeft();
    }
    
    /**
     * One parsed mobList entry. EventHandler compares maxBlockBreakTime against each block's
     * destroy time and uses checkDistance to size the search box. It divides per-tick progress by
     * breakSpeed, so smaller values break faster.
     */
    public static class MobConfig {
        public final ResourceLocation mobId;
        public final double maxBlockBreakTime;
        public final double checkDistance;
        public final double breakSpeed;
        
        public MobConfig(ResourceLocation mobId, double maxBlockBreakTime, double checkDistance, double breakSpeed) {
            this.mobId = mobId;
            this.maxBlockBreakTime = maxBlockBreakTime;
            this.checkDistance = checkDistance;
            this.breakSpeed = breakSpeed;
        }
    }
    
    public static class CommonConfig {
        /**
         * Entries take the form namespace:path:maxTime:distance, with an optional fifth breakSpeed
         * field. The validator only checks that each element is a String, so malformed entries
         * surface later, during parsing.
         */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> mobList;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> blacklist;
        public final ForgeConfigSpec.DoubleValue defaultDropChance;
        public final ForgeConfigSpec.BooleanValue playBreakSound;
        public final ForgeConfigSpec.BooleanValue playAttackAnimation;
        public final ForgeConfigSpec.BooleanValue showExplosionParticles;  // 爆炸粒子开关
        
        // 缓存解析后的配置
        private List<MobConfig> mobConfigs = new ArrayList<>();
        /**
         * In both caches an empty collection counts as not yet parsed, so if nothing parses, the
         * source list is read again on every call.
         */
        private Set<ResourceLocation> blacklistCache = new HashSet<>();
        
        public CommonConfig(ForgeConfigSpec.Builder builder) {
            // All keys sit under the general section; push and pop must stay paired around the
            // definitions.
            builder.push("general");
            
            // 使用字符串列表
            mobList = builder
                .defineList("mobList", 
                    Arrays.asList(), 
                    obj -> obj instanceof String);
            
            blacklist = builder
                .defineList("blacklist", 
                    Collections.emptyList(), 
                    obj -> obj instanceof String);
            
            // Probability in the range 0 to 1 that a broken block drops items; the default is 1.0.
            defaultDropChance = builder
                .defineInRange("defaultDropChance", 1.0, 0.0, 1.0);
            
            playBreakSound = builder
                .define("playBreakSound", true);
                
            playAttackAnimation = builder
                .define("playAttackAnimation", true);
                
            showExplosionParticles = builder
                .define("showExplosionParticles", true);
                
            builder.pop();
        }
        
        // 解析生物配置列表
        public List<MobConfig> getMobConfigs() {
            if (mobConfigs.isEmpty()) {
                List<? extends String> list = mobList.get();
                for (String entry : list) {
                    try {
                        // 格式: mod:entity:maxTime:distance:breakSpeed
                        String[] parts = entry.split(":");
                        // The entry is split on every colon. "minecraft:zombie:2.0:1.5:0.5" yields
                        // id minecraft:zombie, maxTime 2.0, distance 1.5 and speed 0.5. Parts
                        // beyond the fifth are ignored, and entries with fewer than four parts are
                        // dropped without a message.
                        if (parts.length >= 5) {
                            String mobIdStr = parts[0] + ":" + parts[1];
                            double maxTime = Double.parseDouble(parts[2]);
                            double distance = Double.parseDouble(parts[3]);
                            double speed = Double.parseDouble(parts[4]);
                            
                            ResourceLocation mobId = new ResourceLocation(mobIdStr);
                            mobConfigs.add(new MobConfig(mobId, maxTime, distance, speed));
                        } else if (parts.length >= 4) {
                            // 4参数格式，破坏速度倍率默认为1.0
                            String mobIdStr = parts[0] + ":" + parts[1];
                            double maxTime = Double.parseDouble(parts[2]);
                            double distance = Double.parseDouble(parts[3]);
                            
                            ResourceLocation mobId = new ResourceLocation(mobIdStr);
                            mobConfigs.add(new MobConfig(mobId, maxTime, distance, 1.0));
                        }
                    } catch (Exception e) {
                        // A bad number or an id the ResourceLocation constructor rejects skips
                        // only that entry; the rest of the list still parses.
                        System.err.println("Failed to parse mob config entry: " + entry + ", Error: " + e.getMessage());
                    }
                }
            }
            return mobConfigs;
        }
        
        // 检查生物是否在列表中
        public boolean isMobInList(ResourceLocation mobId) {
            // Linear scan over the parsed entries. When ids are duplicated, the first entry wins
            // here and in the lookups below.
            for (MobConfig config : getMobConfigs()) {
                if (config.mobId.equals(mobId)) {
                    return true;
                }
            }
            return false;
        }
        
        // 获取特定生物的最大破坏时间
        public double getMaxBlockBreakTimeForMob(ResourceLocation mobId) {
            for (MobConfig config : getMobConfigs()) {
                if (config.mobId.equals(mobId)) {
                    return config.maxBlockBreakTime;
                }
            }
            // Fallback for unlisted mobs. onMobTick only processes listed mobs, so these defaults
            // are not reached from there.
            return 0.0;
        }
        
        // 获取特定生物的检查距离
        public double getCheckDistanceForMob(ResourceLocation mobId) {
            for (MobConfig config : getMobConfigs()) {
                if (config.mobId.equals(mobId)) {
                    return config.checkDistance;
                }
            }
            return 0.5;
        }
        
        // 获取特定生物的破坏速度倍率
        public double getBreakSpeedForMob(ResourceLocation mobId) {
            for (MobConfig config : getMobConfigs()) {
                if (config.mobId.equals(mobId)) {
                    return config.breakSpeed;
                }
            }
            return 1.0;
        }
        
        public Set<ResourceLocation> getBlacklist() {
            if (blacklistCache.isEmpty()) {
                List<? extends String> list = blacklist.get();
                for (String blockId : list) {
                    try {
                        // IDs are trimmed, so " minecraft:glass" still matches. An ID the
                        // ResourceLocation constructor rejects is logged and skipped.
                        blacklistCache.add(new ResourceLocation(blockId.trim()));
                    } catch (Exception e) {
                        System.err.println("Invalid block ID in blacklist: " + blockId);
                    }
                }
            }
            return blacklistCache;
        }
        
        public boolean isBlockInBlacklist(ResourceLocation blockId) {
            return getBlacklist().contains(blockId);
        }
        
        public double getDefaultDropChance() {
            // Unlike the cached lists, this value is read from the config on each call.
            return defaultDropChance.get();
        }
        
        public boolean shouldPlayBreakSound() {
            return playBreakSound.get();
        }
        
        public boolean shouldPlayAttackAnimation() {
            return playAttackAnimation.get();
        }
        
        public boolean shouldShowExplosionParticles() {
            return showExplosionParticles.get();
        }
    }
}
