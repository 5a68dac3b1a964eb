// Stand-in for Minecraft Camera (no real host code): the view position, set from the camera entity each frame.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0.0, 0.0, 0.0);

    public void setup(Entity entity) {
        position = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
    }

    public Vec3 m_90583_() {
        return position;
    }
}
