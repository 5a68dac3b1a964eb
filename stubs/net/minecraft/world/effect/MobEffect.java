// Stand-in for Minecraft MobEffect (no real host code): a kind of status effect, by id.
package net.minecraft.world.effect;

public class MobEffect {
    public final String id;

    public MobEffect(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
