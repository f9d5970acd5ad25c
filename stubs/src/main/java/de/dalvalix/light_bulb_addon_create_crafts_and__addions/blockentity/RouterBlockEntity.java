// Stand-in for the light-bulb addon's blockentity.RouterBlockEntity: a powered wifi access point, uplinked to a wired radio.
package de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity;

import java.util.List;
import java.util.Locale;

import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.ComputerLinks;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.WifiNetwork;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class RouterBlockEntity extends PoweredDeviceBlockEntity implements WifiNetwork.AccessPoint {
    public static final int RANGE = 32;
    private static final List<Port> PORTS = List.of(
            new Port(4.5, 2, 14, 0, false, "plus"),
            new Port(8, 2, 14, 0, false, "minus"),
            new Port(11.5, 2, 14, 1, true, "data"));

    private String password = "";

    public RouterBlockEntity(BlockPos pos, BlockState state) {
        super(ModItems.ROUTER_BE.get(), pos, state, 2);
    }

    @Override
    protected List<Port> ports() {
        return PORTS;
    }

    @Override public BlockPos wifiPos() { return f_58858_; }
    @Override public Level wifiLevel() { return f_58857_; }
    @Override public boolean wifiActive() { return !m_58901_() && isPowered(); }
    @Override public int wifiRange() { return RANGE; }
    @Override public String wifiName() { return String.format(Locale.ROOT, "Router-%04X", f_58858_.m_121878_() & 0xFFFFL); }
    @Override public String wifiPassword() { return password; }
    @Override public boolean isRemovedAp() { return m_58901_(); }

    public void setPassword(String password) {
        this.password = password == null ? "" : password;
        m_6596_();
    }

    /** The first powered radio wired to the router. */
    @Nullable
    @Override
    public ComputerLinks.Radio uplink() {
        for (BlockEntity be : getWiredBlockEntities())
            if (be instanceof ComputerLinks.Radio radio && radio.isPowered()) return radio;
        return null;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        WifiNetwork.add(this);
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        WifiNetwork.remove(this);
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        WifiNetwork.remove(this);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128359_("Password", password);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("Password")) password = tag.m_128461_("Password");
    }
}
