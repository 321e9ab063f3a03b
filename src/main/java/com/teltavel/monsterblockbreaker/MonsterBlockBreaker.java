/*
 * Mod entry point. It registers the common config spec so Forge loads values into Config.COMMON,
 * and puts one EventHandler instance on the Forge event bus, so every mob shares its breaking
 * state.
 */
package com.teltavel.monsterblockbreaker;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod(MonsterBlockBreaker.MODID)
public class MonsterBlockBreaker {
    public static final String MODID = "monsterblockbreaker";

    public MonsterBlockBreaker() {
        // Register configs
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        
        // Register events
        MinecraftForge.EVENT_BUS.register(new EventHandler());
    }
}
