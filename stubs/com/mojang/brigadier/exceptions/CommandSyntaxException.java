// Stand-in for Mojang's brigadier CommandSyntaxException (no real host code): a command error as the player reads it, with the input position.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String rawMessage;
    private final String input;
    private final int cursor;

    /** An error found while reading {@code input} at {@code cursor}. */
    public CommandSyntaxException(String rawMessage, String input, int cursor) {
        super(rawMessage, null, false, false);
        this.rawMessage = rawMessage;
        this.input = input;
        this.cursor = cursor;
    }

    /** An error raised while running a command (no input position). */
    public CommandSyntaxException(String rawMessage) {
        this(rawMessage, null, -1);
    }

    public String getRawMessage() {
        return rawMessage;
    }

    /** The last ten characters read, the rest of the input, then "<--[HERE]"; null when there is no input. */
    public String getContext() {
        if (input == null || cursor < 0) {
            return null;
        }
        int at = Math.min(input.length(), cursor);
        return (at > 10 ? "..." : "") + input.substring(Math.max(0, at - 10), at) + input.substring(at) + "<--[HERE]";
    }

    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? rawMessage : rawMessage + " at position " + cursor + ": " + context;
    }
}
