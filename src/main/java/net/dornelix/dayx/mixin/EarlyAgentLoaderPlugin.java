/*
 * Mixin config plugin whose onLoad starts DayXAgent, guarded by a static flag, and leaves mixin
 * selection as it is: every mixin applies, no refmap or extra mixins are supplied, and the apply
 * hooks do nothing. Before starting the agent, onLoad sets the java.awt.headless system property
 * to "false". A failure is logged and swallowed, which leaves the flag false, so a later onLoad
 * call would try again.
 */
package net.dornelix.dayx.mixin;

import java.util.List;
import java.util.Set;

import net.dornelix.dayx.agent.DayXAgent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public class EarlyAgentLoaderPlugin implements IMixinConfigPlugin {
    
    private static final Logger LOGGER = LogManager.getLogger("DayxApocalypse/EarlyAgentLoader");
    /**
     * Static, so it is shared across plugin instances loaded by the same class loader. It is set
     * only after DayXAgent.start() returns without throwing.
     */
    private static boolean agentLoaded = false;
    
    @Override
    public void onLoad(String mixinPackage) {
        // 防止重复加载
        if (agentLoaded) {
            return;
        }
        
        try {
            // 禁用无头模式
            System.setProperty("java.awt.headless", "false");
            
            LOGGER.info("========================================");
            LOGGER.info("[EarlyAgentLoader] Mixin plugin loaded!");
            LOGGER.info("[EarlyAgentLoader] Package: {}", mixinPackage);
            LOGGER.info("[EarlyAgentLoader] Attempting to load DayXAgent at EARLY stage...");
            LOGGER.info("========================================");
            
            LOGGER.info("[EarlyAgentLoader] Log capture disabled for performance optimization");
            
            // 提前加载agent
            DayXAgent.start();
            
            agentLoaded = true;
            LOGGER.info("========================================");
            LOGGER.info("[EarlyAgentLoader] Agent loading completed!");
            LOGGER.info("[EarlyAgentLoader] All logs will be output to DayxApocalypse console");
            LOGGER.info("========================================");
            
        } catch (Exception e) {
            LOGGER.error("[EarlyAgentLoader] Failed to load agent during mixin initialization", e);
        }
    }
    
    @Override
    public String getRefMapperConfig() {
        return null;
    }
    
    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        return true;
    }
    
    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }
    
    @Override
    public List<String> getMixins() {
        return null; // 不添加额外的mixin
    }
    
    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
    
    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
}
