package net.dornelix.dayx.shop;

import java.util.ArrayList;
import java.util.List;

import net.dornelix.dayx.ApocalypseConfigManager;
import net.dornelix.dayx.config.ApocalypseConfig;
import net.dornelix.dayx.util.TaczGunClassifier;
import net.dornelix.dayx.util.TaczIntegration;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * 商店商品
 * One entry of a shop list. Packets refer to an entry by its index in the list, so both lists
 * are built in a fixed order and client and server build the same list.
 */
public class ShopItem {
    private final ItemStack itemStack;
    /**
     * Buy entries: the price of one stack as held here (16 bread cost 30). Sell entries: the
     * income per single item.
     */
    private final int price;
    /**
     * true = 出售条目（玩家卖出），false = 购买条目。ShopScreen shows one kind per tab.
     */
    private final boolean canSell;
    /**
     * TACZ shop category (pistol, rifle, sniper, smg, shotgun, machinegun, other, ammo,
     * attachment); null in the regular shop.
     */
    private final String taczCategory;

    public ShopItem(ItemStack itemStack, int price, boolean canSell, String taczCategory) {
        this.itemStack = itemStack;
        this.price = price;
        this.canSell = canSell;
        this.taczCategory = taczCategory;
    }

    public String getName() {
        return itemStack.m_41786_().getString();
    }

    public int getPrice() {
        return price;
    }

    /**
     * A fresh copy on each call, since the purchase handler changes the count of what it gets.
     */
    public ItemStack getItemStack() {
        return itemStack.m_41777_();
    }

    public boolean canSell() {
        return canSell;
    }

    public boolean matchesTaczCategory(String category) {
        return category.equals(taczCategory);
    }

    /**
     * 常规商店：先列出购买商品，再列出可出售的战利品。
     */
    public static List<ShopItem> getDefaultShopItems() {
        List<ShopItem> items = new ArrayList<>();
        // 购买
        items.add(buy(Items.f_42406_, 16, 30));   // 面包
        items.add(buy(Items.f_42436_, 1, 80));    // 金苹果
        items.add(buy(Items.f_42412_, 32, 20));   // 箭
        items.add(buy(Items.f_42411_, 1, 60));    // 弓
        items.add(buy(Items.f_42740_, 1, 50));    // 盾牌
        items.add(buy(Items.f_42383_, 1, 60));    // 铁剑
        items.add(buy(Items.f_42388_, 1, 250));   // 钻石剑
        items.add(buy(Items.f_42472_, 1, 200));   // 钻石头盔
        items.add(buy(Items.f_42473_, 1, 320));   // 钻石胸甲
        items.add(buy(Items.f_42474_, 1, 280));   // 钻石护腿
        items.add(buy(Items.f_42475_, 1, 160));   // 钻石靴子
        // 出售（每个物品的价格）
        items.add(new ShopItem(new ItemStack(Items.f_42403_), 2, true, null));   // 火药
        items.add(new ShopItem(new ItemStack(Items.f_42747_), 100, true, null)); // 不死图腾
        items.add(new ShopItem(new ItemStack(Items.f_42437_), 150, true, null)); // 附魔金苹果
        return items;
    }

    private static ShopItem buy(Item item, int count, int price) {
        return new ShopItem(new ItemStack(item, count), price, false, null);
    }

    /**
     * TACZ商店：枪械、弹药、配件，按 TaczIntegration 给出的 ID 顺序。
     * Prices are read from the config on each call. IDs whose stack cannot be built are left out,
     * and without TACZ the list is empty.
     */
    public static List<ShopItem> getTaczShopItems() {
        List<ShopItem> items = new ArrayList<>();
        if (!TaczIntegration.isTaczLoaded()) {
            return items;
        }
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();

        for (String gunId : TaczIntegration.getAllGunIds()) {
            ItemStack gun = TaczIntegration.createGunStack(gunId);
            if (!gun.m_41619_()) {
                String category = TaczGunClassifier.classifyGun(gunId);
                items.add(new ShopItem(gun, getGunPrice(config, category), false, category));
            }
        }

        for (String ammoId : TaczIntegration.getAllAmmoIds()) {
            ItemStack ammo = TaczIntegration.createAmmoStack(ammoId, 1);
            if (!ammo.m_41619_()) {
                // 弹药每组：数量为该弹药的最大堆叠上限
                ammo.m_41764_(ammo.m_41741_());
                items.add(new ShopItem(ammo, config.taczAmmoPrice, false, "ammo"));
            }
        }

        for (String attachmentId : TaczIntegration.getAllAttachmentIds()) {
            ItemStack attachment = TaczIntegration.createAttachmentStack(attachmentId);
            if (!attachment.m_41619_()) {
                items.add(new ShopItem(attachment, config.taczAttachmentPrice, false, "attachment"));
            }
        }
        return items;
    }

    private static int getGunPrice(ApocalypseConfig config, String category) {
        switch (category) {
            case "pistol": return config.taczPistolPrice;
            case "rifle": return config.taczRiflePrice;
            case "sniper": return config.taczSniperPrice;
            case "smg": return config.taczSmgPrice;
            case "shotgun": return config.taczShotgunPrice;
            case "machinegun": return config.taczMachineGunPrice;
            default: return config.taczOtherGunPrice;
        }
    }
}
