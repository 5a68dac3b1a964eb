// Stand-in for Minecraft CommandSourceStack (no real host code): who runs a command (server, level, entity, position, permission) and where its messages go.
package net.minecraft.commands;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import java.util.function.Supplier;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Entity entity;
    private final Vec3 position;
    private final int permissionLevel;
    private final String textName;

    /** entity: the player (or other entity) running the command, null for the server console. */
    public CommandSourceStack(MinecraftServer server, ServerLevel level, Entity entity, Vec3 position,
                              int permissionLevel, String textName) {
        this.server = server;
        this.level = level;
        this.entity = entity;
        this.position = position;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    public ServerLevel m_81372_() {
        return level;
    }

    public Entity m_81373_() {
        return entity;
    }

    public Vec3 m_81371_() {
        return position;
    }

    public ServerPlayer m_230896_() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    public String m_81368_() {
        return textName;
    }

    /** A red error line to the source. */
    public void m_81352_(Component message) {
        send(Component.m_237113_("").m_7220_(message).m_130940_(ChatFormatting.RED));
    }

    /** A feedback line to the source; with broadcast, other operators (level 2+) see "[name: message]" in gray italics. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        Component text = message.get();
        send(text);
        if (broadcastToAdmins) {
            for (ServerPlayer op : server.m_6846_().m_11314_()) {
                if (op != entity && server.m_6846_().getOpLevel(op) >= 2) {
                    op.f_8906_.sendSystemMessage(Component.m_237113_("[" + textName + ": ").m_7220_(text)
                            .m_7220_(Component.m_237113_("]")).m_130940_(ChatFormatting.GRAY).m_130940_(ChatFormatting.ITALIC), false);
                }
            }
        }
    }

    private void send(Component message) {
        if (entity instanceof ServerPlayer player) {
            player.f_8906_.sendSystemMessage(message, false);
        } else {
            System.out.println("[" + textName + "] " + message.getString());
        }
    }
}
