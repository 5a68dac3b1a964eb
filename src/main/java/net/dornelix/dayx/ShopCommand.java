/*
 * Registers dayxshop, open to anyone, which sends an OpenShopPacket to the caller's client, and
 * the admin command dayxcoins with set and add branches that change a target player's coins
 * through PlayerShopData. Each handler checks config.shopEnabled when run and returns 0 without
 * acting when it is off. Coin changes report the old and new amounts to the executor and, if the
 * target is someone else, to the target.
 */
package net.dornelix.dayx;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.dornelix.dayx.config.ApocalypseConfig;
import net.dornelix.dayx.network.ModNetwork;
import net.dornelix.dayx.network.OpenShopPacket;
import net.dornelix.dayx.shop.PlayerShopData;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;

/**
 * 商店命令处理类
 */
public class ShopCommand {
    
    /**
     * The parser enforces the amount bounds: set accepts 0 and up, while add needs at least 1, so
     * add can never lower a balance.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // /dayxshop - 打开商店
        dispatcher.register(Commands.m_82127_("dayxshop")
                .executes(ShopCommand::openShop));
        
        // /dayxcoins set <player> <amount> - 设置玩家金币（管理员命令）
        // /dayxcoins add <player> <amount> - 增加玩家金币（管理员命令）
        dispatcher.register(Commands.m_82127_("dayxcoins")
                .requires(source -> source.m_6761_(2)) // 需要管理员权限
                .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
                                        .executes(ShopCommand::setCoins))))
                .then(Commands.m_82127_("add")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                        .executes(ShopCommand::addCoins)))));
    }
    
    /**
     * 打开商店命令
     */
    private static int openShop(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        
        // Any source whose entity is not a ServerPlayer is refused before the config is read.
        if (!(source.m_81373_() instanceof ServerPlayer player)) {
            source.m_81352_(Component.m_237113_("§c此命令只能由玩家执行！"));
            return 0;
        }
        
        // 检查商店系统是否启用
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        if (!config.shopEnabled) {
            source.m_81352_(Component.m_237113_("§c商店系统已被禁用！"));
            return 0;
        }
        
        // 发送打开商店界面的数据包
        ModNetwork.INSTANCE.sendTo(
            new OpenShopPacket(),
            player.f_8906_.f_9742_,
            NetworkDirection.PLAY_TO_CLIENT
        );
        
        // Success means only that the packet was sent; the screen itself opens on the client.
        return 1;
    }
    
    /**
     * 设置玩家金币命令
     */
    private static int setCoins(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // If the player argument does not resolve, the CommandSyntaxException is thrown out to
        // Brigadier, which reports it.
        ServerPlayer targetPlayer = EntityArgument.m_91474_(context, "player");
        int amount = IntegerArgumentType.getInteger(context, "amount");
        CommandSourceStack source = context.getSource();
        
        // 检查商店系统是否启用
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        if (!config.shopEnabled) {
            source.m_81352_(Component.m_237115_("command.dayx.coins.disabled"));
            return 0;
        }
        
        // 获取原金币数
        int oldCoins = PlayerShopData.getCoins(targetPlayer);
        
        // 设置金币
        PlayerShopData.setCoins(targetPlayer, amount);
        
        // 发送消息
        source.m_288197_(() -> Component.m_237110_(
            "command.dayx.coins.set.success",
            targetPlayer.m_7755_().getString(),
            amount,
            oldCoins
        ), true);
        
        // 通知目标玩家
        if (targetPlayer != source.m_230896_()) {
            // Compared by reference; the target is told unless they ran the command themselves,
            // and a non-player source gives null, so the target is always told then.
            targetPlayer.m_213846_(Component.m_237110_(
                "command.dayx.coins.set.notify",
                amount,
                oldCoins
            ));
        }
        
        return 1;
    }
    
    /**
     * 增加玩家金币命令
     */
    private static int addCoins(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // The old balance is read before the add, and the new total returned by addCoins is used
        // as it is. For example, 40 plus 25 reports 40 and 65.
        ServerPlayer targetPlayer = EntityArgument.m_91474_(context, "player");
        int amount = IntegerArgumentType.getInteger(context, "amount");
        CommandSourceStack source = context.getSource();
        
        // 检查商店系统是否启用
        ApocalypseConfig config = ApocalypseConfigManager.getConfig();
        if (!config.shopEnabled) {
            source.m_81352_(Component.m_237115_("command.dayx.coins.disabled"));
            return 0;
        }
        
        // 获取原金币数
        int oldCoins = PlayerShopData.getCoins(targetPlayer);
        
        // 增加金币
        int newCoins = PlayerShopData.addCoins(targetPlayer, amount);
        
        // 发送消息
        source.m_288197_(() -> Component.m_237110_(
            "command.dayx.coins.add.success",
            targetPlayer.m_7755_().getString(),
            amount,
            oldCoins,
            newCoins
        ), true);
        
        // 通知目标玩家
        if (targetPlayer != source.m_230896_()) {
            // Same rule as setCoins: the target is told only when someone other than them ran the
            // command.
            targetPlayer.m_213846_(Component.m_237110_(
                "command.dayx.coins.add.notify",
                amount,
                oldCoins,
                newCoins
            ));
        }
        
        // Returned only after the add and the messages; when the shop is disabled the handler
        // stops earlier with 0.
        return 1;
    }
}
