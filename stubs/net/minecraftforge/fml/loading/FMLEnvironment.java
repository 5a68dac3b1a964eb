// Stand-in for Forge FMLEnvironment (no real host code): the physical side of this JVM (client: single player).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
