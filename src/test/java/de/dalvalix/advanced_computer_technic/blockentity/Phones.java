package de.dalvalix.advanced_computer_technic.blockentity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.PoweredDeviceBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.WireNodeBlockEntity;
import host.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

/** Test setup for the phone tests: places powered devices as a player would and wires them. */
public final class Phones {
    private Phones() {}

    public static final String ADDON = "light_bulb_addon_create_crafts_and__addions";

    public static Item item(String mod, String name) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(mod, name));
    }

    /** Places a block of the item and feeds its buffer; returns its block entity. */
    @SuppressWarnings("unchecked")
    public static <T extends PoweredDeviceBlockEntity> T device(Game g, String mod, String name, BlockPos pos) {
        assertTrue(g.place(item(mod, name), pos), name + " placed");
        T be = (T) g.level.m_7702_(pos);
        be.receive(be.getCapacity());
        return be;
    }

    public static TelephoneBlockEntity phone(Game g, BlockPos pos) {
        return device(g, "advanced_computer_technic", "telephone", pos);
    }

    public static <T extends PoweredDeviceBlockEntity> T addon(Game g, String name, BlockPos pos) {
        return device(g, ADDON, name, pos);
    }

    /** Wires the data ports (index 2 on phones, routers, computers and radios). */
    public static void wire(WireNodeBlockEntity a, WireNodeBlockEntity b) {
        assertTrue(WireNodeBlockEntity.connect(a, 2, b, 2));
    }
}
