/*
 * Starts sessions with true, so TACZ counts as loaded. The tests cover detection, the gun scan
 * with its classes and fixed fallback list, NBT on created stacks, the TACZ shop list (search,
 * scrolling, categories, buying, selling by packet), the config tab, login messages and bullet
 * damage by danger level. openShop polls because the first open in a world passes through other
 * screens before the shop. Tests that change shared static state restore it in finally blocks:
 * classifier fields, a config price and the mod list.
 */
package net.dornelix.dayx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.tacz.guns.init.ModCreativeTabs;
import dayx.host.Session;
import net.dornelix.dayx.client.ShopInitScreen;
import net.dornelix.dayx.config.ApocalypseConfig;
import net.dornelix.dayx.network.ModNetwork;
import net.dornelix.dayx.network.SellItemPacket;
import net.dornelix.dayx.shop.PlayerShopData;
import net.dornelix.dayx.shop.ShopScreen;
import net.dornelix.dayx.util.TaczGunClassifier;
import net.dornelix.dayx.util.TaczIntegration;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** TACZ support with the TACZ stand-in loaded (--tacz): detection, gun scan, stacks, TACZ shop, config tab, login, gun damage. */
class TaczTest {
    // Points on the 854x480 GUI: the TACZ shop switch, the Pistols category, the first list cell, the Buy button.
    static final String TACZ_TAB = "click 645 30", PISTOLS = "click 210 52", CELL1 = "click 140 80", BUY = "click 612 280";

    @TempDir
    Path world;

    private String screen(Session s) {
        return s.run("screen " + world.resolve("frame.png"));
    }

    /** Opens the shop; the first time in a world waits for the timed hand-over and returns the screens seen. */
    private List<String> openShop(Session s) {
        List<String> seen = new ArrayList<>();
        s.run("/dayxshop");
        // Up to 60 rounds of "wait 100" until ShopScreen shows; each round records the current
        // screen's simple name, or "none" when no screen is open.
        for (int i = 0; i < 60 && !(s.minecraft().screen instanceof ShopScreen); i++) {
            String name = s.minecraft().screen == null ? "none" : s.minecraft().screen.getClass().getSimpleName();
            // Only a change from the last entry is added, so the list is the sequence of distinct
            // screens, not one entry per wait.
            if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(name)) seen.add(name);
            s.run("wait 100");
        }
        // The last entry is whatever screen is open when the loop ends.
        seen.add(s.minecraft().screen.getClass().getSimpleName());
        return seen;
    }

    @Test
    void taczCountsAsLoadedFromTheModList() throws Exception {
        Session s = Session.start(world, true);
        try {
            assertTrue(ModList.get().isLoaded("tacz"));
            assertTrue(TaczIntegration.isTaczLoaded());
            openShop(s);
            assertTrue(screen(s).contains("TACZ Shop"));
        } finally {
            s.close();
        }
    }

    @Test
    void gunScanReadsTheCreativeTabsClassesGunsAndFallsBackToTheFixedList() throws Exception {
        Session s = Session.start(world, true);
        try {
            openShop(s);
            // After the shop opened, the scan has read the pack's creative tab, and its ids equal
            // the tab's GUN_IDS.
            assertEquals(ModCreativeTabs.GUN_IDS, TaczGunClassifier.getScannedGunIds());
            assertEquals(ModCreativeTabs.GUN_IDS, TaczIntegration.getAllGunIds());
            String[][] classes = {{"tacz:glock_17", "pistol"}, {"tacz:ak47", "rifle"}, {"tacz:ai_awp", "sniper"},
                {"tacz:hk_mp5a5", "smg"}, {"tacz:m870", "shotgun"}, {"tacz:rpk", "machinegun"}, {"tacz:flare_gun", "other"},
                {"tacz:gun/SCAR_H", "rifle"}, {"tacz:mk14", "sniper"}, {"tacz:m249", "machinegun"}};
            for (String[] c : classes) assertEquals(c[1], TaczGunClassifier.classifyGun(c[0]), c[0]);

            // No tab to read: the scan finds nothing and the fixed list of 48 ids is used.
            Field tabs = TaczGunClassifier.class.getDeclaredField("taczTabs");
            Field ids = TaczGunClassifier.class.getDeclaredField("scannedGunIds");
            Field scanned = TaczGunClassifier.class.getDeclaredField("gunIdsScanned");
            for (Field f : new Field[] {tabs, ids, scanned}) f.setAccessible(true);
            Object oldTabs = tabs.get(null), oldIds = ids.get(null);
            tabs.set(null, new ArrayList<>());
            ids.set(null, new ArrayList<>());
            scanned.set(null, false);
            try {
                List<String> fallback = TaczIntegration.getAllGunIds();
                assertEquals(48, fallback.size());
                assertTrue(fallback.contains("tacz:timeless50") && !fallback.contains("tacz:flare_gun"));
            } finally {
                tabs.set(null, oldTabs);
                ids.set(null, oldIds);
                // Marking the scan as done keeps later calls on the restored ids instead of
                // scanning again.
                scanned.set(null, true);
            }
        } finally {
            s.close();
        }
    }

    @Test
    void stacksCarryTheirTaczNbtAndUnknownIdsGiveEmptyStacks() throws Exception {
        Session s = Session.start(world, true);
        try {
            ItemStack gun = TaczIntegration.createGunStack("tacz:ak47");
            assertEquals("tacz:modern_kinetic_gun", ForgeRegistries.ITEMS.getKey(gun.m_41720_()).toString());
            CompoundTag tag = gun.m_41783_();
            assertEquals("tacz:ak47", tag.m_128461_("GunId"));
            assertEquals("SEMI", tag.m_128461_("GunFireMode"));
            assertEquals(0, tag.m_128451_("GunCurrentAmmoCount"));
            assertFalse(tag.m_128471_("HasBulletInBarrel"));
            // Each gun gets its own fire mode in GunFireMode: rpk AUTO, b93r BURST, ak47 SEMI.
            assertEquals("AUTO", TaczIntegration.createGunStack("tacz:rpk").m_41783_().m_128461_("GunFireMode"));
            assertEquals("BURST", TaczIntegration.createGunStack("tacz:b93r").m_41783_().m_128461_("GunFireMode"));

            ItemStack ammo = TaczIntegration.createAmmoStack("tacz:9mm", 5);
            assertEquals(5, ammo.m_41613_());
            assertEquals("tacz:9mm", ammo.m_41783_().m_128461_("AmmoId"));
            ItemStack attachment = TaczIntegration.createAttachmentStack("tacz:grip_rk0");
            assertEquals("tacz:grip_rk0", attachment.m_41783_().m_128461_("AttachmentId"));
            assertEquals("Grip Rk0", attachment.m_41786_().getString());

            // Ids the gun pack does not define (malformed, or of another kind) are named "Unknown ..." and dropped.
            assertTrue(TaczIntegration.createGunStack("tacz:gun/SCAR_H").m_41619_());
            assertTrue(TaczIntegration.createAmmoStack("tacz:7.62x54", 1).m_41619_());
            assertTrue(TaczIntegration.createAttachmentStack("tacz:9mm").m_41619_());
        } finally {
            s.close();
        }
    }

    @Test
    void firstShopOpenHandsOverThenTheTaczTabListsFiltersAndSellsGuns() throws Exception {
        Session s = Session.start(world, true);
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        // The old price is kept so the finally block can restore it on the shared config.
        int pistolPrice = config.taczPistolPrice;
        try {
            config.taczPistolPrice = 321;
            s.run("/dayxcoins set Dev 1000");
            // Only the first open in a world shows ShopInitScreen and the creative inventory
            // before the shop; the next open goes straight to ShopScreen.
            assertEquals(List.of("ShopInitScreen", "CreativeModeInventoryScreen", "ShopScreen"), openShop(s));
            s.run("esc");
            s.run("/dayxshop");
            assertInstanceOf(ShopScreen.class, s.minecraft().screen);

            s.run(TACZ_TAB);
            String frame = screen(s);
            // Every gun, ammo and attachment of the pack is listed, more than the 40 cells of one page.
            int listed = ModCreativeTabs.GUN_IDS.size() + ModCreativeTabs.AMMO_IDS.size() + ModCreativeTabs.ATTACHMENT_IDS.size();
            assertTrue(listed > 40 && frame.contains(listed + " items") && frame.contains("Ak47") && frame.contains("321💰"), frame);
            // A click on the search box focuses it, not a category button scrolled out of the strip's view.
            s.run("click 612 53");
            s.run("type awp");
            frame = screen(s);
            assertTrue(frame.contains("1 items") && frame.contains("Ai Awp"), frame);
            // Three backspaces remove "awp", restoring the full list.
            for (int i = 0; i < 3; i++) s.run("key backspace");
            // The wheel over the list moves it a row; dragging its bar to the bottom shows the last entries.
            s.run("scroll 300 150 -1");
            frame = screen(s);
            assertTrue(!frame.contains("Glock 17") && frame.contains("Minigun"), frame);
            s.run("drag 484 70 484 295");
            assertTrue(screen(s).contains("Bayonet M9"));
            s.run(PISTOLS);
            frame = screen(s);
            assertTrue(frame.contains("9 items") && frame.contains("Glock 17") && !frame.contains("Ak47"), frame);
            s.run(CELL1);
            // The price set above, 321, is charged, leaving 679 of the 1000.
            assertTrue(s.run(BUY).contains("<Dev sees> Bought 1 x Glock 17 for 321 coins."));
            ItemStack bought = s.player().getInventory().m_8020_(0);
            assertEquals("tacz:modern_kinetic_gun", ForgeRegistries.ITEMS.getKey(bought.m_41720_()).toString());
            assertEquals("tacz:glock_17", bought.m_41783_().m_128461_("GunId"));
            // All guns are one item: under the Ak47's entry (1000) the Glock is no match; under its own it pays 321.
            ModNetwork.INSTANCE.sendToServer(new SellItemPacket(ModCreativeTabs.GUN_IDS.indexOf("tacz:ak47"), 1, false));
            assertTrue(s.run("tick").contains("You have no such item to sell."));
            ModNetwork.INSTANCE.sendToServer(new SellItemPacket(ModCreativeTabs.GUN_IDS.indexOf("tacz:glock_17"), 1, false));
            assertTrue(s.run("tick").contains("Sold 1 x Glock 17 for 321 coins."));
            // Selling the Glock back for 321 returns the balance to 1000.
            assertEquals(1000, PlayerShopData.getCoins(s.player()));

            // The category strip shows five buttons: the wheel, then a drag of its bar, bring hidden ones into reach.
            s.run("scroll 200 50 -1");
            s.run("click 430 52");
            frame = screen(s);
            assertTrue(frame.contains("6 items") && frame.contains("Spas12"), frame);
            s.run("drag 200 63 460 63");
            s.run("click 420 52");
            frame = screen(s);
            assertTrue(frame.contains(ModCreativeTabs.ATTACHMENT_IDS.size() + " items") && frame.contains("Sight T1"), frame);
        } finally {
            // Restored before close, so later tests see the default pistol price.
            config.taczPistolPrice = pistolPrice;
            s.close();
        }
    }

    @Test
    void configScreenHasTheTaczTab() throws Exception {
        Session s = Session.start(world, true);
        try {
            s.run("mods");
            assertTrue(screen(s).contains("TACZ Integration"));
        } finally {
            s.close();
        }
    }

    @Test
    void loginNamesTheGunPacksFound() throws Exception {
        // Separate subfolders "a" and "b" give each login its own new world.
        Session s = Session.start(world.resolve("a"), true);
        String out = s.startOutput();
        s.close();
        // TACZ itself counts as detected but is not reported as a gun pack.
        assertTrue(out.contains("TACZ detected: guns are available in the shop.")
            && out.contains("Gun damage grows with the danger level.") && !out.contains("Gun pack detected: tacz"), out);

        // A mod whose items are guns joins the mod list: the next login names it.
        List<String> mods = new ArrayList<>();
        for (IModInfo info : ModList.get().getMods()) mods.add(info.getModId());
        List<String> withPack = new ArrayList<>(mods);
        withPack.add("modern_arms");
        // The extra mod id and an item under its namespace make the next start see a gun pack; the
        // finally block restores the old mod list.
        ModList.setLoadedMods(withPack.toArray(new String[0]));
        ForgeRegistries.ITEMS.register("modern_arms:assault_rifle", new Item(new Item.Properties()));
        try {
            s = Session.start(world.resolve("b"), true);
            s.close();
            assertTrue(s.startOutput().contains("<Dev sees> Gun pack detected: modern_arms"), s.startOutput());
        } finally {
            ModList.setLoadedMods(mods.toArray(new String[0]));
        }
    }

    /** Issue 8, job 9: a TACZ bullet's damage grows by the configured percentage per danger level. */
    @Test
    void bulletDamageGrowsWithTheDangerLevel() throws Exception {
        Session s = Session.start(world, true);
        try {
            s.run("/dayx_level 3");
            s.player().getInventory().m_6836_(0, TaczIntegration.createGunStack("tacz:ak47"));
            s.run("hold 0");
            // Two zombies, one at (0.5, 6.5) for the bullet and one at (4.5, 0.5) for a hand-dealt
            // baseline hit.
            s.run("summon zombie 0.5 64 6.5");
            s.run("summon zombie 4.5 64 0.5");
            LivingEntity shot = nearest(s, 0.5, 6.5), hit = nearest(s, 4.5, 0.5);
            assertTrue(s.run("use").contains("CONSUME"));
            s.run("tick 2");
            // A 5-damage player attack on the second zombie gives the loss that the bullet's loss
            // is compared with.
            hit.hurt(s.level().m_269111_().m_269075_(s.player()), 5.0f);
            float bulletLoss = shot.m_21233_() - shot.m_21223_(), otherLoss = hit.m_21233_() - hit.m_21223_();
            assertTrue(otherLoss > 0);
            // 10 % per level (the default) at level 3: 1.3 times what the same 5 damage does otherwise.
            assertEquals(1.3f * otherLoss, bulletLoss, 1e-3);
        } finally {
            s.close();
        }
    }

    private static LivingEntity nearest(Session s, double x, double z) {
        for (Entity e : s.level().liveEntities()) {
            // Only a living entity other than the player, whose m_20275_ to (x, 64, z) is under
            // 0.01, counts; if none does, an AssertionError names the point.
            if (e instanceof LivingEntity l && e != s.player() && e.m_20275_(x, 64, z) < 0.01) return l;
        }
        throw new AssertionError("nothing at " + x + ", " + z);
    }
}
