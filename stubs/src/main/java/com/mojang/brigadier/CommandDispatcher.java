package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.*;

/** Stand-in of Brigadier's CommandDispatcher: literal commands without arguments. */
public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> literals = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) { literals.put(command.getLiteral(), command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.strip().split("\\s+");
        LiteralArgumentBuilder<S> command = literals.get(words[0]);
        if (command == null || command.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        if (words.length > 1) throw new CommandSyntaxException("Incorrect argument for command: " + input);
        return command.getCommand().run(new CommandContext<>(source));
    }
}
