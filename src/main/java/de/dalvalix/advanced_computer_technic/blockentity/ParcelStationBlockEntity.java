/*
 * A 27-slot chest-style container that also acts as a shop: slots can carry a price, and currency
 * items kept in the same slots count as the station's money. The helpers insert, hasRoomFor, money
 * and takeMoney work over the shared item list and price map, and recordSale tallies earnings,
 * with the sale flow itself driven from outside. Items, prices and the earned and sold totals are
 * saved with the block and restored on load. The block also offers one data port, draws no power
 * and opens as a standard 3-row chest menu.
 */
package de.dalvalix.advanced_computer_technic.blockentity;

import de.dalvalix.advanced_computer_technic.registry.ModTech;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.PoweredDeviceBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.WireNodeBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.ComputerLinks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class ParcelStationBlockEntity extends PoweredDeviceBlockEntity implements Container, MenuProvider, ComputerLinks.ParcelStation {

    public static final int SIZE = 27;

    /**
     * Fixed 27 entries that start empty; slots are never added or removed, only replaced or
     * resized.
     */
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(SIZE, ItemStack.f_41583_);
    /** slot → price in currency items. */
    private final Map<Integer, Integer> prices = new HashMap<>();
    /**
     * Running totals that change only through recordSale and are saved and reloaded with the
     * block.
     */
    private long earned;
    private int sold;

    public ParcelStationBlockEntity(BlockPos pos, BlockState state) {
        super(ModTech.PARCEL_STATION_BE.get(), pos, state, 0);
    }

    @Override
    protected int getConsumption() {
        return 0;
    }

    private static final List<WireNodeBlockEntity.Port> PORTS = List.of(
            new WireNodeBlockEntity.Port(8, 13, 16, 1, true, "data", 's'));

    @Override
    protected List<WireNodeBlockEntity.Port> ports() {
        return PORTS;
    }

    @Override
    public boolean showPortSockets() {
        return true;
    }

    @Override
    public Vec3 getNodeOffset(int portIndex) {
        return portOffset(portIndex);
    }

    public static Item currency() {
        return ComputerLinks.currency();
    }

    public void setPrice(int slot, int price) {
        // Out-of-range slots are ignored. A price of zero or below removes the slot's price, and
        // larger prices are capped, so setPrice(3, 2000) stores 1728.
        if (slot < 0 || slot >= SIZE) return;
        if (price <= 0) prices.remove(slot);
        else prices.put(slot, Math.min(1728, price));
        m_6596_();
    }

    public int getPrice(int slot) {
        return prices.getOrDefault(slot, 0);
    }

    public long getEarned() {
        return earned;
    }

    public int getSold() {
        return sold;
    }

    /** Currency currently in storage. */
    public int money() {
        Item c = currency();
        int n = 0;
        // Sums currency across every slot, priced or not. For example, 5 in slot 0 and 10 in slot
        // 2 give 15.
        for (ItemStack s : items) if (s.m_150930_(c)) n += s.m_41613_();
        return n;
    }

    /** Remove money units; false if not enough. */
    public boolean takeMoney(int amount) {
        // The total is checked first, so a failed call removes nothing. Units are then drained
        // from the lowest slots up: taking 8 from 5 in slot 0 and 10 in slot 2 empties slot 0 and
        // leaves 7 in slot 2.
        if (money() < amount) return false;
        Item c = currency();
        int left = amount;
        for (int i = 0; i < SIZE && left > 0; i++) {
            ItemStack s = items.get(i);
            if (s.m_150930_(c)) {
                int n = Math.min(left, s.m_41613_());
                s.m_41774_(n);
                left -= n;
            }
        }
        m_6596_();
        return true;
    }

    /** Inserts a stack; returns whatever did not fit. */
    public ItemStack insert(ItemStack stack) {
        // Works on a copy, so the passed stack is not changed; the caller reads the leftover from
        // the return value.
        ItemStack rest = stack.m_41777_();
        // First pass only tops up existing matching stacks, and it does so even in priced slots.
        for (int i = 0; i < SIZE && !rest.m_41619_(); i++) {
            ItemStack s = items.get(i);
            if (!s.m_41619_() && ItemStack.m_150942_(s, rest)
                    && s.m_41613_() < s.m_41741_()) {
                int n = Math.min(rest.m_41613_(), s.m_41741_() - s.m_41613_());
                s.m_41769_(n);
                rest.m_41774_(n);
            }
        }
        // Second pass places the whole remainder into the first empty slot without a price. Empty
        // priced slots stay reserved and are never filled here.
        for (int i = 0; i < SIZE && !rest.m_41619_(); i++)
            if (items.get(i).m_41619_() && !prices.containsKey(i)) { // unpriced empty slot = free stock
                items.set(i, rest.m_41777_());
                rest = ItemStack.f_41583_;
            }
        m_6596_();
        return rest;
    }

    /** Whether the whole stack would fit. */
    public boolean hasRoomFor(ItemStack stack) {
        int room = 0;
        for (int i = 0; i < SIZE; i++) {
            ItemStack s = items.get(i);
            // Each empty unpriced slot counts as a full stack of room, and a matching partial
            // stack counts its free space. An empty priced slot adds nothing because an empty
            // stack never matches a non-empty one.
            if (s.m_41619_() && !prices.containsKey(i)) room += stack.m_41741_();
            else if (ItemStack.m_150942_(s, stack)) room += s.m_41741_() - s.m_41613_();
        }
        return room >= stack.m_41613_();
    }

    public void recordSale(int price) {
        earned += price;
        sold++;
        m_6596_();
    }

    // --- Container ---

    @Override
    public int m_6643_() {
        return SIZE;
    }

    @Override
    public boolean m_7983_() {
        return items.stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack out = ContainerHelper.m_18969_(items, slot, amount);
        m_6596_();
        return out;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        return ContainerHelper.m_18966_(items, slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        return Container.m_272074_(this, player);
    }

    @Override
    public void m_6211_() {
        // Empties only the item slots; prices and the sale totals are kept.
        items.clear();
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.advanced_computer_technic.parcel_station");
    }

    @Override
    public @Nullable AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return ChestMenu.m_39237_(id, inventory, this);
    }

    // --- persistence ---

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
        // Prices go out as a 27-entry array in which 0 marks an unpriced slot.
        int[] p = new int[SIZE];
        prices.forEach((k, v) -> p[k] = v);
        tag.m_128385_("Prices", p);
        tag.m_128356_("Earned", earned);
        tag.m_128405_("Sold", sold);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // The slots are cleared before reading, so any slot missing from the tag ends up empty
        // rather than keeping stale contents.
        items.clear();
        ContainerHelper.m_18980_(tag, items);
        prices.clear();
        int[] p = tag.m_128465_("Prices");
        // Only positive entries within the first 27 positions become prices, so a shorter or
        // longer saved array is tolerated.
        for (int i = 0; i < Math.min(SIZE, p.length); i++) if (p[i] > 0) prices.put(i, p[i]);
        earned = tag.m_128454_("Earned");
        sold = tag.m_128451_("Sold");
    }

    @Override
    public String peripheralType() {
        return "parcel_station";
    }
}
