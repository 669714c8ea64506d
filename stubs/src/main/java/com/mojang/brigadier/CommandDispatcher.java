package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.*;

/** Stand-in of Brigadier's CommandDispatcher: literal commands without arguments. */
public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> literals = new HashMap<>();

    /**
     * A second literal with the same name replaces the first one here, whereas Brigadier merges it
     * into the existing node.
     */
    public void register(LiteralArgumentBuilder<S> command) { literals.put(command.getLiteral(), command); }

    /** A literal and nothing after it runs its command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        // The source is ignored and the command gets an empty context here, whereas Brigadier's
        // context carries the source.
        LiteralArgumentBuilder<S> command = literals.get(input.strip());
        if (command == null || command.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return command.getCommand().run(new CommandContext<>());
    }
}
