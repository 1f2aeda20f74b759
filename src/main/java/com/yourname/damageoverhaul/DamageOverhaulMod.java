package com.yourname.damageoverhaul;

import com.yourname.damageoverhaul.client.TooltipHandler;
import com.yourname.damageoverhaul.config.ConfigLoader;
import com.yourname.damageoverhaul.registry.ModMessages;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's start, constructed by Forge: loads the config, registers the sync message, sends the
 * config to each player who logs in and, on the client, adds the tooltip sections.
 */
@Mod(DamageOverhaulMod.MOD_ID)
public class DamageOverhaulMod {

    public static final String MOD_ID = "damageoverhaul";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public DamageOverhaulMod() {
        ConfigLoader.load(FMLPaths.CONFIGDIR.get());
        ModMessages.register();
        MinecraftForge.EVENT_BUS.register(this);
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.register(new TooltipHandler());
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ModMessages.sendConfigToPlayer(player);
        }
    }
}
