/*
 * Sends the server's loaded damage configuration to one player over a single network channel and
 * installs it on the receiving client. sendConfigToPlayer gathers snapshots from ConfigLoader into
 * a ConfigSyncPacket. encode writes the packet's seven parts in a fixed order, and decode reads
 * them back in exactly that order into fresh LinkedHashMaps. handle then passes the result to
 * ConfigLoader.applySyncedConfig on the main thread. register must run before any packet is sent
 * or received, since it binds the packet class to its index on the channel.
 */
package com.yourname.damageoverhaul.registry;

import com.yourname.damageoverhaul.DamageOverhaulMod;
import com.yourname.damageoverhaul.config.ConfigLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModMessages {

    /**
     * Both acceptance predicates compare the peer's version string with this value, so a
     * connection reporting any other string is refused; it has to change whenever the wire layout
     * in encode and decode changes.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("damageoverhaul", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Post-incremented on each registration, so the first message gets index 0; since that index
     * identifies the message on the wire, both sides must register the same messages in the same
     * order.
     */
    private static int packetId = 0;

    public static void register() {
        // Limited to the server-to-client direction, matching sendConfigToPlayer.
        CHANNEL.registerMessage(
                packetId++,
                ConfigSyncPacket.class,
                ConfigSyncPacket::encode,
                ConfigSyncPacket::decode,
                ConfigSyncPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
    }

    public static void sendConfigToPlayer(ServerPlayer player) {
        // A fresh packet is built from ConfigLoader's current snapshots on each call, so a later
        // change reaches the player only through another call.
        CHANNEL.sendTo(
                new ConfigSyncPacket(
                        ConfigLoader.getDamageTypes(),
                        ConfigLoader.getWeaponCacheSnapshot(),
                        ConfigLoader.getArmorCacheSnapshot(),
                        ConfigLoader.getProjectileCacheSnapshot(),
                        ConfigLoader.getManaRepairCacheSnapshot(),
                        ConfigLoader.getRangedDamageSource(),
                        ConfigLoader.getDisplayConfigSnapshot()
                ),
                player.f_8906_.f_9742_,
                NetworkDirection.PLAY_TO_CLIENT
        );
    }

    // ─── 辅助：写入 ResourceLocation → Map<String,Float> 结构 ───────────────

    private static void writeResourceLocationMap(FriendlyByteBuf buf, Map<ResourceLocation, Map<String, Float>> map) {
        // Layout: entry count, then for each entry its key followed by writeFloatMap's own
        // count-prefixed pairs; readResourceLocationMap consumes exactly this.
        buf.writeInt(map.size());
        for (Map.Entry<ResourceLocation, Map<String, Float>> e : map.entrySet()) {
            buf.m_130085_(e.getKey());
            writeFloatMap(buf, e.getValue());
        }
    }

    private static Map<ResourceLocation, Map<String, Float>> readResourceLocationMap(FriendlyByteBuf buf) {
        int n = buf.readInt();
        // LinkedHashMap keeps entries in wire order, which is the sender's iteration order.
        Map<ResourceLocation, Map<String, Float>> result = new LinkedHashMap<>();
        for (int i = 0; i < n; i++) {
            ResourceLocation k = buf.m_130281_();
            Map<String, Float> v = readFloatMap(buf);
            result.put(k, v);
        }
        return result;
    }

    private static void writeFloatMap(FriendlyByteBuf buf, Map<String, Float> map) {
        // A null map is written as count 0, so the reader always returns an empty map rather than
        // null.
        if (map == null) { buf.writeInt(0); return; }
        buf.writeInt(map.size());
        for (Map.Entry<String, Float> e : map.entrySet()) {
            buf.m_130070_(e.getKey());
            buf.writeFloat(e.getValue());
        }
    }

    /**
     * Reads the count, then that many key/float pairs; a repeated key keeps the later value, since
     * put overwrites it.
     */
    private static Map<String, Float> readFloatMap(FriendlyByteBuf buf) {
        int n = buf.readInt();
        Map<String, Float> r = new LinkedHashMap<>();
        for (int i = 0; i < n; i++) {
            String k = buf.m_130277_();
            float v = buf.readFloat();
            r.put(k, v);
        }
        return r;
    }

    // ─── ConfigSyncPacket ────────────────────────────────────────────────────

    public static class ConfigSyncPacket {
        final List<String> damageTypes;
        final Map<ResourceLocation, ConfigLoader.WeaponDistribution> weapons;
        final Map<ResourceLocation, ConfigLoader.ArmorResistance> armors;
        final Map<ResourceLocation, ConfigLoader.ProjectileConfig> projectiles;
        final Map<ResourceLocation, ConfigLoader.ManaRepairEntry> manaRepairs;
        final String rangedDamageSource;
        final Map<String, Boolean> displayConfig;

        public ConfigSyncPacket(List<String> damageTypes,
                                Map<ResourceLocation, ConfigLoader.WeaponDistribution> weapons,
                                Map<ResourceLocation, ConfigLoader.ArmorResistance> armors,
                                Map<ResourceLocation, ConfigLoader.ProjectileConfig> projectiles,
                                Map<ResourceLocation, ConfigLoader.ManaRepairEntry> manaRepairs,
                                String rangedDamageSource,
                                Map<String, Boolean> displayConfig) {
            this.damageTypes = damageTypes;
            this.weapons = weapons;
            this.armors = armors;
            this.projectiles = projectiles;
            this.manaRepairs = manaRepairs;
            this.rangedDamageSource = rangedDamageSource;
            this.displayConfig = displayConfig;
        }

        public static void encode(ConfigSyncPacket pkt, FriendlyByteBuf buf) {
            // 伤害类型列表
            buf.writeInt(pkt.damageTypes.size());
            // Every section is a count followed by its entries, with no markers between sections,
            // so decode must read them in this same order.
            for (String s : pkt.damageTypes) buf.m_130070_(s);

            // 武器缓存
            buf.writeInt(pkt.weapons.size());
            for (Map.Entry<ResourceLocation, ConfigLoader.WeaponDistribution> e : pkt.weapons.entrySet()) {
                buf.m_130085_(e.getKey());
                // A null display name is sent as the empty string, and decode turns an empty
                // string back into null, so both arrive as null.
                buf.m_130070_(e.getValue().displayName == null ? "" : e.getValue().displayName);
                // A null distribution arrives as an empty map, because writeFloatMap writes count
                // 0 for it.
                writeFloatMap(buf, e.getValue().damageDistribution);
            }

            // 护甲缓存
            buf.writeInt(pkt.armors.size());
            for (Map.Entry<ResourceLocation, ConfigLoader.ArmorResistance> e : pkt.armors.entrySet()) {
                buf.m_130085_(e.getKey());
                buf.m_130070_(e.getValue().displayName == null ? "" : e.getValue().displayName);
                writeFloatMap(buf, e.getValue().resistances);
            }

            // 投射物缓存
            buf.writeInt(pkt.projectiles.size());
            for (Map.Entry<ResourceLocation, ConfigLoader.ProjectileConfig> e : pkt.projectiles.entrySet()) {
                buf.m_130085_(e.getKey());
                // The followDefault flag goes before the distribution; decode reads the boolean
                // first for that reason.
                buf.writeBoolean(e.getValue().followDefault);
                writeFloatMap(buf, e.getValue().damageDistribution);
            }

            // Mana 修复缓存
            buf.writeInt(pkt.manaRepairs.size());
            for (Map.Entry<ResourceLocation, ConfigLoader.ManaRepairEntry> e : pkt.manaRepairs.entrySet()) {
                buf.m_130085_(e.getKey());
                buf.writeBoolean(e.getValue().enabled);
                // Fixed two-field entry: the enabled flag, then the int cost, with no count prefix
                // of its own.
                buf.writeInt(e.getValue().manaPerDurability);
            }

            // rangedDamageSource
            buf.m_130070_(pkt.rangedDamageSource);

            // displayConfig
            buf.writeInt(pkt.displayConfig.size());
            for (Map.Entry<String, Boolean> e : pkt.displayConfig.entrySet()) {
                buf.m_130070_(e.getKey());
                buf.writeBoolean(e.getValue());
            }
        }

        /**
         * Mirrors encode step by step; reading any field out of order shifts every later field and
         * garbles the rest of the packet.
         */
        public static ConfigSyncPacket decode(FriendlyByteBuf buf) {
            int n;

            // damageTypes
            n = buf.readInt();
            List<String> damageTypes = new ArrayList<>();
            for (int i = 0; i < n; i++) damageTypes.add(buf.m_130277_());

            // weapons
            n = buf.readInt();
            Map<ResourceLocation, ConfigLoader.WeaponDistribution> weapons = new LinkedHashMap<>();
            for (int i = 0; i < n; i++) {
                ResourceLocation id = buf.m_130281_();
                String dn = buf.m_130277_();
                Map<String, Float> dist = readFloatMap(buf);
                ConfigLoader.WeaponDistribution wd = new ConfigLoader.WeaponDistribution();
                // The empty string sent for a missing name is turned back into null here.
                wd.displayName = dn.isEmpty() ? null : dn;
                wd.damageDistribution = dist;
                weapons.put(id, wd);
            }

            // armors
            n = buf.readInt();
            Map<ResourceLocation, ConfigLoader.ArmorResistance> armors = new LinkedHashMap<>();
            for (int i = 0; i < n; i++) {
                ResourceLocation id = buf.m_130281_();
                String dn = buf.m_130277_();
                Map<String, Float> res = readFloatMap(buf);
                ConfigLoader.ArmorResistance ar = new ConfigLoader.ArmorResistance();
                ar.displayName = dn.isEmpty() ? null : dn;
                ar.resistances = res;
                armors.put(id, ar);
            }

            // projectiles
            n = buf.readInt();
            Map<ResourceLocation, ConfigLoader.ProjectileConfig> projectiles = new LinkedHashMap<>();
            for (int i = 0; i < n; i++) {
                ResourceLocation id = buf.m_130281_();
                boolean follow = buf.readBoolean();
                Map<String, Float> dist = readFloatMap(buf);
                // Rebuilt through the two-argument constructor from the flag and the map that were
                // read.
                projectiles.put(id, new ConfigLoader.ProjectileConfig(follow, dist));
            }

            // manaRepairs
            n = buf.readInt();
            Map<ResourceLocation, ConfigLoader.ManaRepairEntry> manaRepairs = new LinkedHashMap<>();
            for (int i = 0; i < n; i++) {
                ResourceLocation id = buf.m_130281_();
                boolean enabled = buf.readBoolean();
                int cost = buf.readInt();
                manaRepairs.put(id, new ConfigLoader.ManaRepairEntry(enabled, cost));
            }

            // rangedDamageSource
            String ranged = buf.m_130277_();

            // displayConfig
            n = buf.readInt();
            Map<String, Boolean> dc = new LinkedHashMap<>();
            // Java evaluates arguments left to right, so the key string is read before its
            // boolean, matching encode.
            for (int i = 0; i < n; i++) dc.put(buf.m_130277_(), buf.readBoolean());

            return new ConfigSyncPacket(damageTypes, weapons, armors, projectiles, manaRepairs, ranged, dc);
        }

        public static void handle(ConfigSyncPacket pkt, Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            // enqueueWork runs the apply on the main game thread instead of the network thread
            // that decoded the packet, so ConfigLoader's state changes in step with the rest of
            // the game.
            ctx.enqueueWork(() -> {
                ConfigLoader.applySyncedConfig(
                        pkt.damageTypes,
                        pkt.weapons,
                        pkt.armors,
                        pkt.projectiles,
                        pkt.manaRepairs,
                        pkt.rangedDamageSource,
                        pkt.displayConfig
                );
                // Logs the entry counts of each synced section once the apply has run.
                DamageOverhaulMod.LOGGER.info("[ConfigSync] 已接收并应用服务端配置: 武器({}) 护甲({}) 射弹({}) Mana({}) damageTypes({})",
                        pkt.weapons.size(), pkt.armors.size(), pkt.projectiles.size(), pkt.manaRepairs.size(), pkt.damageTypes.size());
            });
            // Marks the packet handled right after queueing; the apply itself runs later on the
            // main thread.
            ctx.setPacketHandled(true);
        }
    }
}
