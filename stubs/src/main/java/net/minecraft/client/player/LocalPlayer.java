package net.minecraft.client.player;

/** Stand-in of the game's LocalPlayer: present while the stand-in client is in a world. */
public class LocalPlayer {
}
