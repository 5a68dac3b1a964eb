/*
 * Defines the backpack item: using it opens a menu through Forge's NetworkHooks with a
 * BackpackMenuProvider that wraps the exact ItemStack taken from the used hand, and the menu is
 * opened only when level.m_5776_() is false and the player is a ServerPlayer. The provider and the
 * container it builds read and write that same stack object, so that stack is the state all three
 * share. The constructor passes m_41487_(1) to the item properties. Tooltips add two translation
 * keys.
 */
package net.dornelix.dayx.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * 天启时代背包物品
 * 
 * 使用方式：
 * - 右键使用打开54格的背包界面
 * - 关闭界面时，背包内容保存到物品NBT中
 */
public class ApocalypseBackpackItem extends Item {
    
    public ApocalypseBackpackItem() {
        super(new Item.Properties()
            .m_41487_(1)
        );
    }
    
    @Override
    @SuppressWarnings("null")
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        
        // Opening needs a ServerPlayer because NetworkHooks.openScreen takes one. Any exception
        // thrown while opening is printed and swallowed, so the method still returns a result.
        if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
            try {
                openBackpackGui(serverPlayer, stack);
            } catch (Exception e) {
                // 记录错误但不崩溃
                e.printStackTrace();
            }
        }
        
        // Both branches return the same stack. Only the result kind differs: m_19098_ when m_5776_
        // is true, m_19096_ otherwise.
        return level.m_5776_() ? 
            InteractionResultHolder.m_19098_(stack) : 
            InteractionResultHolder.m_19096_(stack);
    }
    
    private void openBackpackGui(ServerPlayer player, ItemStack backpackStack) {
        // The extra-data writer is empty, so the buffer constructor of BackpackContainer receives
        // nothing and builds its slots without a stack.
        NetworkHooks.openScreen(player, new BackpackMenuProvider(backpackStack), buf -> {});
    }
    
    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);
        // These lines are appended after whatever the superclass added: the open hint first, then
        // the capacity hint.
        tooltipComponents.add(Component.m_237115_("tooltip.dayx.apocalypse_backpack.open").m_130940_(ChatFormatting.YELLOW));
        tooltipComponents.add(Component.m_237115_("tooltip.dayx.apocalypse_backpack.capacity").m_130940_(ChatFormatting.GRAY));
    }
}
