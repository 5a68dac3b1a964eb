// Stand-in for Mojang's brigadier IntegerArgumentType (no real host code): an int argument with bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer(int min) {
        return new IntegerArgumentType(min, Integer.MAX_VALUE);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Reads up to a space, so 12ab fails here as an invalid integer; brigadier reads only
        // digits, '.' and '-', so 12ab fails on trailing data instead.
        String text = reader.readUnquotedString();
        if (text.isEmpty()) {
            throw new CommandSyntaxException("Expected integer", reader.getString(), start);
        }
        int value;
        try {
            value = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Invalid integer '" + text + "'", reader.getString(), start);
        }
        if (value < minimum) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Integer must not be less than " + minimum + ", found " + value,
                    reader.getString(), start);
        }
        if (value > maximum) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Integer must not be more than " + maximum + ", found " + value,
                    reader.getString(), start);
        }
        return value;
    }
}
