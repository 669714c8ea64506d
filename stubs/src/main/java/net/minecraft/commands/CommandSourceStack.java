package net.minecraft.commands;

/** Stand-in of the game's CommandSourceStack: the client player running a command. */
public class CommandSourceStack {
}
