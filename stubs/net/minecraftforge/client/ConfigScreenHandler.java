// Stand-in for Forge ConfigScreenHandler (no real host code): finds the config screen a mod registered as an extension point.
package net.minecraftforge.client;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;

public class ConfigScreenHandler {
    /** Builds the mod's config screen from the game and the screen to return to. */
    public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction) {
    }

    /** What the Mods list's Config button runs for the selected mod. */
    public static Optional<BiFunction<Minecraft, Screen, Screen>> getScreenFactoryFor(IModInfo selectedMod) {
        return ModList.get().getModContainerById(selectedMod.getModId())
            .flatMap(container -> container.getCustomExtension(ConfigScreenFactory.class))
            .map(ConfigScreenFactory::screenFunction);
    }
}
