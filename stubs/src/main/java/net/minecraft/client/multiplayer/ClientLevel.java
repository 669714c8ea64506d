package net.minecraft.client.multiplayer;

/** Stand-in of the game's ClientLevel: present while the stand-in client is in a world. */
public class ClientLevel {
}
