/*
 * Starts one Session and checks that the mod registered its parts. The network channel's private
 * byId map, read by reflection, must hold 12 entries. The backpack item, menu type, sound and
 * AutoConfig holder must exist. Each of the nine command names must parse, a level command must
 * reply to the player, and the log must record the structure spawn rate being set.
 */
package net.dornelix.dayx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import dayx.host.Session;
import me.shedaniel.autoconfig.AutoConfig;
import net.dornelix.dayx.config.ApocalypseConfig;
import net.dornelix.dayx.item.ModItems;
import net.dornelix.dayx.item.ModMenuTypes;
import net.dornelix.dayx.network.ModNetwork;
import net.dornelix.dayx.sound.ModSounds;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start brings the mod up as FML and the integrated server join it. */
class StartTest {
    @TempDir
    Path world;

    @Test
    void startRegistersChannelItemsConfigAndCommands() throws Exception {
        Session session = Session.start(world, false);
        try {
            // byId is private, so it is opened by reflection; renaming it makes getDeclaredField
            // throw.
            Field byId = ModNetwork.INSTANCE.getClass().getDeclaredField("byId");
            byId.setAccessible(true);
            assertEquals(12, ((Map<?, ?>) byId.get(ModNetwork.INSTANCE)).size());

            assertEquals(ModItems.APOCALYPSE_BACKPACK.get(),
                ForgeRegistries.ITEMS.getValue(new ResourceLocation("dayx", "apocalypse_backpack")));
            assertNotNull(ModMenuTypes.BACKPACK_CONTAINER.get());
            assertNotNull(ModSounds.ZOMBIE_HORDE_WARNING.get());
            assertNotNull(AutoConfig.getConfigHolder(ApocalypseConfig.class).getConfig());

            var dispatcher = session.server().m_129892_().m_82094_();
            // Permission level 4 lets the operator-only commands parse as well.
            var source = new CommandSourceStack(session.server(), session.level(), null,
                session.player().m_20182_(), 4, "Server");
            for (String name : new String[] {"dayx_level", "dayx_game", "dayx_tp", "dayx_supplydrop",
                    "dayx_zombiehorde", "dayx_undeadarmy", "dayx_airstrike", "dayxshop", "dayxcoins"}) {
                // A parse path of one node means the bare name matched a registered literal.
                assertEquals(1, dispatcher.parse(name, source).path().size(), name);
            }
            assertTrue(session.run("/dayx_level 1").contains("<Dev sees>"));
            // The log covers the whole JVM, so the line may come from any start made in it.
            assertTrue(Files.readString(Path.of("run/logs/latest.log")).contains("Set CoreMod structureSpawnRate"));
        } finally {
            session.close();
        }
    }
}
