// Stand-in for Mojang's brigadier CommandDispatcher (no real host code): a tree of literal/argument nodes that parses and runs a command line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses {@code input} (no leading slash) against the nodes {@code source} may use, then runs the last node's command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        ParseResults<S> parse = parse(input, source);
        List<CommandNode<S>> path = parse.path();
        Command<S> command = path.isEmpty() ? null : path.get(path.size() - 1).getCommand();
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error", input, input.length());
        }
        return command.run(new CommandContext<>(source, parse.arguments()));
    }

    /**
     * Brigadier's parse never throws and keeps its errors in the results for execute; this one
     * throws at the first failure.
     */
    public ParseResults<S> parse(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        List<CommandNode<S>> path = new ArrayList<>();
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data",
                            input, reader.getCursor());
                }
                reader.skip();
            }
            int start = reader.getCursor();
            CommandNode<S> next = null;
            for (CommandNode<S> child : node.getChildren()) {
                reader.setCursor(start);
                if (child.isLiteral() && child.canUse(source) && reader.readUnquotedString().equals(child.getName())) {
                    next = child;
                    break;
                }
            }
            CommandSyntaxException argumentError = null;
            // The first argument child that parses is taken without looking further; brigadier
            // parses each candidate's subtree and keeps the best.
            for (CommandNode<S> child : node.getChildren()) {
                if (next != null) {
                    break;
                }
                if (child.isLiteral() || !child.canUse(source)) {
                    continue;
                }
                reader.setCursor(start);
                try {
                    Object value = child.getType().parse(reader);
                    if (reader.canRead() && reader.peek() != ' ') {
                        throw new CommandSyntaxException(
                                "Expected whitespace to end one argument, but found trailing data", input, reader.getCursor());
                    }
                    arguments.put(child.getName(), value);
                    next = child;
                } catch (CommandSyntaxException e) {
                    if (argumentError == null) {
                        argumentError = e;
                    }
                }
            }
            if (next == null) {
                if (argumentError != null) {
                    throw argumentError;
                }
                throw new CommandSyntaxException(node == root ? "Unknown or incomplete command, see below for error"
                        : "Incorrect argument for command", input, start);
            }
            path.add(next);
            node = next;
        }
        return new ParseResults<>(path, arguments);
    }
}
