// Stand-in for Mojang's brigadier CommandContext (no real host code): the source and the parsed arguments of one run.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    public S getSource() {
        return source;
    }

    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (value == null) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        if (clazz.isPrimitive() ? !wrap(clazz).isInstance(value) : !clazz.isInstance(value)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as "
                    + value.getClass().getSimpleName() + ", not " + clazz);
        }
        @SuppressWarnings("unchecked")
        V v = (V) value;
        return v;
    }

    private static Class<?> wrap(Class<?> primitive) {
        // Only int and boolean are mapped; brigadier maps every primitive, so double.class here
        // rejects a Double.
        return primitive == int.class ? Integer.class : primitive == boolean.class ? Boolean.class : primitive;
    }
}
