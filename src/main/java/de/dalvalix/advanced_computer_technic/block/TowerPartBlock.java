/*
 * One block class covers all four tower parts, and the Kind given to the constructor chooses the
 * outline shape, the collision shape, the ladder behaviour and the tooltip key. Every part except
 * the light counts as a ladder. When a player stands inside one near its centre and moves forward,
 * the part also pushes them upward. The state holds only LIT, which starts false.
 */
package de.dalvalix.advanced_computer_technic.block;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A part of a tower: lattice, platform, antenna or light. Every kind except the
 * light can be climbed like a ladder.
 */
public class TowerPartBlock extends Block {

    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

    /**
     * These are fixed counts per kind: lattice and platform count one layer each, the antenna one
     * antenna, and the light neither.
     */
    public enum Kind {
        LATTICE(1, 0),
        PLATFORM(1, 0),
        ANTENNA(0, 1),
        LIGHT(0, 0);

        public final int layers;
        public final int antennas;

        Kind(int layers, int antennas) {
            this.layers = layers;
            this.antennas = antennas;
        }
    }

    private static final VoxelShape LATTICE_SHAPE =
            m_49796_(1, 0, 1, 15, 16, 15);
    // Floor slab plus the inner column.
    private static final VoxelShape PLATFORM_SHAPE = Shapes.m_83110_(
            m_49796_(0, 0, 0, 16, 1, 16),
            m_49796_(1, 1, 1, 15, 16, 15));
    private static final VoxelShape ANTENNA_SHAPE =
            m_49796_(5, 0, 5, 11, 16, 11);
    private static final VoxelShape LIGHT_SHAPE =
            m_49796_(5, 0, 5, 11, 9, 11);

    // Platform collision: a floor with an opening in the middle, and a 0.5px rail
    // along each edge from Y 1 to 9.
    private static final VoxelShape PLATFORM_COLLISION = Shapes.m_83124_(
            m_49796_(0, 0, 0, 16, 1, 2.5),
            m_49796_(0, 0, 13.5, 16, 1, 16),
            m_49796_(0, 0, 2.5, 2.5, 1, 13.5),
            m_49796_(13.5, 0, 2.5, 16, 1, 13.5),
            m_49796_(0, 1, 0, 16, 9, 0.5),
            m_49796_(0, 1, 15.5, 16, 9, 16),
            m_49796_(0, 1, 0.5, 0.5, 9, 15.5),
            m_49796_(15.5, 1, 0.5, 16, 9, 15.5));

    // Thinner than the antenna's outline.
    private static final VoxelShape ANTENNA_COLLISION =
            m_49796_(6.5, 0, 6.5, 9.5, 16, 9.5);

    private final Kind kind;

    public TowerPartBlock(Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
        m_49959_(f_49792_.m_61090_().m_61124_(LIT, false));
    }

    public Kind getKind() {
        return kind;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(LIT);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (kind) {
            case LATTICE -> LATTICE_SHAPE;
            case PLATFORM -> PLATFORM_SHAPE;
            case ANTENNA -> ANTENNA_SHAPE;
            case LIGHT -> LIGHT_SHAPE;
        };
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (kind) {
            // The lattice has no collision, so players enter it and climb through isLadder and the
            // push in m_7892_. Its outline is still the 14-pixel column.
            case LATTICE -> Shapes.m_83040_();
            // The platform's collision leaves an open square from 2.5 to 13.5 on x and z in the
            // floor, fenced by 0.5-pixel rails up to a height of 9.
            case PLATFORM -> PLATFORM_COLLISION;
            case ANTENNA -> ANTENNA_COLLISION;
            case LIGHT -> LIGHT_SHAPE;
        };
    }

    @Override
    public boolean isLadder(BlockState state, net.minecraft.world.level.LevelReader level, BlockPos pos, net.minecraft.world.entity.LivingEntity entity) {
        // Every kind except LIGHT is a ladder, the lattice included even though it has no
        // collision.
        return kind != Kind.LIGHT;
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, net.minecraft.world.entity.Entity entity) {
        // Only players are pushed, and never by a light.
        if (kind == Kind.LIGHT || !(entity instanceof Player player)) return;
        // Spectators, players whose abilities flag f_35935_ is set and sneaking players are left
        // alone.
        if (player.m_5833_() || player.m_150110_().f_35935_ || player.m_6144_()) return;
        double centerDistX = pos.m_123341_() + 0.5 - player.m_20185_();
        double centerDistZ = pos.m_123343_() + 0.5 - player.m_20189_();
        // The player must be at most 0.6 from the block centre horizontally. Offsets of 0.4 and
        // 0.4 give 0.32, which is within 0.36, so the player is pushed. Offsets of 0.5 and 0.5
        // give 0.5, so they are not.
        if (centerDistX * centerDistX + centerDistZ * centerDistZ > 0.6 * 0.6) return;
        // Only a player whose feet are below this block's top is pushed.
        if (player.m_20186_() >= pos.m_123342_() + 1) return;
        // Moving forward near the center climbs up and resets fall damage.
        if (player.f_20902_ > 0) {
            var v = player.m_20184_();
            // Only when upward speed is under 0.2 is it raised to 0.2 and horizontal speed cut to
            // 60 percent, so faster climbs keep their velocity. Fall distance resets either way.
            if (v.f_82480_ < 0.2) player.m_20334_(v.f_82479_ * 0.6, 0.2, v.f_82481_ * 0.6);
            player.m_183634_();
        }
    }

    @Override
    public boolean m_7923_(BlockState state) {
        return true;
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level,
                        List<Component> tooltip, TooltipFlag flag) {
        String key = kind.name().toLowerCase(java.util.Locale.ROOT);
        // The key comes from the kind's name in lower case under Locale.ROOT, so ANTENNA gives
        // tooltip.advanced_computer_technic.tower_part.antenna.
        tooltip.add(Component.m_237115_("tooltip.advanced_computer_technic.tower_part." + key)
                .m_130940_(ChatFormatting.GRAY));
    }
}
