// Stand-in for Minecraft BlockTags (no real host code): the block tags the mod tests, with their members.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import java.util.Set;

public class BlockTags {
    /** minecraft:replaceable: blocks a placed block may take the place of. */
    public static final TagKey<Block> f_278411_ = new TagKey<>(new ResourceLocation("replaceable"), Set.of(
            Blocks.f_50016_, Blocks.f_49990_, Blocks.f_49991_, Blocks.f_50125_, Blocks.f_50034_, Blocks.f_50035_,
            Blocks.f_50036_, Blocks.f_50037_, Blocks.f_50038_, Blocks.f_50191_, Blocks.f_50359_, Blocks.f_50360_));
}
