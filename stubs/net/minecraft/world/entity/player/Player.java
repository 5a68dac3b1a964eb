// Stand-in for Minecraft Player (no real host code): name, inventory, hands, drops, and the chat / action bar lines received.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    /** A line the player received: chat, or the action bar above the hotbar. */
    public record Message(Component text, boolean actionBar) {
    }

    /** What this player received, in order (the host prints and clears it). */
    public final List<Message> received = new ArrayList<>();
    private final String name;
    private final Inventory inventory = new Inventory(this);
    public boolean creative;

    public Player(Level level, UUID uuid, String name) {
        super(EntityType.f_20532_, level);
        this.uuid = uuid;
        this.name = name;
    }

    @Override
    protected void addAttributes() {
        super.addAttributes();
        setBase(Attributes.f_22279_, 0.1);
        setBase(Attributes.f_22281_, 1.0);
        setBase(Attributes.f_22283_, 4.0);
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Inventory m_150109_() {
        return getInventory();
    }

    public boolean m_7500_() {
        return creative;
    }

    /** The main hand is the selected hotbar slot of the inventory. */
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.m_36056_() : super.m_6844_(slot);
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            inventory.m_6836_(inventory.f_35977_, stack);
        } else {
            super.m_8061_(slot, stack);
        }
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** Throws the stack into the level as an item entity at the player's position. */
    public ItemEntity drop(ItemStack stack, boolean randomly) {
        if (stack.m_41619_()) {
            return null;
        }
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + 1.3, m_20189_(), stack);
        m_9236_().m_7967_(item);
        return item;
    }

    public ItemEntity m_36176_(ItemStack stack, boolean randomly) {
        return drop(stack, randomly);
    }

    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }

    public void m_213846_(Component message) {
        sendSystemMessage(message);
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        received.add(new Message(message, actionBar));
    }

    public void m_5661_(Component message, boolean actionBar) {
        displayClientMessage(message, actionBar);
    }
}
