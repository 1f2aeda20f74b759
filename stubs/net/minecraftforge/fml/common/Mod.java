// Stand-in for Forge's Mod: marks the mod's main class with its id.
package net.minecraftforge.fml.common;

public @interface Mod {
    String value();
}
