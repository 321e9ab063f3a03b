package com.teltavel.monsterblockbreaker;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockDestructionPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

/** Each test loads the mod anew; a zombie at the origin faces its target, a player 4 blocks along x. */
class MonsterBlockBreakerTest {
    private static final EntityType ZOMBIE = ForgeRegistries.ENTITY_TYPES.register("minecraft:zombie", new EntityType(0.6F, 1.95F, 1.74F));
    private final Config.CommonConfig config = Config.COMMON;
    private ServerLevel level;
    private ServerPlayer player;
    private Mob mob;

    @BeforeEach
    void loadMod() throws Exception {
        MinecraftForge.EVENT_BUS.clear();
        ModLoadingContext.loadMod(MonsterBlockBreaker.class);
        // Break speed is left out here and defaults to 1.0, as the husk entry in
        // mobListEntriesAreParsedAndBadOnesSkipped shows.
        mobs("minecraft:zombie:3.0:3.0");
        blacklist();
        level = new ServerLevel();
        player = new ServerPlayer(level, new Vec3(4.5, 64, 0.5));
        mob = zombie();
    }

    private Mob zombie() {
        Mob zombie = new Mob(ZOMBIE, level, new Vec3(0.5, 64, 0.5));
        zombie.target = player;
        return zombie;
    }

    private void mobs(String... entries) {
        config.mobList.set(List.of(entries));
        config.getMobConfigs().clear();
    }

    private void blacklist(String... ids) {
        config.blacklist.set(List.of(ids));
        config.getBlacklist().clear();
    }

    private BlockPos place(int x, int y, int z, float destroyTime) {
        BlockPos pos = new BlockPos(x, y, z);
        level.blocks.put(pos, new BlockState(new Block(destroyTime, new SoundType(new SoundEvent("block.hit")))));
        return pos;
    }

    /** Lifts the zombie half a block and turns it diagonally, so that it sees four blocks at once. */
    private List<BlockPos> fourInSight(float destroyTime) {
        // The zombie's eyes rise to y 66.24 (64.5 + 1.74) and the target lies on the x = z
        // diagonal.
        mob.pos = new Vec3(0.5, 64.5, 0.5);
        player.pos = new Vec3(4.5, 64.5, 4.5);
        return List.of(place(1, 65, 0, destroyTime), place(1, 66, 0, destroyTime), place(0, 65, 1, destroyTime), place(0, 66, 1, destroyTime));
    }

    private void tick(int ticks, LivingEntity... entities) {
        for (int i = 0; i < ticks; i++) {
            level.time++;
            for (LivingEntity entity : entities.length == 0 ? new LivingEntity[] {mob} : entities) {
                MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(entity));
            }
        }
    }

    private List<Integer> stages(ServerPlayer to) {
        return to.f_8906_.sent.stream().map(p -> ((ClientboundBlockDestructionPacket) p).progress()).toList();
    }

    /**
     * Counts explosion batches, one per particle call, across the whole test, as level.particles
     * is never cleared.
     */
    private long explosions() {
        return level.particles.stream().filter(p -> p.type().equals("explosion")).count();
    }

    @Test
    void modStartReadsItsConfigFileAndSubscribesTheHandler() throws Exception {
        Path file = Path.of("config", "monsterblockbreaker-common.toml");
        Files.createDirectories(file.getParent());
        // Drop chance 0 is why the dirt is expected destroyed without a drop, where
        // mobTunnelsToItsTarget sees one.
        Files.writeString(file, "[general]\nmobList = [\"minecraft:zombie:3:3\"]\ndefaultDropChance = 0\n");
        MinecraftForge.EVENT_BUS.clear();
        try {
            ModLoadingContext.loadMod(MonsterBlockBreaker.class);
        } finally {
            Files.delete(file);
        }
        // Drops the parse cached before the file was read, so the file's zombie entry is used.
        config.getMobConfigs().clear();
        BlockPos dirt = place(1, 64, 0, 0.5F);
        tick(17);
        assertEquals(Map.of(dirt, false), level.destroyed);
    }

    @Test
    void mobListEntriesAreParsedAndBadOnesSkipped() {
        // Skipped: a non-number time, an id with a space and capitals, and a pig without numbers;
        // the later husk entry is valid, leaving 2.
        mobs("minecraft:husk:x:3", "Bad Id:mob:1:1", "minecraft:zombie:2.5:3:0.5", "minecraft:husk:1:2", "minecraft:pig");
        ResourceLocation zombie = new ResourceLocation("minecraft:zombie"), husk = new ResourceLocation("minecraft:husk");
        ResourceLocation unlisted = new ResourceLocation("minecraft:pig");
        assertEquals(2, config.getMobConfigs().size());
        assertEquals(List.of(2.5, 3.0, 0.5), List.of(config.getMaxBlockBreakTimeForMob(zombie), config.getCheckDistanceForMob(zombie), config.getBreakSpeedForMob(zombie)));
        assertEquals(List.of(1.0, 2.0, 1.0), List.of(config.getMaxBlockBreakTimeForMob(husk), config.getCheckDistanceForMob(husk), config.getBreakSpeedForMob(husk)));
        assertEquals(List.of(0.0, 0.5, 1.0), List.of(config.getMaxBlockBreakTimeForMob(unlisted), config.getCheckDistanceForMob(unlisted), config.getBreakSpeedForMob(unlisted)));
        BlockPos stone = place(1, 64, 0, 1.5F);
        // At break speed 0.5 the 1.5 stone falls within 25 ticks, half the 50 it takes at speed
        // 1.0.
        tick(25);
        assertEquals(Set.of(stone), level.destroyed.keySet());
    }

    @Test
    void blacklistedBlockIsNeverBroken() {
        blacklist(" minecraft:stone ", "Not Valid!");
        BlockPos stone = place(1, 64, 0, 1.5F);
        // Gives the placed block the id that the padded blacklist entry names once trimmed.
        ForgeRegistries.BLOCKS.register("minecraft:stone", level.m_8055_(stone).m_60734_());
        tick(100);
        assertEquals(Set.of(new ResourceLocation("minecraft:stone")), config.getBlacklist());
        assertTrue(level.destroyed.isEmpty());
        assertTrue(player.f_8906_.sent.isEmpty());
    }

    @Test
    void mobTunnelsToItsTarget() {
        ServerPlayer far = new ServerPlayer(level, new Vec3(0.5, 64, 40.5));
        BlockPos stone = place(1, 64, 0, 1.5F);
        tick(49);
        assertTrue(level.destroyed.isEmpty());
        tick(1);
        assertEquals(Map.of(stone, true), level.destroyed);
        List<Integer> stages = stages(player);
        // One stage packet per tick for 50 ticks, then -1 to clear the crack.
        assertEquals(51, stages.size());
        // Stage is progress times ten, rounded down: after 4 ticks progress is 0.08, stage 0;
        // after 5 it is 0.1, stage 1.
        assertEquals(List.of(0, 0, 0, 0, 1), stages.subList(0, 5));
        assertEquals(List.of(9, 9, -1), stages.subList(48, 51));
        for (int i = 1; i < 50; i++) {
            assertTrue(stages.get(i) >= stages.get(i - 1));
        }
        assertEquals(1, player.f_8906_.sent.stream().map(p -> ((ClientboundBlockDestructionPacket) p).id()).distinct().count());
        assertTrue(far.f_8906_.sent.isEmpty());
        // One batch of 10 block particles at the block's centre and no explosion, since only one
        // block broke.
        assertEquals(List.of(new ServerLevel.Particles("block", 1.5, 64.5, 0.5, 10)), level.particles);
    }

    @Test
    void breakSpeedAndDestroyTimeSetTheProgress() {
        mobs("minecraft:zombie:3.0:3.0:2.0");
        BlockPos stone = place(1, 64, 0, 1.5F);
        tick(99);
        // Speed 2.0 stretches the break to 100 ticks; after 99, progress 0.99 is stage 9 and the
        // stone stands.
        assertEquals(9, stages(player).get(98));
        assertTrue(level.destroyed.isEmpty());
        tick(1);
        place(1, 64, 0, 0F);
        level.destroyed.clear();
        tick(1);
        assertEquals(Set.of(stone), level.destroyed.keySet());
    }

    @Test
    void hardUnbreakableAndHiddenBlocksAreLeftAlone() {
        // 3.5 is above the zombie's max break time of 3.0; the -1 block below is unbreakable.
        place(1, 64, 0, 3.5F);
        tick(100);
        place(1, 64, 0, -1F);
        tick(100);
        assertTrue(level.destroyed.isEmpty());
        BlockPos dirt = place(1, 64, 0, 0.5F), stone = place(2, 64, 0, 1.5F);
        tick(17);
        // The dirt hides the stone: only the dirt falls in 17 ticks (0.5 needs about 16.7), giving
        // 17 stage packets and one clear.
        assertEquals(Set.of(dirt), level.destroyed.keySet());
        assertEquals(18, stages(player).size());
        tick(50);
        assertEquals(Set.of(dirt, stone), level.destroyed.keySet());
    }

    @Test
    void unlistedMobsPlayersAndTheClientSideBreakNothing() {
        place(1, 64, 0, 0F);
        // Three ticks where nothing may break: the zombie while only husks are listed, a player
        // and a mob whose type has no id, and the zombie with f_46443_ set.
        mobs("minecraft:husk:3:3");
        tick(1);
        mobs("minecraft:zombie:3:3");
        Mob unregistered = new Mob(new EntityType(0.6F, 1.95F, 1.74F), level, mob.pos);
        unregistered.target = player;
        tick(1, player, unregistered);
        level.f_46443_ = true;
        tick(1);
        assertTrue(level.destroyed.isEmpty());
        assertEquals(0, mob.swings + unregistered.swings);
    }

    @Test
    void breakSpeedZeroBreaksEveryBlockInOneTick() {
        mobs("minecraft:zombie:3.0:3.0:0");
        List<BlockPos> blocks = fourInSight(1.5F);
        // Destroy time 50 is above the max of 3.0, so this block stays even at speed 0; an instant
        // break sends no crack packets.
        place(1, 65, 1, 50F);
        tick(1);
        assertEquals(Set.copyOf(blocks), level.destroyed.keySet());
        assertTrue(player.f_8906_.sent.isEmpty());
    }

    @Test
    void breakingSoundsSwingsAndPose() {
        place(1, 64, 0, 1.5F);
        tick(10);
        assertEquals(2, level.sounds.size());
        // Two hit sounds in 10 ticks, the second louder, with one swing per tick.
        assertEquals(0.37F, level.sounds.get(0).volume(), 1e-5);
        assertEquals(0.44F, level.sounds.get(1).volume(), 1e-5);
        assertEquals(10, mob.swings);
        assertTrue(mob.aggressive);
    }

    @Test
    void oneExplosionParticlePerFourBlocksInOneMobTick() {
        mobs("minecraft:zombie:3.0:3.0:0");
        fourInSight(1F);
        tick(1);
        assertEquals(1, explosions());
        fourInSight(1F);
        level.blocks.remove(new BlockPos(0, 66, 1));
        tick(1);
        // Between the ticks particles aren't cleared, so the total staying 1 means four blocks
        // gave one explosion and three gave none.
        assertEquals(1, explosions());
    }

    @Test
    void switchesTurnTheirEffectsOff() {
        config.playBreakSound.set(false);
        config.playAttackAnimation.set(false);
        config.showExplosionParticles.set(false);
        List<BlockPos> blocks = fourInSight(0.5F);
        tick(17);
        assertEquals(Set.copyOf(blocks), level.destroyed.keySet());
        assertEquals(List.of(), level.sounds);
        assertEquals(0, explosions());
        assertEquals(0, mob.swings);
        assertFalse(mob.aggressive);
    }

    @Test
    void losingTheTargetClearsTheCrackAndItsProgress() {
        place(1, 64, 0, 1.5F);
        tick(10);
        mob.target = null;
        tick(1);
        mob.target = player;
        tick(1);
        // Stage 2 after 10 ticks, -1 when the target is lost, then 0 on regaining it: progress
        // starts over.
        assertEquals(List.of(2, -1, 0), stages(player).subList(9, 12));
        MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(mob));
        assertEquals(-1, stages(player).get(12));
    }

    @Test
    void mobsShareProgressUntilTheLastLeaves() {
        Mob other = zombie();
        place(1, 64, 0, 1.5F);
        tick(5, mob, other);
        other.target = null;
        tick(1, other, mob);
        // Five steps of both zombies give 10 mob ticks, stage 2; when one stops no -1 is sent, and
        // the other goes on at stage 2.
        assertEquals(List.of(2, 2), stages(player).subList(9, 11));
        player.pos = new Vec3(0.5, 64, 4.5);
        // Only when the last zombie stops, here because its target moved off along z, is the crack
        // cleared.
        tick(1);
        assertEquals(-1, stages(player).get(11));
    }
}
