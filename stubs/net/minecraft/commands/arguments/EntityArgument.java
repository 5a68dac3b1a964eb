// Stand-in for Minecraft EntityArgument (no real host code): a player argument given by name (or @s, @p); resolved when the command runs.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import java.util.List;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    /** The text typed for the player: a name, "@s" (the source) or "@p" (the nearest player). */
    public record Selector(String text) {
    }

    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String text = reader.readUnquotedString();
        if (text.isEmpty()) {
            throw new CommandSyntaxException("Invalid name or UUID", reader.getString(), start);
        }
        // Only @s and @p are accepted here; Minecraft also parses other selector types such as @a,
        // @e and @r, and bracketed options after them.
        if (text.startsWith("@") && !text.equals("@s") && !text.equals("@p")) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Unknown selector type '" + text + "'", reader.getString(), start);
        }
        return new Selector(text);
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        String text = context.getArgument(name, Selector.class).text();
        List<ServerPlayer> players = source.m_81377_().m_6846_().m_11314_();
        ServerPlayer found = null;
        if (text.equals("@s")) {
            found = source.m_230896_();
        } else if (text.equals("@p")) {
            double best = Double.MAX_VALUE;
            for (ServerPlayer player : players) {
                double d = source.m_81371_() == null ? 0
                        : new Vec3(player.m_20185_(), player.m_20186_(), player.m_20189_()).m_82554_(source.m_81371_());
                if (d < best) {
                    best = d;
                    found = player;
                }
            }
        } else {
            found = source.m_81377_().m_6846_().getPlayerByName(text);
        }
        if (found == null) {
            throw new CommandSyntaxException("No player was found");
        }
        return found;
    }
}
