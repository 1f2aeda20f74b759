// Stand-in for Minecraft's Connection: a player's network connection.
package net.minecraft.network;

public class Connection {
}
