// Stand-in for ModLauncher's ILaunchPluginService (no real host code): a plugin offered every class before it is defined.
package cpw.mods.modlauncher.serviceapi;

import java.util.EnumSet;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;

public interface ILaunchPluginService {
    enum Phase {
        BEFORE,
        AFTER
    }

    String name();

    /** The phases in which this plugin wants to see the class ({@code isEmpty}: the class has no bytes). */
    EnumSet<Phase> handlesClass(Type classType, boolean isEmpty);

    /** Returns true when the plugin changed {@code classNode}. */
    boolean processClass(Phase phase, ClassNode classNode, Type classType, String reason);
}
