// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockStateProperties: only what the mod calls (see README).
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    /** LIT. */
    public static final BooleanProperty f_61443_ = BooleanProperty.m_61465_("lit");
    /** POWERED. */
    public static final BooleanProperty f_61448_ = BooleanProperty.m_61465_("powered");
    /** HORIZONTAL_FACING. */
    public static final DirectionProperty f_61374_ = DirectionProperty.m_156003_("facing", d -> d.m_122434_().m_122479_());
}
