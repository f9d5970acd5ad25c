// Stand-in for Create Crafts & Additions' com.mrh0.createaddition.item.WireSpool: only what the mod calls (see README).
package com.mrh0.createaddition.item;

import net.minecraft.world.item.Item;

public class WireSpool extends Item {
    public WireSpool(Item.Properties properties) {
        super(properties);
    }
}
