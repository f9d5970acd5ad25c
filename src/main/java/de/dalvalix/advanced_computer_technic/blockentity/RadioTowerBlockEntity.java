/*
 * Runs a powered radio tower that acts as a Wi-Fi access point and as a computer peripheral, with
 * a reach that grows with the tower parts stacked above it. The server tick drives power upkeep
 * and, every SCAN_INTERVAL ticks, rescan(), which walks upward and stores the layer and antenna
 * totals. Those totals feed wifiPos(), wifiRange() and the stored range. The tower joins
 * WifiNetwork in onLoad and leaves it when removed or when its chunk unloads. Lights on the tower
 * parts follow the power state through updateLights, which is called from rescan and from power
 * changes.
 */
package de.dalvalix.advanced_computer_technic.blockentity;

import de.dalvalix.advanced_computer_technic.Config;
import de.dalvalix.advanced_computer_technic.block.TowerPartBlock;
import de.dalvalix.advanced_computer_technic.registry.ModBlockEntities;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.PoweredDeviceBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.WireNodeBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.ComputerLinks;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.RadioNetwork;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.WifiNetwork;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Funkturm: WLAN-Zugangspunkt, dessen Reichweite mit den Turmteilen und Antennen darüber
 * wächst.
 */
public class RadioTowerBlockEntity extends PoweredDeviceBlockEntity implements WifiNetwork.AccessPoint, ComputerLinks.Peripheral {

    /**
     * Ticks between rescans. updateLights also treats a scanCooldown equal to this value as a sign
     * that it was called from rescan.
     */
    private static final int SCAN_INTERVAL = 20;
    /**
     * Upper limit on how far both upward walks look, counted in blocks above the tower.
     */
    private static final int MAX_HEIGHT = 64;

    /**
     * Totals summed from the Kind values of the scanned parts. They stay at 0 until the first
     * rescan.
     */
    private int layers;
    private int antennas;
    private int range;
    private boolean lightsOn;

    private int scanCooldown;

    public RadioTowerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RADIO_TOWER.get(), pos, state, Config.TOWER_CONSUMPTION.get());
    }

    @Override
    protected int getConsumption() {
        return Config.TOWER_CONSUMPTION.get();
    }

    // Strom (plus/minus) und der Antennenanschluss.
    private static final List<WireNodeBlockEntity.Port> PORTS = List.of(
            new WireNodeBlockEntity.Port(4.5, 4.5, 4.5, 0, false, "plus"),
            new WireNodeBlockEntity.Port(11.5, 4.5, 4.5, 0, false, "minus"),
            new WireNodeBlockEntity.Port(4.5, 4.5, 11.5, 1, true, "antenna"));

    @Override
    protected List<WireNodeBlockEntity.Port> ports() {
        return PORTS;
    }

    @Override
    public net.minecraft.world.phys.Vec3 getNodeOffset(int index) {
        return portOffset(index);
    }

    @Override
    public BlockPos wifiPos() {
        // The signal origin sits halfway up the counted layers and is at least one block up. For
        // example, 6 layers put it 3 blocks above the tower, and 0 or 1 layer put it 1 block
        // above.
        return f_58858_.m_6630_(Math.max(1, layers / 2));
    }

    @Override
    public Level wifiLevel() {
        return f_58857_;
    }

    @Override
    public boolean wifiActive() {
        return !m_58901_() && isPowered();
    }

    @Override
    public int wifiRange() {
        // Höchstens das Dreifache der Grundreichweite.
        return Math.min(Config.TOWER_WIFI_RANGE.get() * 3,
                Config.TOWER_WIFI_RANGE.get() + layers * 6 + antennas * 10);
    }

    @Override
    public String wifiName() {
        // Uses only the low 16 bits of the packed position, shown as four upper-case hex digits.
        // Two towers whose packed positions share those bits get the same name.
        return String.format(Locale.ROOT, "Funkturm-%04X", f_58858_.m_121878_() & 0xFFFFL);
    }

    @Override
    public String wifiPassword() {
        return "";
    }

    @Override
    public RadioBlockEntity uplink() {
        // Nächstes versorgtes Funkgerät in der Nähe, sonst ein verkabeltes mit Strom.
        RadioBlockEntity best = null;
        double bestDistance = Double.MAX_VALUE;
        // The distance here is squared, so the limit of 64.0 means powered radios within 8 blocks.
        // The nearest one wins.
        for (RadioBlockEntity r : RadioBlockEntity.only(RadioNetwork.radios(f_58857_))) {
            double d = r.m_58899_().m_123331_(f_58858_);
            if (!r.m_58901_() && r.isPowered() && d <= 64.0 && d < bestDistance) {
                best = r;
                bestDistance = d;
            }
        }
        // Used only when no radio is close enough. The first wired radio with power is returned,
        // without a distance check.
        if (best == null) {
            for (BlockEntity be : getWiredBlockEntities()) {
                if (be instanceof RadioBlockEntity r && r.isPowered()) return r;
            }
        }
        return best;
    }

    @Override
    public boolean isRemovedAp() {
        return m_58901_();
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

    public int getLayers() {
        return layers;
    }

    public int getAntennas() {
        return antennas;
    }

    public int getRange() {
        return range;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, RadioTowerBlockEntity tower) {
        tower.powerTick();
        // scanCooldown starts at 0, so the first tick after loading already rescans.
        if (--tower.scanCooldown <= 0) {
            tower.rescan();
        }
    }

    /** Liest die Turmteile über dem Block ein und berechnet Reichweite und Beleuchtung. */
    public void rescan() {
        scanCooldown = SCAN_INTERVAL;
        if (f_58857_ == null) return;
        int foundLayers = 0;
        int foundAntennas = 0;
        boolean antennaStarted = false;
        // Parts count from the block above upward. The walk stops at an unloaded position, a
        // non-tower block or a LIGHT part. Once an antenna is seen, any later non-antenna part
        // also ends it.
        for (int i = 1; i <= MAX_HEIGHT; i++) {
            BlockPos p = f_58858_.m_6630_(i);
            if (!f_58857_.m_46749_(p)) break;
            if (!(f_58857_.m_8055_(p).m_60734_() instanceof TowerPartBlock part)) break;
            TowerPartBlock.Kind kind = part.getKind();
            if (kind == TowerPartBlock.Kind.LIGHT) break;
            if (kind == TowerPartBlock.Kind.ANTENNA) {
                antennaStarted = true;
            } else if (antennaStarted) {
                break; // über den Antennen zählen nur weitere Antennen
            }
            foundLayers += kind.layers;
            foundAntennas += kind.antennas;
        }
        layers = foundLayers;
        antennas = foundAntennas;
        // The sum is built in long so that large config values cannot overflow before it is capped
        // at TOWER_RANGE.
        long r = (long) Config.DISH_RANGE.get() + (long) layers * Config.TOWER_RANGE_PER_LAYER.get()
                + (long) antennas * Config.TOWER_RANGE_PER_ANTENNA.get();
        range = (int) Math.min(Config.TOWER_RANGE.get(), r);
        // scanCooldown was just reset to SCAN_INTERVAL, so this call passes the guard in
        // updateLights and reapplies the LIT state to newly added parts.
        updateLights(isPowered());
    }

    @Override
    protected void onPowerChanged(boolean powered) {
        updateLights(powered);
    }

    /** Schaltet die Beleuchtung der Turmteile an und ab. */
    private void updateLights(boolean on) {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        // Skips the walk when nothing changed, except during a rescan.
        if (on == lightsOn && scanCooldown != SCAN_INTERVAL) return;
        lightsOn = on;
        // Unlike rescan, this walk does not stop at LIGHT parts, so light blocks above the
        // antennas are switched too.
        for (int i = 1; i <= MAX_HEIGHT; i++) {
            BlockPos p = f_58858_.m_6630_(i);
            if (!f_58857_.m_46749_(p)) break;
            BlockState state = f_58857_.m_8055_(p);
            if (!(state.m_60734_() instanceof TowerPartBlock)) break;
            if (state.m_61143_(TowerPartBlock.LIT) != on) {
                // Flag 2 sends the changed state to clients. The block is only rewritten when its
                // LIT value differs.
                f_58857_.m_7731_(p, state.m_61124_(TowerPartBlock.LIT, on), 2);
            }
        }
    }

    // -- Peripherie -------------------------------------------------------------

    @Override
    public String peripheralType() {
        return "radio_tower";
    }
}
