/*
 * Builds TACZ item stacks and ID lists for the shop, and every public method first checks whether
 * the tacz mod is loaded. Each create method looks up one fixed registry item and writes the
 * requested ID into its tag. It then rejects the stack if its display name looks unresolved,
 * returning the same ItemStack constant used for every other failure. Gun IDs come from
 * TaczGunClassifier's scan when it yields any, otherwise from a built-in list; ammo and attachment
 * IDs come only from built-in lists. The loaded flag is cached after the first check and shared by
 * all methods.
 */
package net.dornelix.dayx.util;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * TACZの商品リスト管理クラス
 */
public class TaczIntegration {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String TACZ_MODID = "tacz";

    // TACZのアイテムID
    private static final String GUN_ITEM_ID = "tacz:modern_kinetic_gun";
    private static final String AMMO_ITEM_ID = "tacz:ammo";
    private static final String ATTACHMENT_ITEM_ID = "tacz:attachment";

    /**
     * Left null until the first isTaczLoaded call, then holds that answer for the life of the
     * class, so in the usual case the mod list is queried and logged once.
     */
    private static Boolean taczLoaded = null;

    /**
     * TACZが導入されているかチェック
     */
    public static boolean isTaczLoaded() {
        // The first call decides, and a later change in loaded mods is never seen.
        if (taczLoaded == null) {
            taczLoaded = ModList.get().isLoaded(TACZ_MODID);
            if (taczLoaded) {
                LOGGER.info("[TaczIntegration] TACZ detected, enabling TACZ shop items");
            } else {
                LOGGER.info("[TaczIntegration] TACZ not detected, skipping TACZ shop items");
            }
        }
        return taczLoaded;
    }

    /**
     * TACZの武器アイテムを生成
     */
    public static ItemStack createGunStack(String gunId) {
        // Every failure path returns the same ItemStack constant rather than null, so callers can
        // handle each failure the same way.
        if (!isTaczLoaded()) {
            return ItemStack.f_41583_;
        }

        // All guns share this one registry item, and the actual weapon is chosen only by the GunId
        // tag written below. A null lookup therefore means the mod's item is absent, not that
        // gunId is unknown.
        Item gunItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation(GUN_ITEM_ID));
        if (gunItem == null) {
            LOGGER.warn("[TaczIntegration] Gun item not found: {}", GUN_ITEM_ID);
            return ItemStack.f_41583_;
        }

        ItemStack stack = new ItemStack(gunItem);
        // The tag taken from the new stack is filled in place, and the set call below stores it
        // back on the stack.
        CompoundTag tag = stack.m_41784_();
        
        // TACZのNBT構造に従って設定
        tag.m_128359_("GunId", gunId);
        
        // GunFireModeを設定（デフォルトは武器タイプに応じて）
        String defaultFireMode = getDefaultFireMode(gunId);
        // For example, tacz:glock_18 gives AUTO, tacz:b93r gives BURST and tacz:m1911 gives SEMI.
        tag.m_128359_("GunFireMode", defaultFireMode);
        
        // その他の必要なNBT
        tag.m_128405_("GunCurrentAmmoCount", 0);
        // A new gun starts with an empty magazine (count 0) and no round in the barrel.
        tag.m_128379_("HasBulletInBarrel", false);
        
        // The tag is stored before the display name is read, so the check below sees the stack
        // with its GunId.
        stack.m_41751_(tag);

        // アイテム名を確認して無効なIDを弾く
        String displayName = stack.m_41786_().getString();
        // A stack is discarded if its name contains Unknown, if its name equals the raw key
        // item.tacz.modern_kinetic_gun, or if its item equals the compared Items constant. The
        // Unknown test is a plain substring match, so any name containing that word is rejected.
        if (displayName.contains("Unknown") || displayName.equals("item.tacz.modern_kinetic_gun") || stack.m_41720_() == Items.f_41852_) {
            LOGGER.warn("[TaczIntegration] ✗ Invalid gun ID: {} (display name: {})", gunId, displayName);
            return ItemStack.f_41583_;
        }
        
        // Logged at info for each stack built, so bulk shop setup writes one line per gun.
        LOGGER.info("[TaczIntegration] ✓ Created gun stack - GunId: {}, FireMode: {}, name: {}", 
            gunId, defaultFireMode, displayName);
        return stack;
    }
    
    /**
     * 武器IDに応じたデフォルトの射撃モードを取得
     */
    private static String getDefaultFireMode(String gunId) {
        // A null gunId throws here, and the exception leaves createGunStack. Matching is by
        // substring, so tacz:glock_17 does not contain glock_18 and gets SEMI, while any ID that
        // contains uzi gets AUTO.
        String lowerGunId = gunId.toLowerCase();
        
        // フルオート系
        if (lowerGunId.contains("glock_18") || lowerGunId.contains("uzi") || 
            lowerGunId.contains("p90") || lowerGunId.contains("vector45") ||
            lowerGunId.contains("hk_mp5a5") || lowerGunId.contains("ump45") ||
            lowerGunId.contains("m249") || lowerGunId.contains("rpk") ||
            lowerGunId.contains("minigun") || lowerGunId.contains("fn_evolys") ||
            lowerGunId.contains("aa12")) {
            // This check runs before the BURST check, so an ID matching both lists gets AUTO.
            return "AUTO";
        }
        
        // バースト系
        if (lowerGunId.contains("b93r")) {
            // Only IDs that match no AUTO fragment and contain b93r reach this; anything else
            // falls through to SEMI.
            return "BURST";
        }
        
        // デフォルトはセミオート
        return "SEMI";
    }

    /**
     * TACZの弾薬アイテムを生成
     */
    public static ItemStack createAmmoStack(String ammoId, int count) {
        if (!isTaczLoaded()) {
            return ItemStack.f_41583_;
        }

        Item ammoItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation(AMMO_ITEM_ID));
        if (ammoItem == null) {
            LOGGER.warn("[TaczIntegration] Ammo item not found: {}", AMMO_ITEM_ID);
            return ItemStack.f_41583_;
        }

        // count is passed straight to the constructor without any check here, so zero or values
        // above the stack limit arrive as given.
        ItemStack stack = new ItemStack(ammoItem, count);
        CompoundTag tag = stack.m_41784_();
        
        // TACZのNBT構造に従って設定
        tag.m_128359_("AmmoId", ammoId);
        
        stack.m_41751_(tag);

        // アイテム名を確認して無効なIDを弾く
        String displayName = stack.m_41786_().getString();
        // Same name-based rejection as for guns, compared against the ammo translation key. The
        // count is logged only when the stack is accepted.
        if (displayName.contains("Unknown") || displayName.equals("item.tacz.ammo") || stack.m_41720_() == Items.f_41852_) {
            LOGGER.warn("[TaczIntegration] ✗ Invalid ammo ID: {} (display name: {})", ammoId, displayName);
            return ItemStack.f_41583_;
        }
        
        LOGGER.info("[TaczIntegration] ✓ Created ammo stack - AmmoId: {}, count: {}, name: {}", 
            ammoId, count, displayName);
        return stack;
    }

    /**
     * TACZのアタッチメントアイテムを生成
     */
    public static ItemStack createAttachmentStack(String attachmentId) {
        if (!isTaczLoaded()) {
            return ItemStack.f_41583_;
        }

        Item attachmentItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation(ATTACHMENT_ITEM_ID));
        if (attachmentItem == null) {
            LOGGER.warn("[TaczIntegration] Attachment item not found: {}", ATTACHMENT_ITEM_ID);
            return ItemStack.f_41583_;
        }

        // Attachments follow the ammo pattern of one shared item plus an ID tag, but they take no
        // count, so the stack holds a single item.
        ItemStack stack = new ItemStack(attachmentItem);
        CompoundTag tag = stack.m_41784_();
        
        // TACZのNBT構造に従って設定
        tag.m_128359_("AttachmentId", attachmentId);
        
        stack.m_41751_(tag);

        // アイテム名を確認して無効なIDを弾く
        String displayName = stack.m_41786_().getString();
        // Same three rejection tests, with the attachment translation key.
        if (displayName.contains("Unknown") || displayName.equals("item.tacz.attachment") || stack.m_41720_() == Items.f_41852_) {
            LOGGER.warn("[TaczIntegration] ✗ Invalid attachment ID: {} (display name: {})", attachmentId, displayName);
            return ItemStack.f_41583_;
        }
        
        LOGGER.info("[TaczIntegration] ✓ Created attachment stack - AttachmentId: {}, name: {}", 
            attachmentId, displayName);
        return stack;
    }

    /**
     * すべての利用可能な武器IDを取得
     * Creative Tabの自動スキャンをメインにして、ハードコードリストをフォールバックとして使用
     */
    public static List<String> getAllGunIds() {
        List<String> gunIds = new ArrayList<>();
        
        // An empty list is returned when tacz is absent, and the hardcoded list is not used.
        if (!isTaczLoaded()) {
            return gunIds;
        }
        
        // まずCreative Tabから動的にスキャンを試みる
        try {
            // initialize is called on every call to this method, and the scanned IDs are copied
            // into a fresh list rather than handing back the classifier's list.
            TaczGunClassifier.initialize();
            List<String> scannedIds = TaczGunClassifier.getScannedGunIds();
            
            // スキャンが成功した場合はそのまま返す
            if (!scannedIds.isEmpty()) {
                LOGGER.info("[TaczIntegration] Using {} dynamically scanned gun IDs from creative tabs", scannedIds.size());
                gunIds.addAll(scannedIds);
                // Scanned IDs fully replace the hardcoded list and are never merged with it.
                return gunIds;
            }
        } catch (Exception e) {
            // Only Exception is caught, so Errors still propagate. A thrown exception and an empty
            // scan both end at the hardcoded list.
            LOGGER.warn("[TaczIntegration] Failed to get scanned gun IDs, falling back to hardcoded list", e);
        }
        
        // フォールバック: ハードコードされたリストを使用
        LOGGER.info("[TaczIntegration] Using hardcoded gun ID list as fallback");
        return getAllGunIdsHardcoded();
    }
    
    /**
     * ハードコードされた武器リスト（フォールバック用）
     */
    private static List<String> getAllGunIdsHardcoded() {
        List<String> gunIds = new ArrayList<>();
        
        // From getAllGunIds this is already true. The check repeats the guard so the method
        // returns an empty list on its own when tacz is absent.
        if (!isTaczLoaded()) {
            return gunIds;
        }

        // ピストル系
        gunIds.add("tacz:glock_17");
        // Callers receive the IDs in this order, and the list is not deduplicated.
        gunIds.add("tacz:glock_18");
        gunIds.add("tacz:m1911");
        gunIds.add("tacz:cz75");
        gunIds.add("tacz:deagle");
        gunIds.add("tacz:deagle_golden");
        gunIds.add("tacz:p320");
        gunIds.add("tacz:b93r");
        
        // アサルトライフル系
        gunIds.add("tacz:ak47");
        gunIds.add("tacz:m4a1");
        gunIds.add("tacz:m16a1");
        gunIds.add("tacz:m16a4");
        gunIds.add("tacz:hk_g3");
        gunIds.add("tacz:sks_tactical");
        gunIds.add("tacz:scar_h");
        gunIds.add("tacz:scar_l");
        gunIds.add("tacz:hk416d");
        gunIds.add("tacz:mk14");
        gunIds.add("tacz:aug");
        gunIds.add("tacz:type_81");
        gunIds.add("tacz:qbz_95");
        gunIds.add("tacz:g36k");
        gunIds.add("tacz:spr15hb");
        gunIds.add("tacz:springfield1873");
        gunIds.add("tacz:qbz_191");
        gunIds.add("tacz:fn_fal");
        
        // スナイパーライフル系
        gunIds.add("tacz:ai_awp");
        gunIds.add("tacz:m95");
        gunIds.add("tacz:m107");
        gunIds.add("tacz:m700");
        
        // サブマシンガン系
        gunIds.add("tacz:hk_mp5a5");
        gunIds.add("tacz:ump45");
        gunIds.add("tacz:vector45");
        gunIds.add("tacz:p90");
        gunIds.add("tacz:uzi");
        
        // ショットガン系
        gunIds.add("tacz:m870");
        gunIds.add("tacz:m1014");
        gunIds.add("tacz:db_long");
        gunIds.add("tacz:db_short");
        gunIds.add("tacz:aa12");
        gunIds.add("tacz:spas12");
        
        // その他
        gunIds.add("tacz:m249");
        gunIds.add("tacz:rpk");
        gunIds.add("tacz:minigun");
        gunIds.add("tacz:fn_evolys");
        gunIds.add("tacz:rpg7");
        gunIds.add("tacz:m320");
        gunIds.add("tacz:timeless50");

        // Logs 48, the number of entries added above.
        LOGGER.info("[TaczIntegration] Loaded {} gun IDs", gunIds.size());
        return gunIds;
    }

    /**
     * すべての弾薬IDを取得
     */
    public static List<String> getAllAmmoIds() {
        // Ammo has no scanned source. These strings are not checked against the registry here, and
        // any the mod does not recognise are filtered out only when createAmmoStack builds a
        // stack.
        List<String> ammoIds = new ArrayList<>();
        
        if (!isTaczLoaded()) {
            return ammoIds;
        }

        // ピストル弾系
        ammoIds.add("tacz:9mm");
        ammoIds.add("tacz:45acp");
        ammoIds.add("tacz:357mag");
        ammoIds.add("tacz:50ae");
        
        // ライフル弾系
        ammoIds.add("tacz:762x25");
        ammoIds.add("tacz:556x45");
        ammoIds.add("tacz:762x39");
        ammoIds.add("tacz:7.62x54");
        ammoIds.add("tacz:308");
        ammoIds.add("tacz:30_06");
        ammoIds.add("tacz:58x42");
        ammoIds.add("tacz:68x51fury");
        ammoIds.add("tacz:46x30");
        ammoIds.add("tacz:545x39");
        
        // スナイパー弾系
        ammoIds.add("tacz:338");
        ammoIds.add("tacz:50bmg");
        
        // ショットガン弾系
        ammoIds.add("tacz:12g");
        
        // ロケット弾系
        ammoIds.add("tacz:rpg_rocket");
        ammoIds.add("tacz:40mm");

        // Logs 19, the number of entries added above.
        LOGGER.info("[TaczIntegration] Loaded {} ammo IDs", ammoIds.size());
        return ammoIds;
    }

    /**
     * すべてのアタッチメントIDを取得
     */
    public static List<String> getAllAttachmentIds() {
        // Like ammo, attachment IDs come only from this list and are validated only when
        // createAttachmentStack builds a stack from them.
        List<String> attachmentIds = new ArrayList<>();
        
        if (!isTaczLoaded()) {
            return attachmentIds;
        }

        // サイト系
        attachmentIds.add("tacz:sight_sro_dot");
        attachmentIds.add("tacz:sight_rmr_dot");
        attachmentIds.add("tacz:sight_552");
        attachmentIds.add("tacz:sight_uh1");
        attachmentIds.add("tacz:sight_exp3");
        attachmentIds.add("tacz:sight_coyote");
        attachmentIds.add("tacz:sight_t1");
        attachmentIds.add("tacz:sight_t2");
        attachmentIds.add("tacz:sight_acro_pistol");
        attachmentIds.add("tacz:sight_acro_rifle");
        attachmentIds.add("tacz:sight_fastfire_pistol");
        attachmentIds.add("tacz:sight_fastfire_rifle");
        attachmentIds.add("tacz:sight_deltapoint_pistol");
        attachmentIds.add("tacz:sight_deltapoint_rifle");
        attachmentIds.add("tacz:sight_okp7");
        attachmentIds.add("tacz:sight_srs_02");
        attachmentIds.add("tacz:sight_pk06_pistol");
        attachmentIds.add("tacz:sight_pk06_rifle");
        
        // スコープ系
        attachmentIds.add("tacz:scope_lpvo_1_6");
        attachmentIds.add("tacz:scope_vudu");
        attachmentIds.add("tacz:scope_elcan_4x");
        attachmentIds.add("tacz:scope_acog_ta31");
        attachmentIds.add("tacz:scope_hamr");
        attachmentIds.add("tacz:scope_standard_8x");
        attachmentIds.add("tacz:scope_contender");
        attachmentIds.add("tacz:scope_retro_2x");
        attachmentIds.add("tacz:scope_aug_default");
        attachmentIds.add("tacz:scope_mk5hd");
        attachmentIds.add("tacz:scope_1873_6x");
        attachmentIds.add("tacz:scope_qmk152");
        
        // マズル系
        attachmentIds.add("tacz:muzzle_brake_cyclone_d2");
        attachmentIds.add("tacz:muzzle_brake_pioneer");
        attachmentIds.add("tacz:muzzle_brake_cthulhu");
        attachmentIds.add("tacz:muzzle_brake_trex");
        attachmentIds.add("tacz:muzzle_brake_timeless50");
        attachmentIds.add("tacz:muzzle_compensator_trident");
        attachmentIds.add("tacz:muzzle_silencer_ursus");
        attachmentIds.add("tacz:muzzle_silencer_phantom_s1");
        attachmentIds.add("tacz:muzzle_silencer_knight_qd");
        attachmentIds.add("tacz:muzzle_silencer_mirage");
        attachmentIds.add("tacz:muzzle_silencer_ptilopsis");
        attachmentIds.add("tacz:muzzle_silencer_vulture");
        attachmentIds.add("tacz:muzzle_brake_mastiff_sg");
        attachmentIds.add("tacz:muzzle_choke_sg");
        attachmentIds.add("tacz:muzzle_silencer_sg");
        attachmentIds.add("tacz:muzzle_duckbill_sg");
        
        // グリップ系
        attachmentIds.add("tacz:grip_magpul_afg_2");
        attachmentIds.add("tacz:grip_vertical_talon");
        attachmentIds.add("tacz:grip_vertical_military");
        attachmentIds.add("tacz:grip_vertical_ranger");
        attachmentIds.add("tacz:grip_osovets_black");
        attachmentIds.add("tacz:grip_rk0");
        attachmentIds.add("tacz:grip_rk6");
        attachmentIds.add("tacz:grip_rk1_b25u");
        attachmentIds.add("tacz:grip_cobra");
        attachmentIds.add("tacz:grip_td");
        attachmentIds.add("tacz:grip_se_5");
        attachmentIds.add("tacz:grip_cqr");
        
        // ストック系
        attachmentIds.add("tacz:stock_sba3");
        attachmentIds.add("tacz:stock_carbon_bone_c5");
        attachmentIds.add("tacz:stock_tactical_ar");
        attachmentIds.add("tacz:stock_militech_b5");
        attachmentIds.add("tacz:stock_hk_slim_line");
        attachmentIds.add("tacz:stock_ak12");
        attachmentIds.add("tacz:stock_moe");
        attachmentIds.add("tacz:stock_ripstock");
        attachmentIds.add("tacz:stock_m4ss");
        attachmentIds.add("tacz:oem_stock_heavy");
        attachmentIds.add("tacz:oem_stock_light");
        attachmentIds.add("tacz:oem_stock_tactical");
        attachmentIds.add("tacz:stock_heavy_spas_12");
        attachmentIds.add("tacz:stock_tactical_spas_12");
        
        // マガジン系
        attachmentIds.add("tacz:extended_mag_1");
        attachmentIds.add("tacz:extended_mag_2");
        attachmentIds.add("tacz:extended_mag_3");
        attachmentIds.add("tacz:light_extended_mag_1");
        attachmentIds.add("tacz:light_extended_mag_2");
        attachmentIds.add("tacz:light_extended_mag_3");
        attachmentIds.add("tacz:sniper_extended_mag_1");
        attachmentIds.add("tacz:sniper_extended_mag_2");
        attachmentIds.add("tacz:sniper_extended_mag_3");
        attachmentIds.add("tacz:shotgun_extended_mag_1");
        attachmentIds.add("tacz:shotgun_extended_mag_2");
        attachmentIds.add("tacz:shotgun_extended_mag_3");
        
        // レーザー系
        attachmentIds.add("tacz:laser_compact");
        attachmentIds.add("tacz:laser_lopro");
        attachmentIds.add("tacz:laser_nightstick");
        
        // アモ系
        attachmentIds.add("tacz:ammo_mod_fmj");
        attachmentIds.add("tacz:ammo_mod_he");
        attachmentIds.add("tacz:ammo_mod_hp");
        attachmentIds.add("tacz:ammo_mod_i");
        attachmentIds.add("tacz:ammo_mod_slug");
        
        // その他
        attachmentIds.add("tacz:bayonet_6h3");
        attachmentIds.add("tacz:bayonet_m9");

        // Logs 94, the number of entries added above.
        LOGGER.info("[TaczIntegration] Loaded {} attachment IDs", attachmentIds.size());
        return attachmentIds;
    }
    
    /**
     * TACZのショップ商品を手動で初期化
     */
    public static void initializeTaczShopItems() {
        // Runs the same scan that getAllGunIds triggers, but only logs the outcome. Unlike
        // getAllGunIds, it does not catch exceptions from the classifier, so they reach the
        // caller.
        if (isTaczLoaded()) {
            LOGGER.info("[TaczIntegration] Manually initializing TACZ shop items...");
            // TaczGunClassifierを初期化してTACZのクリエイティブタブから武器をスキャン
            TaczGunClassifier.initialize();
            
            // スキャンされた武器数を確認
            List<String> scannedIds = TaczGunClassifier.getScannedGunIds();
            // An empty scan is only warned about here; the switch to the hardcoded list happens
            // later, inside getAllGunIds.
            if (!scannedIds.isEmpty()) {
                LOGGER.info("[TaczIntegration] Successfully initialized {} TACZ guns from creative tabs", scannedIds.size());
            } else {
                LOGGER.warn("[TaczIntegration] Failed to scan guns from tabs, will use hardcoded list as fallback");
            }
        }
    }
}
