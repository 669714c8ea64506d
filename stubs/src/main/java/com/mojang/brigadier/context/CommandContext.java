package com.mojang.brigadier.context;

/** Stand-in of Brigadier's CommandContext. */
public record CommandContext<S>() {
}
