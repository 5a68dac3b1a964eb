// Stand-in for Minecraft Blocks (no real host code): the vanilla blocks the mod and the stand-in use, registered under their ids.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block f_50016_ = register(new Block("air", true, false, null));
    public static final Block f_50069_ = solid("stone");
    public static final Block f_50493_ = solid("dirt");
    public static final Block f_50440_ = solid("grass_block");
    public static final Block f_50087_ = register(new Block("chest", false, true, ChestBlockEntity::new));
    public static final Block f_49990_ = register(new LiquidBlock("water"));
    public static final Block f_49991_ = register(new LiquidBlock("lava"));
    public static final Block f_50125_ = register(new SnowLayerBlock("snow"));
    public static final Block f_50034_ = plant("grass");
    public static final Block f_50035_ = plant("fern");
    public static final Block f_50036_ = plant("dead_bush");
    /**
     * Seagrass, tall seagrass and kelp get no fluid state here, while in the game these plants
     * always hold water.
     */
    public static final Block f_50037_ = plant("seagrass");
    public static final Block f_50038_ = plant("tall_seagrass");
    public static final Block f_50111_ = plant("dandelion");
    public static final Block f_50112_ = plant("poppy");
    public static final Block f_50113_ = plant("blue_orchid");
    public static final Block f_50114_ = plant("allium");
    public static final Block f_50115_ = plant("azure_bluet");
    public static final Block f_50116_ = plant("red_tulip");
    public static final Block f_50117_ = plant("orange_tulip");
    public static final Block f_50118_ = plant("white_tulip");
    public static final Block f_50119_ = plant("pink_tulip");
    public static final Block f_50120_ = plant("oxeye_daisy");
    public static final Block f_50121_ = plant("cornflower");
    public static final Block f_50071_ = plant("lily_of_the_valley");
    /**
     * Cactus is made by plant() here, so it neither blocks motion nor counts for the heightmap,
     * whereas the game's cactus has a collision box.
     */
    public static final Block f_50128_ = plant("cactus");
    public static final Block f_50191_ = plant("vine");
    public static final Block f_50355_ = plant("sunflower");
    public static final Block f_50356_ = plant("lilac");
    public static final Block f_50357_ = plant("rose_bush");
    public static final Block f_50358_ = plant("peony");
    public static final Block f_50359_ = plant("tall_grass");
    public static final Block f_50360_ = plant("large_fern");
    public static final Block f_50575_ = plant("kelp");
    public static final Block f_50576_ = plant("kelp_plant");
    public static final Block f_50685_ = plant("sweet_berry_bush");

    private static Block solid(String id) {
        return register(new Block(id, false, true, null));
    }

    private static Block plant(String id) {
        return register(new Block(id, false, false, null));
    }

    private static Block register(Block block) {
        return ForgeRegistries.BLOCKS.register(block.id, block);
    }
}
