package com.mojang.brigadier.exceptions;

/** Stand-in of Brigadier's CommandSyntaxException. */
public class CommandSyntaxException extends Exception {
    /**
     * Brigadier's takes an exception type and a Message instead.
     */
    public CommandSyntaxException(String message) { super(message); }
}
