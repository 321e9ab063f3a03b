// Stand-in for Minecraft's ServerPlayer: a player in a ServerLevel, with its connection.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends LivingEntity {
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl();

    public ServerPlayer(ServerLevel level, Vec3 pos) {
        super(new EntityType(0.6F, 1.8F, 1.62F), level, pos);
        level.players.add(this);
    }
}
