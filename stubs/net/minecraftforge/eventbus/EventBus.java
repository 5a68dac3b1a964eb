// Stand-in for Forge EventBus (no real host code): listeners by event type, priority order, cancel stops non-receiveCanceled listeners.
package net.minecraftforge.eventbus;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Handle;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InvokeDynamicInsnNode;
import org.objectweb.asm.tree.LineNumberNode;
import org.objectweb.asm.tree.MethodNode;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {
    }

    private final String name;
    private final List<Listener> listeners = new ArrayList<>();

    public EventBus(String name) {
        this.name = name;
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        int found = 0;
        for (Class<?> c = cls; c != null && c != Object.class; c = statics ? null : c.getSuperclass()) {
            // Declared methods of any access are scanned and made accessible. A class passed as
            // target is scanned without its superclasses. Forge instead takes public methods
            // through getMethods, which also returns inherited public ones.
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
                if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                    throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
                }
                m.setAccessible(true);
                Object receiver = statics ? null : target;
                add(new Listener(m.getParameterTypes()[0], sub.priority(), sub.receiveCanceled(), e -> invoke(m, receiver, e)));
                found++;
            }
        }
        if (found == 0) {
            throw new IllegalArgumentException(cls.getName() + " has no @SubscribeEvent methods, but register was called anyway");
        }
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof RuntimeException re) throw re;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        StackWalker.StackFrame caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
                .walk(s -> s.filter(f -> f.getDeclaringClass() != EventBus.class).findFirst()).orElseThrow();
        // Forge resolves the event type from the consumer object itself. This stub instead reads
        // the calling method's bytecode and takes the parameter type of the Consumer lambda
        // created on the calling line, or of the first Consumer lambda in that method when none is
        // on that line.
        Class<?> type = resolveLambdaEventType(caller);
        add(new Listener(type, EventPriority.NORMAL, false, (Consumer<Event>) consumer));
    }

    /** Reads the caller's bytecode: the Consumer lambda created on the calling line gives the event type. */
    private static Class<?> resolveLambdaEventType(StackWalker.StackFrame caller) {
        Class<?> owner = caller.getDeclaringClass();
        try (InputStream in = owner.getClassLoader().getResourceAsStream(owner.getName().replace('.', '/') + ".class")) {
            ClassNode node = new ClassNode();
            new ClassReader(in.readAllBytes()).accept(node, 0);
            Type candidate = null;
            for (MethodNode mn : node.methods) {
                if (!mn.name.equals(caller.getMethodName()) || !mn.desc.equals(caller.getDescriptor())) continue;
                int line = -1;
                for (AbstractInsnNode insn : mn.instructions) {
                    if (insn instanceof LineNumberNode ln) line = ln.line;
                    if (insn instanceof InvokeDynamicInsnNode indy && indy.desc.endsWith(")Ljava/util/function/Consumer;")
                            && indy.bsmArgs.length >= 3 && indy.bsmArgs[1] instanceof Handle) {
                        Type arg = ((Type) indy.bsmArgs[2]).getArgumentTypes()[0];
                        if (candidate == null || line == caller.getLineNumber()) candidate = arg;
                        if (line == caller.getLineNumber()) break;
                    }
                }
            }
            if (candidate == null) throw new IllegalStateException("no Consumer lambda in " + caller);
            return Class.forName(candidate.getClassName(), false, owner.getClassLoader());
        } catch (Exception e) {
            throw new IllegalArgumentException("Failed to resolve the event type of a listener added at " + caller, e);
        }
    }

    private void add(Listener l) {
        listeners.add(l);
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : List.copyOf(listeners)) {
            if (!l.type().isInstance(event)) continue;
            if (event.isCanceled() && !l.receiveCanceled()) continue;
            l.call().accept(event);
        }
        return event.isCanceled();
    }

    @Override
    public String toString() {
        return "EventBus[" + name + ", " + listeners.size() + " listeners]";
    }
}
