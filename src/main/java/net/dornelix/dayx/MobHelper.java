/*
 * Maps a hostile mob to the activation range in the config for its kind. One static method checks
 * class membership group by group: zombie types, skeleton types, creepers, spiders, then
 * everything else.
 */
package net.dornelix.dayx;

import net.dornelix.dayx.config.ApocalypseConfig;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;

/**
 * 生物帮助类
 * 用于获取不同类型生物的激活范围
 */
public final class MobHelper {
    
    private MobHelper() {
        // 工具类，禁止实例化
    }
    
    /**
     * 根据生物类型获取激活距离
     */
    public static double getActivationRange(Monster mob, ApocalypseConfig config) {
        // 近战僵尸
        if (mob instanceof Zombie || mob instanceof Husk || mob instanceof Drowned) {
            // Checks run top to bottom and the first match wins; instanceof also matches
            // subclasses of each listed class. Any Monster outside the eight listed classes and
            // their subclasses gets activationRangeOther.
            return config.activationRangeZombie;
        }
        // 远程骷髅
        else if (mob instanceof Skeleton || mob instanceof Stray || mob instanceof WitherSkeleton) {
            return config.activationRangeSkeleton;
        }
        // 苦力怕
        else if (mob instanceof Creeper) {
            return config.activationRangeCreeper;
        }
        // 蜘蛛
        else if (mob instanceof Spider) {
            return config.activationRangeSpider;
        }
        // 其他敌对生物
        else {
            return config.activationRangeOther;
        }
    }
}
