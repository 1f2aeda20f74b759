/*
 * Checks ConfigLoader.load against real files. One test writes every section and reads each back
 * through the getters, and the other loads from a folder that does not exist yet, so the shipped
 * default is copied in first and then parsed.
 */
package com.yourname.damageoverhaul.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigLoaderTest {

    /**
     * Not static, so each test gets a fresh folder.
     */
    @TempDir
    Path dir;

    @Test
    void loadsEachSectionUnderItsIdAndLeftOutFlagsReadTrue() throws Exception {
        Files.writeString(dir.resolve("damageoverhaul.json"), """
                {"damageTypes": ["slash", "pierce"], "rangedDamageSource": "arrow",
                 "display": {"showArmorResistance": false},
                 "weapons": {"a:sword": {"displayName": "Sword", "damageDistribution": {"slash": 0.5}}},
                 "armors": {"a:plate": {"resistances": {"pierce": -10}}},
                 "projectiles": {"a:bow": {"followDefault": true, "damageDistribution": {"pierce": 1}}},
                 "manaRepair": {"a:wand": {"enabled": true, "manaPerDurability": 3}}}""");
        ConfigLoader.load(dir);

        assertEquals(List.of("slash", "pierce"), ConfigLoader.getDamageTypes());
        assertEquals("arrow", ConfigLoader.getRangedDamageSource());
        // The two-argument form and the colon form name the same id, as look-ups match on
        // namespace and path.
        assertEquals("Sword", ConfigLoader.getWeaponDistribution(new ResourceLocation("a", "sword")).displayName);
        assertEquals(Map.of("slash", 0.5F), ConfigLoader.getWeaponDistribution(new ResourceLocation("a:sword")).damageDistribution);
        assertEquals(Map.of("pierce", -10F), ConfigLoader.getArmorResistance(new ResourceLocation("a:plate")).resistances);
        assertTrue(ConfigLoader.getAllProjectileConfigs().get(new ResourceLocation("a:bow")).followDefault);
        assertEquals(Map.of("pierce", 1F), ConfigLoader.getProjectileDistribution(new ResourceLocation("a:bow")));
        assertEquals(3, ConfigLoader.getManaRepairEntry(new ResourceLocation("a:wand")).manaPerDurability);
        // Each section is its own map, and a:plate is only an armor while a:sword is only a
        // weapon, so cross look-ups give null.
        assertNull(ConfigLoader.getWeaponDistribution(new ResourceLocation("a:plate")));
        assertNull(ConfigLoader.getProjectileDistribution(new ResourceLocation("a:sword")));
        // Only showArmorResistance is written, and the three flags left out read true.
        assertFalse(ConfigLoader.showArmorResistance());
        assertTrue(ConfigLoader.showWeaponDistribution());
        assertTrue(ConfigLoader.showProjectileDistribution());
        assertTrue(ConfigLoader.showManaRepair());
    }

    @Test
    void missingFileIsReplacedByTheShippedDefault() throws Exception {
        // This subfolder does not exist yet, so load must create it before copying.
        Path configDir = dir.resolve("config");
        ConfigLoader.load(configDir);

        try (InputStream shipped = ConfigLoader.class.getResourceAsStream("/damageoverhaul.json")) {
            // The copy must match the shipped resource byte for byte.
            assertArrayEquals(shipped.readAllBytes(), Files.readAllBytes(configDir.resolve("damageoverhaul.json")));
        }
        // The copy is then parsed like any other file, and the shipped default gives
        // minecraft:iron_sword a slash share of 0.75.
        assertEquals(0.75F, ConfigLoader.getWeaponDistribution(new ResourceLocation("minecraft:iron_sword")).damageDistribution.get("slash"));
    }
}
