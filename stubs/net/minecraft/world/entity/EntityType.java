// Stand-in for Minecraft EntityType (no real host code): the vanilla types by id with category and size; create makes the entity.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Keeps each type's id, category, size and factory; of registers every constant into the Forge
 * registry under its bare id, and m_20615_ calls the factory.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Zombie> f_20501_ = of("zombie", Zombie::new, MobCategory.MONSTER, 0.6f, 1.95f);
    public static final EntityType<Husk> f_20458_ = of("husk", Husk::new, MobCategory.MONSTER, 0.6f, 1.95f);
    public static final EntityType<Drowned> f_20562_ = of("drowned", Drowned::new, MobCategory.MONSTER, 0.6f, 1.95f);
    public static final EntityType<ZombifiedPiglin> f_20531_ = of("zombified_piglin", ZombifiedPiglin::new, MobCategory.MONSTER, 0.6f, 1.95f);
    public static final EntityType<Skeleton> f_20524_ = of("skeleton", Skeleton::new, MobCategory.MONSTER, 0.6f, 1.99f);
    public static final EntityType<Stray> f_20481_ = of("stray", Stray::new, MobCategory.MONSTER, 0.6f, 1.99f);
    public static final EntityType<WitherSkeleton> f_20497_ = of("wither_skeleton", WitherSkeleton::new, MobCategory.MONSTER, 0.7f, 2.4f);
    public static final EntityType<Spider> f_20479_ = of("spider", Spider::new, MobCategory.MONSTER, 1.4f, 0.9f);
    /**
     * Cave spiders are built as a plain Spider here, while Minecraft makes them its CaveSpider
     * subclass.
     */
    public static final EntityType<Spider> f_20554_ = of("cave_spider", Spider::new, MobCategory.MONSTER, 0.7f, 0.5f);
    public static final EntityType<Creeper> f_20558_ = of("creeper", Creeper::new, MobCategory.MONSTER, 0.6f, 1.7f);
    public static final EntityType<EnderMan> f_20566_ = of("enderman", EnderMan::new, MobCategory.MONSTER, 0.6f, 2.9f);
    public static final EntityType<Blaze> f_20551_ = of("blaze", Blaze::new, MobCategory.MONSTER, 0.6f, 1.8f);
    public static final EntityType<Ghast> f_20453_ = of("ghast", Ghast::new, MobCategory.MONSTER, 4.0f, 4.0f);
    public static final EntityType<Shulker> f_20521_ = of("shulker", Shulker::new, MobCategory.MONSTER, 1.0f, 1.0f);
    public static final EntityType<Piglin> f_20511_ = of("piglin", Piglin::new, MobCategory.MONSTER, 0.6f, 1.95f);
    public static final EntityType<WitherBoss> f_20496_ = of("wither", WitherBoss::new, MobCategory.MONSTER, 0.9f, 3.5f);
    public static final EntityType<EnderDragon> f_20565_ = of("ender_dragon", EnderDragon::new, MobCategory.MONSTER, 16.0f, 8.0f);
    /**
     * Cows are a plain Animal and wolves a plain TamableAnimal here, unlike Minecraft's Cow and
     * Wolf classes.
     */
    public static final EntityType<Animal> f_20557_ = of("cow", Animal::new, MobCategory.CREATURE, 0.9f, 1.4f);
    public static final EntityType<TamableAnimal> f_20499_ = of("wolf", TamableAnimal::new, MobCategory.CREATURE, 0.6f, 0.85f);
    public static final EntityType<LightningBolt> f_20465_ = of("lightning_bolt", LightningBolt::new, MobCategory.MISC, 0.0f, 0.0f);
    public static final EntityType<PrimedTnt> f_20515_ = of("tnt", PrimedTnt::new, MobCategory.MISC, 0.98f, 0.98f);
    /**
     * Arrows are a plain Projectile here, unlike Minecraft's Arrow class.
     */
    public static final EntityType<Projectile> f_20548_ = of("arrow", Projectile::new, MobCategory.MISC, 0.5f, 0.5f);
    public static final EntityType<ItemEntity> f_20461_ = of("item", ItemEntity::new, MobCategory.MISC, 0.25f, 0.25f);
    public static final EntityType<Player> f_20532_ = of("player", null, MobCategory.MISC, 0.6f, 1.8f);

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final String id;
    private final EntityFactory<T> factory;
    private final MobCategory category;
    public final float width;
    public final float height;

    private EntityType(String id, EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.id = id;
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    /** Also host side: a mod's stand-in registers its own entity type under a full id ("tacz:bullet"). */
    public static <T extends Entity> EntityType<T> of(String id, EntityFactory<T> factory, MobCategory category, float width, float height) {
        return ForgeRegistries.ENTITY_TYPES.register(id, new EntityType<>(id, factory, category, width, height));
    }

    /** A new entity of this type in the level (not yet added to it); null for players. */
    public T m_20615_(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public MobCategory m_20674_() {
        return category;
    }

    public String m_20675_() {
        return "entity.minecraft." + id;
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
