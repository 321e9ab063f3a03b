// The example start: plays the host's part (Forge's loader and a ticking world) on the stand-ins of stubs/.
import java.util.ArrayList;
import java.util.List;

import com.teltavel.monsterblockbreaker.MonsterBlockBreaker;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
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
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

/** Arguments: mob id, ticks, then block id=destroy time for each block in the row. */
public class ExampleWorld {
    /**
     * Runs args[1] ticks with the player as target, then one more tick without it, printing what
     * each tick produced.
     */
    public static void main(String[] args) throws Exception {
        ModLoadingContext.loadMod(MonsterBlockBreaker.class);
        ServerLevel level = new ServerLevel();
        // Whatever id args[0] gives, the mob has a zombie's size: 0.6 wide, 1.95 tall, eyes at
        // 1.74.
        EntityType zombieSize = ForgeRegistries.ENTITY_TYPES.register(args[0], new EntityType(0.6F, 1.95F, 1.74F));
        Mob mob = new Mob(zombieSize, level, new Vec3(0.5, 64, 0.5));
        for (int i = 2; i < args.length; i++) {
            String[] block = args[i].split("=");
            // The name is what follows the first colon, so "minecraft:stone=1.5" gives the hit
            // sound block.stone.hit and destroy time 1.5; an id with no colon is kept whole.
            String name = block[0].substring(block[0].indexOf(':') + 1);
            Block placed = new Block(Float.parseFloat(block[1]), new SoundType(new SoundEvent("block." + name + ".hit")));
            // Argument i goes to x = i - 1, so the row starts at x = 1, beside the mob at x = 0.5.
            level.blocks.put(new BlockPos(i - 1, 64, 0), new BlockState(ForgeRegistries.BLOCKS.register(block[0], placed)));
        }
        // The target stands just past the row: with three blocks (args.length 5) the row ends at x
        // = 3 and the player stands at x = 4.5.
        mob.target = new ServerPlayer(level, new Vec3(args.length - 0.5, 64, 0.5));
        // Player 2, 40 blocks off along z, shows which players the crack packets reach.
        new ServerPlayer(level, new Vec3(0.5, 64, 40.5));

        int ticks = Integer.parseInt(args[1]);
        for (int tick = 1; tick <= ticks + 1; tick++) {
            if (tick > ticks) {
                System.out.println("tick " + tick + ": the mob loses its target");
                mob.target = null;
            }
            level.time++;
            List<LivingEntity> living = new ArrayList<>(level.players);
            // The mob isn't in level.players, so it is added at the front and ticks before every
            // player.
            living.add(0, mob);
            for (LivingEntity entity : living) {
                MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(entity));
            }
            show(tick, level, mob);
        }
        System.out.println("still standing: " + level.blocks.keySet());
    }

    /**
     * Prints then empties every record of the tick, so each printed line belongs to the tick that
     * made it.
     */
    private static void show(int tick, ServerLevel level, Mob mob) {
        String at = "tick " + tick + ": ";
        for (ServerPlayer player : level.players) {
            for (Packet packet : player.f_8906_.sent) {
                System.out.println(at + "player " + (level.players.indexOf(player) + 1) + " gets " + packet);
            }
            player.f_8906_.sent.clear();
        }
        level.sounds.forEach(sound -> System.out.println(at + sound));
        level.particles.forEach(particles -> System.out.println(at + particles));
        level.destroyed.forEach((pos, drop) -> System.out.println(at + "destroyed " + pos + (drop ? ", item dropped" : ", no drop")));
        // swings is reset below, so a count above zero means at least one swing this tick, printed
        // once.
        if (mob.swings > 0) {
            System.out.println(at + "the mob swings its arm");
        }
        level.sounds.clear();
        level.particles.clear();
        level.destroyed.clear();
        mob.swings = 0;
    }
}
