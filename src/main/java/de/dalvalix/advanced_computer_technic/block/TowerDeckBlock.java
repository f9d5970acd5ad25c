package de.dalvalix.advanced_computer_technic.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Invisible walkable deck around a platform tower column. {@code DX} and {@code DZ}
 * give the tile within the 3x3 footprint, with the platform column at {@code (1, 1)}.
 */
public class TowerDeckBlock extends Block {

    /** Local tile within the tower's 3x3 footprint: 1/1 is the platform column. */
    public static final IntegerProperty DX = IntegerProperty.m_61631_("dx", 0, 2);
    /**
     * Both properties run from 0 to 2, storing the tile offset plus 1 because the range cannot be
     * negative. deckShape and platformOf subtract the 1 again.
     */
    public static final IntegerProperty DZ = IntegerProperty.m_61631_("dz", 0, 2);

    /** Per-size deck extent on each horizontal axis, in pixels relative to the platform column. */
    private static final java.util.Map<TowerSize, double[]> DECK = new java.util.EnumMap<>(java.util.Map.of(
            TowerSize.SMALL, new double[]{0, 16},
            TowerSize.MEDIUM, new double[]{-8, 24},
            TowerSize.LARGE, new double[]{-16, 32}
    ));
    /**
     * Rail thickness, in pixels.
     */
    private static final double RAIL = 0.5;
    /**
     * Rail top. The floor is 1 pixel thick, so rails span Y 1 to 9.
     */
    private static final double RAIL_HEIGHT = 9;

    /**
     * Filled once in the constructor for every state and only read afterwards.
     */
    private final java.util.Map<BlockState, VoxelShape> shapes = new java.util.HashMap<>();

    public TowerDeckBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_()
                .m_61124_(DX, 1).m_61124_(DZ, 1).m_61124_(SizedTowerPartBlock.SIZE, TowerSize.LARGE));
        // Precompute the shape of every state.
        for (BlockState state : f_49792_.m_61056_()) {
            // Example: DX 0 and DZ 1 are passed as dx -1 and dz 0.
            shapes.put(state, deckShape(state.m_61143_(SizedTowerPartBlock.SIZE),
                    state.m_61143_(DX) - 1, state.m_61143_(DZ) - 1, false));
        }
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(DX, DZ, SizedTowerPartBlock.SIZE);
    }

    /**
     * The deck floor for a tile, clamped to the size's extent, plus rails on the outer
     * edges of the deck. Returns an empty shape for tiles outside the deck.
     * {@code withOpening} leaves an opening in the middle of the floor.
     */
    public static VoxelShape deckShape(TowerSize size, int dx, int dz, boolean withOpening) {
        // Example for dx -1: MEDIUM clamps the tile range -16..0 to -8..0, which is local 8..16.
        // LARGE fills the whole tile. SMALL gives 0..0, which is empty, so SMALL has no deck
        // outside the column.
        double[] deck = DECK.get(size);
        double x1 = Math.max(deck[0], dx * 16);
        double x2 = Math.min(deck[1], dx * 16 + 16);
        double z1 = Math.max(deck[0], dz * 16);
        double z2 = Math.min(deck[1], dz * 16 + 16);
        // An empty result is what makes placeAround skip the tile.
        if (x2 <= x1 || z2 <= z1) return Shapes.m_83040_();

        // Convert to tile-local coordinates.
        double ox = dx * 16;
        double oz = dz * 16;
        x1 -= ox;
        x2 -= ox;
        z1 -= oz;
        z2 -= oz;

        // Floor slab, optionally with an opening in the middle.
        VoxelShape shape;
        if (withOpening) {
            // The opening spans 2.5 to 13.5 in tile coordinates, the same as the platform's own
            // collision opening.
            shape = Shapes.m_83124_(m_49796_(x1, 0, z1, x2, 1, 2.5),
                    m_49796_(x1, 0, 13.5, x2, 1, z2),
                    m_49796_(x1, 0, 2.5, 2.5, 1, 13.5),
                    m_49796_(13.5, 0, 2.5, x2, 1, 13.5));
        } else {
            shape = m_49796_(x1, 0, z1, x2, 1, z2);
        }

        // Rails only where this tile contains an outer edge of the deck.
        if (deck[0] >= dx * 16 && deck[0] < dx * 16 + 16)
            shape = Shapes.m_83110_(shape, m_49796_(x1, 1, z1, x1 + RAIL, RAIL_HEIGHT, z2));
        if (deck[1] > dx * 16 && deck[1] <= dx * 16 + 16)
            shape = Shapes.m_83110_(shape, m_49796_(x2 - RAIL, 1, z1, x2, RAIL_HEIGHT, z2));
        if (deck[0] >= dz * 16 && deck[0] < dz * 16 + 16)
            shape = Shapes.m_83110_(shape, m_49796_(x1, 1, z1, x2, RAIL_HEIGHT, z1 + RAIL));
        if (deck[1] > dz * 16 && deck[1] <= dz * 16 + 16)
            shape = Shapes.m_83110_(shape, m_49796_(x1, 1, z2 - RAIL, x2, RAIL_HEIGHT, z2));
        return shape;
    }

    private VoxelShape shapeOf(BlockState state) {
        // Every state is precomputed, so the empty default is only a fallback.
        return shapes.getOrDefault(state, Shapes.m_83040_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shapeOf(state);
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shapeOf(state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // The block is never drawn; only its shapes act in the world.
        return RenderShape.INVISIBLE;
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    /** Position of the platform column this deck tile belongs to. */
    public static BlockPos platformOf(BlockPos pos, BlockState state) {
        // Undoes the +1 storage. Example: DX 0 means the platform is one block toward +X.
        return pos.m_7918_(1 - state.m_61143_(DX), 0, 1 - state.m_61143_(DZ));
    }

    /** Places this size's decks around the column on every tile that has a deck shape. */
    public static void placeAround(Level level, BlockPos platform, TowerSize size, Block deckBlock) {
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            // The middle tile is the platform column itself.
            if (dx == 0 && dz == 0) continue;
            if (deckShape(size, dx, dz, false).m_83281_()) continue;
            BlockPos p = platform.m_7918_(dx, 0, dz);
            BlockState there = level.m_8055_(p);
            // Only into air, or replaceable blocks without fluid.
            if (there.m_60795_() || (there.m_247087_() && there.m_60819_().m_76178_()))
                level.m_7731_(p, deckBlock.m_49966_()
                        .m_61124_(DX, dx + 1).m_61124_(DZ, dz + 1).m_61124_(SizedTowerPartBlock.SIZE, size), 3);
        }
    }

    /** Removes the decks around the column that belong to this platform. */
    public static void removeAround(Level level, BlockPos platform) {
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            BlockPos p = platform.m_7918_(dx, 0, dz);
            BlockState there = level.m_8055_(p);
            // Only decks pointing back at this platform are removed. A neighbouring platform's
            // decks in the same 3x3 stay.
            if (there.m_60734_() instanceof TowerDeckBlock && platformOf(p, there).equals(platform))
                level.m_7471_(p, false);
        }
    }

}
