/*
 * Keeps the mod's whole config in static fields. load fills them by parsing the JSON with Gson
 * into ConfigFile and turning each section's string keys into ResourceLocation ids, and
 * applySyncedConfig replaces them all at once. Until one of these runs, the collections are empty
 * and the ranged source is null, so look-ups give null and every display flag reads true. Look-ups
 * hand back the stored entry objects themselves, while the snapshot getters copy only the outer
 * list or map, so the entries inside are still shared with the live config.
 */
package com.yourname.damageoverhaul.config;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * The mod's config, read from one JSON file in the config folder. The tooltip looks entries up here,
 * and on a client the whole config is replaced by the one the server sends.
 */
public class ConfigLoader {

    private static final String FILE_NAME = "damageoverhaul.json";

    /**
     * Gson fills it by field name, and a key the JSON leaves out keeps its field null.
     */
    public static class WeaponDistribution {
        public String displayName;
        public Map<String, Float> damageDistribution;
    }

    public static class ArmorResistance {
        public String displayName;
        public Map<String, Float> resistances;
    }

    public static class ProjectileConfig {
        public boolean followDefault;
        public Map<String, Float> damageDistribution;

        /**
         * Gson does not call this constructor, as the class has no no-arg one, so a left-out
         * followDefault reads false and a left-out map null.
         */
        public ProjectileConfig(boolean followDefault, Map<String, Float> damageDistribution) {
            this.followDefault = followDefault;
            this.damageDistribution = damageDistribution;
        }
    }

    public static class ManaRepairEntry {
        public boolean enabled;
        public int manaPerDurability;

        /**
         * As with ProjectileConfig, Gson skips this constructor, so a left-out enabled reads false
         * and a left-out manaPerDurability reads 0.
         */
        public ManaRepairEntry(boolean enabled, int manaPerDurability) {
            this.enabled = enabled;
            this.manaPerDurability = manaPerDurability;
        }
    }

    /** The file's layout. A section that the file leaves out stays empty. */
    private static class ConfigFile {
        List<String> damageTypes = new ArrayList<>();
        /**
         * There is no initializer, so a file without this key leaves it null.
         */
        String rangedDamageSource;
        Map<String, Boolean> display = new LinkedHashMap<>();
        /**
         * byId needs these maps non-null, and a section written as JSON null, rather than left
         * out, replaces the empty map with null.
         */
        Map<String, WeaponDistribution> weapons = new LinkedHashMap<>();
        Map<String, ArmorResistance> armors = new LinkedHashMap<>();
        Map<String, ProjectileConfig> projectiles = new LinkedHashMap<>();
        Map<String, ManaRepairEntry> manaRepair = new LinkedHashMap<>();
    }

    private static List<String> damageTypes = new ArrayList<>();
    private static Map<ResourceLocation, WeaponDistribution> weaponCache = new LinkedHashMap<>();
    private static Map<ResourceLocation, ArmorResistance> armorCache = new LinkedHashMap<>();
    private static Map<ResourceLocation, ProjectileConfig> projectileCache = new LinkedHashMap<>();
    private static Map<ResourceLocation, ManaRepairEntry> manaRepairCache = new LinkedHashMap<>();
    private static String rangedDamageSource;
    private static Map<String, Boolean> displayConfig = new LinkedHashMap<>();

    /**
     * Reads damageoverhaul.json in the given config folder. Where the file is missing, the default
     * that ships in the mod's resources is first written there.
     */
    public static void load(Path configDir) {
        Path file = configDir.resolve(FILE_NAME);
        try {
            // Only a missing file is filled from the default, and an existing one is read as it
            // stands.
            if (Files.notExists(file)) {
                // The folder may not exist yet, and createDirectories does nothing where it
                // already does.
                Files.createDirectories(configDir);
                // The leading slash looks the default up at the root of the classpath, not beside
                // this class's package.
                try (InputStream in = ConfigLoader.class.getResourceAsStream("/" + FILE_NAME)) {
                    Files.copy(in, file);
                }
            }
            try (Reader reader = Files.newBufferedReader(file)) {
                // Malformed JSON makes Gson throw its own unchecked JsonSyntaxException, which
                // passes the IOException handler below unchanged.
                ConfigFile cfg = new Gson().fromJson(reader, ConfigFile.class);
                applySyncedConfig(cfg.damageTypes, byId(cfg.weapons), byId(cfg.armors), byId(cfg.projectiles),
                        byId(cfg.manaRepair), cfg.rangedDamageSource, cfg.display);
            }
        } catch (IOException e) {
            // Wrapped so that load declares no checked exception, while a read or copy failure
            // still reaches the caller, here the mod's constructor.
            throw new UncheckedIOException(e);
        }
    }

    private static <T> Map<ResourceLocation, T> byId(Map<String, T> entries) {
        Map<ResourceLocation, T> result = new LinkedHashMap<>();
        // For example, "a:sword" becomes namespace a, path sword, and a key without a colon gets
        // the minecraft namespace, so "iron_sword" and "minecraft:iron_sword" map to one id and
        // put keeps whichever comes later.
        entries.forEach((id, entry) -> result.put(new ResourceLocation(id), entry));
        return result;
    }

    /** Replaces the whole current config, as loaded from the file or as sent by the server. */
    public static void applySyncedConfig(List<String> damageTypes,
                                         Map<ResourceLocation, WeaponDistribution> weapons,
                                         Map<ResourceLocation, ArmorResistance> armors,
                                         Map<ResourceLocation, ProjectileConfig> projectiles,
                                         Map<ResourceLocation, ManaRepairEntry> manaRepairs,
                                         String rangedDamageSource,
                                         Map<String, Boolean> displayConfig) {
        // The caller's collections become the config as they are, without copies, so a later
        // change to them shows in every look-up, and an entry missing from a new config is gone.
        ConfigLoader.damageTypes = damageTypes;
        ConfigLoader.weaponCache = weapons;
        ConfigLoader.armorCache = armors;
        ConfigLoader.projectileCache = projectiles;
        ConfigLoader.manaRepairCache = manaRepairs;
        ConfigLoader.rangedDamageSource = rangedDamageSource;
        ConfigLoader.displayConfig = displayConfig;
    }

    // ─── display flags: a flag that the file leaves out is on ───

    private static boolean show(String flag) {
        // Because of getOrDefault, only a flag stored as false hides its section, and a missing
        // flag, or no display section at all, reads true.
        return displayConfig.getOrDefault(flag, true);
    }

    public static boolean showWeaponDistribution() {
        return show("showWeaponDistribution");
    }

    public static boolean showProjectileDistribution() {
        return show("showProjectileDistribution");
    }

    public static boolean showArmorResistance() {
        return show("showArmorResistance");
    }

    public static boolean showManaRepair() {
        return show("showManaRepair");
    }

    // ─── look-ups by item id: null where the id has no entry ───

    public static WeaponDistribution getWeaponDistribution(ResourceLocation id) {
        return weaponCache.get(id);
    }

    public static ArmorResistance getArmorResistance(ResourceLocation id) {
        return armorCache.get(id);
    }

    public static ManaRepairEntry getManaRepairEntry(ResourceLocation id) {
        return manaRepairCache.get(id);
    }

    public static Map<ResourceLocation, ProjectileConfig> getAllProjectileConfigs() {
        // This returns the live map itself, unlike getProjectileCacheSnapshot, so a caller's
        // change to it changes the config.
        return projectileCache;
    }

    public static Map<String, Float> getProjectileDistribution(ResourceLocation id) {
        ProjectileConfig config = projectileCache.get(id);
        // Null both for an unknown id and for an entry whose file left out damageDistribution, so
        // a caller cannot tell the two apart.
        return config == null ? null : config.damageDistribution;
    }

    // ─── current values for the sync packet, copied at the call ───

    public static List<String> getDamageTypes() {
        return new ArrayList<>(damageTypes);
    }

    public static String getRangedDamageSource() {
        return rangedDamageSource;
    }

    public static Map<ResourceLocation, WeaponDistribution> getWeaponCacheSnapshot() {
        // This is a shallow copy, so replacing the config later leaves it as it was, but the entry
        // objects in it are the live ones.
        return new LinkedHashMap<>(weaponCache);
    }

    public static Map<ResourceLocation, ArmorResistance> getArmorCacheSnapshot() {
        return new LinkedHashMap<>(armorCache);
    }

    public static Map<ResourceLocation, ProjectileConfig> getProjectileCacheSnapshot() {
        return new LinkedHashMap<>(projectileCache);
    }

    public static Map<ResourceLocation, ManaRepairEntry> getManaRepairCacheSnapshot() {
        return new LinkedHashMap<>(manaRepairCache);
    }

    public static Map<String, Boolean> getDisplayConfigSnapshot() {
        return new LinkedHashMap<>(displayConfig);
    }
}
