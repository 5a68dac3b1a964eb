/*
 * Finds the TACZ creative tabs by reflection, collects gun ids from the gun items listed in those
 * tabs, and sorts gun ids into categories such as pistol, rifle or sniper. initialize must run
 * first: it fills the tab list that both the gun id scan and the tab check in classifyGun depend
 * on, and it marks the class initialized even when loading fails. getScannedGunIds scans lazily on
 * its first call after initialize and retries once if nothing was found. classifyGun combines the
 * tab check with keyword rules and caches each answer by id, and all of this state is static and
 * unsynchronized.
 */
package net.dornelix.dayx.util;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * 这个类的核心功能是：
 * 遍历TACZ的CreativeTabs来获取所有枪械ID，并将枪械分类到对应的枪械类型（pistol, rifle, sniper等）。
 */
public class TaczGunClassifier {

    private static final Logger LOGGER = LogUtils.getLogger();
    
    /**
     * Looked up with Class.forName; if it is absent, initialize leaves the tab list empty and
     * classification relies on keyword rules alone.
     */
    private static final String TACZ_CREATIVE_TABS_CLASS = "com.tacz.guns.init.ModCreativeTabs";
    

    /**
     * Gun id to category; entries stay until clearCache, so a later initialize or scan does not
     * change an answer already stored.
     */
    private static final Map<String, String> classificationCache = new HashMap<>();
    

    /**
     * Set by every path through initialize, successful or not, and never reset, so a failed load
     * is not retried.
     */
    private static boolean initialized = false;
    

    /**
     * Tabs loaded by initialize in the order getDeclaredFields returned their fields; when empty,
     * both the scan and the tab check are skipped.
     */
    private static List<CreativeModeTab> taczTabs = new ArrayList<>();

    private static final Map<String, String> tabNameToCategory = new HashMap<>();
    
    // 扫描到的枪械ID（首次查询时收集）
    private static List<String> scannedGunIds = new ArrayList<>();
    /**
     * gunIdsScanned turns true only once a scan has finished its tab loop, even if it found
     * nothing; rescanAttempted limits the empty-result retry in getScannedGunIds to one.
     */
    private static boolean gunIdsScanned = false;
    private static boolean rescanAttempted = false;
    
    static {

        tabNameToCategory.put("ammo", "ammo");
        tabNameToCategory.put("attachment", "attachment");
        tabNameToCategory.put("gun", "gun");
    }
    
    /**
     * 初始化分类器：加载TACZ的CreativeTabs
     */
    public static void initialize() {
        if (initialized) {
            return;
        }
        

        // Without TACZ the classifier still counts as initialized, with no tabs, so classifyGun
        // goes straight to the keyword rules.
        if (!TaczIntegration.isTaczLoaded()) {
            LOGGER.warn("[TaczGunClassifier] TACZ not loaded, classifier disabled");
            initialized = true;
            return;
        }
        
        try {
            LOGGER.info("[TaczGunClassifier] Initializing TACZ gun classifier...");

            Class<?> creativeTabsClass = Class.forName(TACZ_CREATIVE_TABS_CLASS);
            LOGGER.info("[TaczGunClassifier] Found TACZ CreativeTabs class: {}", creativeTabsClass.getName());
            

            Field[] allFields = creativeTabsClass.getDeclaredFields();
            LOGGER.info("[TaczGunClassifier] Total fields in ModCreativeTabs: {}", allFields.length);
            

            for (Field field : allFields) {
                LOGGER.debug("[TaczGunClassifier] Field: {} - Type: {} - Modifiers: {}", 
                    field.getName(), 
                    field.getType().getName(),
                    Modifier.toString(field.getModifiers()));
            }

            for (Field field : allFields) {
                String fieldType = field.getType().getName();
                

                // The match is on the type name, so any field whose type name contains
                // RegistryObject is tried; get() is then called reflectively and only
                // CreativeModeTab results are kept.
                if (fieldType.contains("RegistryObject")) {
                    try {
                        field.setAccessible(true);
                        // The null receiver reads a static field; an instance field makes this
                        // throw, and the catch below logs it and moves on to the next field.
                        Object registryObject = field.get(null);
                        
                        if (registryObject != null) {

                            Method getMethod = registryObject.getClass().getMethod("get");
                            Object tab = getMethod.invoke(registryObject);
                            
                            if (tab instanceof CreativeModeTab) {
                                CreativeModeTab creativeTab = (CreativeModeTab) tab;
                                taczTabs.add(creativeTab);
                                LOGGER.debug("[TaczGunClassifier] Loaded tab from RegistryObject: {} -> {}", 
                                    field.getName(), 
                                    creativeTab.m_40786_().getString());
                            }
                        }
                    } catch (Exception e) {
                        LOGGER.warn("[TaczGunClassifier] Failed to load tab from field: {}", field.getName(), e);
                    }
                }
            }
            
            LOGGER.info("[TaczGunClassifier] Successfully loaded {} TACZ creative tabs", taczTabs.size());
            initialized = true;
            
        } catch (ClassNotFoundException e) {
            LOGGER.error("[TaczGunClassifier] TACZ ModCreativeTabs class not found! Falling back to naming rules.", e);
            initialized = true;
        } catch (Exception e) {
            LOGGER.error("[TaczGunClassifier] Failed to initialize TACZ classifier! Falling back to naming rules.", e);
            initialized = true;
        }
    }
    
    /**
     * 从CreativeTabs的物品列表中提取所有枪械ID
     */
    private static void scanGunIdsFromTabs() {
        // Returns without setting gunIdsScanned, so with no tabs each later getScannedGunIds call
        // tries again and gets an empty list.
        if (taczTabs.isEmpty()) {
            LOGGER.warn("[TaczGunClassifier] No TACZ tabs loaded, skipping gun ID scan");
            return;
        }
        
        LOGGER.info("[TaczGunClassifier] Scanning gun IDs from {} TACZ creative tabs...", taczTabs.size());
        
        // 模拟打开创造模式物品栏，触发getDisplayItems()的懒加载
        simulateCreativeInventoryOpen();
        
        try {
            int totalGunsFound = 0;
            for (CreativeModeTab tab : taczTabs) {
                try {

                    String tabName = tab.m_40786_().getString();
                    LOGGER.debug("[TaczGunClassifier] Scanning tab: {}", tabName);

                    // Items come from the tab's m_260957_; an exception anywhere in one tab is
                    // caught per tab, skipping only that tab's remaining stacks.
                    Collection<ItemStack> items = tab.m_260957_();
                    
                    if (items != null && !items.isEmpty()) {
                        LOGGER.debug("[TaczGunClassifier] Tab '{}' has {} items", tabName, items.size());
                        int gunsInThisTab = 0;
                        
                        for (ItemStack stack : items) {
                            if (!stack.m_41619_()) {


                                // Only stacks of tacz:modern_kinetic_gun count; the gun id is the
                                // GunId string from the stack's tag, and a stack with no tag or an
                                // empty GunId is ignored.
                                String itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
                                
                                if (itemId.equals("tacz:modern_kinetic_gun")) {
                                    String gunId = stack.m_41783_() != null ? 
                                        stack.m_41783_().m_128461_("GunId") : null;
                                    
                                    // The contains check keeps ids unique across tabs and across a
                                    // rescan, which appends to the same list; each check is a
                                    // linear search over the ids found so far.
                                    if (gunId != null && !gunId.isEmpty() && !scannedGunIds.contains(gunId)) {
                                        scannedGunIds.add(gunId);
                                        gunsInThisTab++;
                                        totalGunsFound++;
                                        
                                        LOGGER.debug("[TaczGunClassifier] Found gun: {} in tab '{}'", gunId, tabName);
                                    }
                                }
                            }
                        }
                        
                        if (gunsInThisTab > 0) {
                            LOGGER.info("[TaczGunClassifier] Tab '{}' contains {} guns", tabName, gunsInThisTab);
                        }
                    } else {
                        LOGGER.warn("[TaczGunClassifier] Tab '{}' returned empty or null items list!", tabName);
                    }
                } catch (Exception e) {
                    LOGGER.warn("[TaczGunClassifier] Failed to scan tab: {}", tab.m_40786_().getString(), e);
                }
            }
            
            // Reached even when no gun was found, so an empty result still marks the scan done; an
            // exception caught by the outer catch leaves it unset.
            gunIdsScanned = true;
            LOGGER.info("[TaczGunClassifier] ===== Scan Complete =====");
            LOGGER.info("[TaczGunClassifier] Total scanned gun IDs: {}", scannedGunIds.size());
            
            if (scannedGunIds.isEmpty()) {
                LOGGER.error("[TaczGunClassifier] ⚠️ WARNING: No guns found! This might be because getDisplayItems() was called too early.");
                LOGGER.error("[TaczGunClassifier] ⚠️ The system will fall back to hardcoded gun ID list.");
            }
            
        } catch (Exception e) {
            LOGGER.error("[TaczGunClassifier] Failed to scan gun IDs from tabs", e);
        }
    }
    
    /**
     * 模拟打开创造模式物品栏，触发TACZ的懒加载和常量初始化
     */
    private static void simulateCreativeInventoryOpen() {
        LOGGER.info("[TaczGunClassifier] Simulating creative inventory open to trigger lazy loading...");
        
        try {
            // 获取Minecraft实例
            Minecraft mc = Minecraft.m_91087_();
            // Skipped when m_91087_ returns null or its f_91074_ field is null; the scan then
            // reads the tabs without this warm-up pass.
            if (mc == null || mc.f_91074_ == null) {
                LOGGER.warn("[TaczGunClassifier] Minecraft instance or player is null, skipping simulation");
                return;
            }
            
            // 直接尝试访问每个tab的显示物品（可能会触发懒加载）
            int initializedCount = 0;
            // Reads each tab's items once and counts the non-null results; the calling thread
            // sleeps 5 ms per tab and then 50 ms more, so three tabs block it for about 65 ms.
            for (CreativeModeTab tab : taczTabs) {
                try {
                    // 访问显示物品会触发懒加载
                    Collection<ItemStack> items = tab.m_260957_();
                    if (items != null) {
                        initializedCount++;
                        LOGGER.debug("[TaczGunClassifier] Triggered lazy load for tab: {} ({} items)", 
                            tab.m_40786_().getString(), items.size());
                    }
                    
                    // 给TACZ一些时间来初始化
                    Thread.sleep(5); // 每个标签等待5毫秒
                } catch (Exception e) {
                    LOGGER.debug("[TaczGunClassifier] Failed to trigger lazy load for tab", e);
                }
            }
            
            LOGGER.info("[TaczGunClassifier] Successfully triggered lazy loading for {} tabs", initializedCount);
            
            // 额外给一些时间让TACZ完成所有初始化
            Thread.sleep(50); // 等待50毫秒
            
        } catch (Exception e) {
            LOGGER.warn("[TaczGunClassifier] Failed to simulate creative inventory open", e);
        }
    }

    
    /**
     * 获取扫描到的所有枪械ID（供外部调用）
     */
    public static List<String> getScannedGunIds() {
        // 懒扫描：如果已初始化但还没扫描过，现在扫描
        if (initialized && !gunIdsScanned) {
            LOGGER.info("[TaczGunClassifier] Lazy scanning gun IDs from tabs...");
            scanGunIdsFromTabs();
        }

        // Still false here if initialize has not run, if no tabs were loaded, or if the scan threw
        // before finishing its loop.
        if (!gunIdsScanned) {
            LOGGER.warn("[TaczGunClassifier] Gun IDs not scanned yet, returning empty list");
            return new ArrayList<>();
        }
        

        // One retry only: the first call that sees a finished but empty scan rescans at once, and
        // rescanAttempted stops later calls from repeating it.
        if (scannedGunIds.isEmpty() && !rescanAttempted) {
            LOGGER.info("[TaczGunClassifier] First scan returned empty, attempting rescan...");
            rescanAttempted = true;
            scanGunIdsFromTabs();
            
            if (!scannedGunIds.isEmpty()) {
                LOGGER.info("[TaczGunClassifier] Rescan successful! Found {} guns", scannedGunIds.size());
            }
        }
        
        // A fresh copy, so callers can change the returned list without touching the stored ids.
        return new ArrayList<>(scannedGunIds);
    }
    
    /**
     * 分类枪械：返回枪械类型
     * 
     * 分类优先级：
     * 1. 缓存命中
     * 2. TACZ CreativeTabs检查（classifyByTab）
     * 3. 命名规则（fallback）
     * 
     * @param gunId 完整的枪械物品ID（如 "tacz:gun/ak47"）
     * @return 枪械类型（pistol, rifle, sniper等），未知类型返回"other"
     */
    public static String classifyGun(String gunId) {

        // Repeat ids are answered from the cache, including ids that ended up as other, without
        // another tab check.
        if (classificationCache.containsKey(gunId)) {
            return classificationCache.get(gunId);
        }
        
        String category = null;
        

        // The tab check runs only after initialize has loaded at least one tab.
        if (initialized && !taczTabs.isEmpty()) {
            category = classifyByTab(gunId);
        }
        

        // A tab result of null or the generic gun, as well as other, is refined by the keyword
        // rules, so null and gun are never cached.
        if (category == null || category.equals("gun") || category.equals("other")) {
            category = classifyByNaming(gunId);
        }
        
        // 缓存结果
        classificationCache.put(gunId, category);
        
        LOGGER.debug("[TaczGunClassifier] Classified {}: {}", gunId, category);
        return category;
    }

    /**
     * Builds a stack for the id with TaczIntegration.createGunStack and returns null when m_41619_
     * is true for it. It then walks taczTabs in order, skipping tabs whose lowercased title names
     * ammo or attachments in English or Chinese, and returns gun at the first tab whose title
     * contains gun or its Chinese word; with no such tab, or on any exception, the result is null.
     */
    private static String classifyByTab(String gunId) {
        try {
            // 创建枪械物品栈
            ItemStack testStack = TaczIntegration.createGunStack(gunId);
            
            if (testStack.m_41619_()) {
                return null;
            }
            

            for (CreativeModeTab tab : taczTabs) {
                try {
                    String tabName = tab.m_40786_().getString().toLowerCase();
                    
                    // 检查是否在ammo tab中
                    if (tabName.contains("ammo") || tabName.contains("弹药")) {
                        // 弹药tab，不属于枪械
                        continue;
                    }
                    

                    if (tabName.contains("attachment") || tabName.contains("配件")) {

                        continue;
                    }
                    
         
                    if (tabName.contains("gun") || tabName.contains("枪械")) {
                        // 由于无法知道枪械的具体子类型（pistol/rifle/sniper），
                        // 返回通用类型"gun"，由命名规则进一步细分
                        return "gun";
                    }
                    
                } catch (Exception e) {
                    // A failure on one tab is logged at debug level and the loop moves on to the
                    // next tab.
                    LOGGER.debug("[TaczGunClassifier] Error checking tab: {}", e.getMessage());
                }
            }
            

            return null;
            
        } catch (Exception e) {
            LOGGER.warn("[TaczGunClassifier] Failed to classify by tab for {}: {}", gunId, e.getMessage());
            return null;
        }
    }
    
    /**
     * 通过命名规则分类（fallback）
     * 
     * @param gunId 枪械ID
     * @return 枪械类型
     */
    private static String classifyByNaming(String gunId) {
        // The whole id is lowercased and searched, namespace included; for example tacz:gun/AK47
        // becomes tacz:gun/ak47, matches no pistol keyword, contains ak47 and returns rifle.
        String path = gunId.toLowerCase();

        // Groups are tried in this order and the first match wins. A keyword contained in a longer
        // keyword of a later group would therefore take precedence, so machine guns ("m249") are
        // tried before snipers ("m24").
        if (matchesAny(path, "glock", "m1911", "cz75", "deagle", "p320", "b93r", "timeless50")) {
            return "pistol";
        }
        
        if (matchesAny(path, "ak47", "m4a1", "m16", "scar", "aug", "famas", "galil", "qbz",
                "hk416", "g36", "type_81", "fn_fal", "springfield", "hk_g3", "sks", "mk47")) {
            return "rifle";
        }
        
        if (matchesAny(path, "m249", "rpk", "minigun", "evolys", "rpg", "m320", "pkp", "dp28", "minimi")) {
            return "machinegun";
        }
        
        if (matchesAny(path, "awp", "m95", "m107", "m700", "mk14", "spr15", "kar98",
                "mosin", "sv98", "barrett", "r93", "m24")) {
            return "sniper";
        }
        
        if (matchesAny(path, "mp5", "ump", "vector", "p90", "uzi")) {
            return "smg";
        }
        
        // The db_ keyword includes the underscore, so only ids containing db_, such as
        // tacz:db_short, count as shotguns through it.
        if (matchesAny(path, "m870", "m1014", "spas", "aa12", "db_", "saiga", "s686", "s1897")) {
            return "shotgun";
        }
        
        // Ids that match no group, including an empty id, end up here, and classifyGun caches this
        // value like any other.
        return "other";
    }
    

    /**
     * Plain substring test in keyword order that returns at the first hit, and false when no
     * keywords are given; it is case-sensitive, which is why classifyByNaming lowercases the id
     * first.
     */
    private static boolean matchesAny(String text, String... keywords) {
        for (String keyword : keywords) {
            if (text.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 清空缓存
     */
    public static void clearCache() {
        // Only the classification cache is emptied; loaded tabs, scanned gun ids and the
        // initialized and scan flags stay as they are.
        classificationCache.clear();
        LOGGER.info("[TaczGunClassifier] Classification cache cleared");
    }
    
    /**
     * 获取缓存大小（用于调试）
     */
    public static int getCacheSize() {
        return classificationCache.size();
    }
}
