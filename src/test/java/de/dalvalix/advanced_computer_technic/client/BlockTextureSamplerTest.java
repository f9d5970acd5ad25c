package de.dalvalix.advanced_computer_technic.client;

import static org.junit.jupiter.api.Assertions.*;

import de.dalvalix.advanced_computer_technic.computer.BlockTextures;
import de.dalvalix.advanced_computer_technic.network.BlockTexturesPacket;
import de.dalvalix.advanced_computer_technic.network.ModNetwork;
import de.dalvalix.advanced_computer_technic.registry.ModBlocks;
import de.dalvalix.advanced_computer_technic.registry.ModTech;
import host.Game;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.UUID;
import java.util.zip.DeflaterOutputStream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** After login the client samples block faces and uploads them; the server serves them. */
class BlockTextureSamplerTest {
    Game game;

    @BeforeEach
    void start() {
        game = Game.start();
    }

    @Test
    void blockFacesAreUploadedSixtyTicksAfterLogin() {
        var sent = ModNetwork.CHANNEL.sent;
        int before = sent.size();
        game.tick(60);
        assertFalse(BlockTextures.ready());
        game.tick(1);
        var chunks = sent.subList(before, sent.size()).stream()
                .filter(s -> s.decoded() instanceof BlockTexturesPacket).map(s -> (BlockTexturesPacket) s.decoded()).toList();
        assertFalse(chunks.isEmpty());
        assertTrue(chunks.stream().allMatch(c -> c.data().length <= BlockTexturesPacket.CHUNK && c.total() == chunks.size()));
        assertTrue(BlockTextures.ready());

        // grass has no texture: its sprite is its map colour, on the top and the north face
        int[] grass = BlockTextures.of(Blocks.f_50440_.m_49966_());
        assertEquals(2 * 16 * 16, grass.length);
        assertTrue(Arrays.stream(grass).allMatch(c -> c == 0xFF7FB238), Integer.toHexString(grass[0]));
        // the mod's placeholder texture is fully transparent: grey with alpha 0
        assertTrue(Arrays.stream(BlockTextures.of(ModBlocks.RADIO.get().m_49966_())).allMatch(c -> c == 0x00808080));
        // air, fluids and blocks not drawn as a model are left out
        for (Block b : new Block[] {Blocks.f_50016_, Blocks.f_49990_, ModBlocks.TOWER_DECK.get(), ModTech.TV_LARGE.get()}) {
            assertNull(BlockTextures.of(b.m_49966_()), b.toString());
        }
        game.stop();
        assertFalse(BlockTextures.ready());
    }

    /** A deflated table: magic, count, then per block its id and 512 texels of one colour. */
    private static byte[] table(int magic, int count, Block block, int color) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(new DeflaterOutputStream(bytes))) {
            out.writeInt(magic);
            out.writeInt(count);
            if (block != null) {
                out.writeInt(BuiltInRegistries.f_256975_.m_7447_(block));
                for (int i = 0; i < 512; i++) out.writeInt(color);
            }
        }
        return bytes.toByteArray();
    }

    @Test
    void partsAreAssembledPerPlayerAndTheFirstTableStays() throws Exception {
        byte[] a = table(BlockTextures.MAGIC, 1, Blocks.f_50069_, 0xFF112233);
        byte[] b = table(BlockTextures.MAGIC, 1, Blocks.f_50069_, 0xFF445566);
        UUID one = UUID.randomUUID(), two = UUID.randomUUID();
        BlockTextures.receive(one, 1, 2, a); // no first part yet
        assertFalse(BlockTextures.ready());
        BlockTextures.receive(one, 0, 3001, a); // too many parts
        for (int p = 1; p <= 3000; p++) BlockTextures.receive(one, p, 3001, new byte[0]);
        assertFalse(BlockTextures.ready());

        BlockTextures.receive(one, 0, 3, Arrays.copyOf(a, 9));
        BlockTextures.receive(two, 0, 2, Arrays.copyOf(b, 9));
        BlockTextures.receive(one, 1, 3, Arrays.copyOfRange(a, 9, 12));
        BlockTextures.receive(one, 1, 3, Arrays.copyOfRange(a, 9, 12)); // a repeated part is dropped
        BlockTextures.receive(one, 2, 3, Arrays.copyOfRange(a, 12, a.length));
        assertEquals(0xFF112233, BlockTextures.of(Blocks.f_50069_.m_49966_())[511]);
        BlockTextures.receive(two, 1, 2, Arrays.copyOfRange(b, 9, b.length));
        assertEquals(0xFF112233, BlockTextures.of(Blocks.f_50069_.m_49966_())[0]);
        assertNull(BlockTextures.of(Blocks.f_50493_.m_49966_()));
    }

    @Test
    void brokenTablesAreRefused() throws Exception {
        UUID id = UUID.randomUUID();
        for (byte[] bad : new byte[][] {
                table(0x54583135, 1, Blocks.f_50069_, -1), // older format
                table(BlockTextures.MAGIC, 100_001, null, 0),
                table(BlockTextures.MAGIC, 2, Blocks.f_50069_, -1), // count larger than the data
                {1, 2, 3, 4, 5}}) {
            BlockTextures.receive(id, 0, 1, bad);
            assertFalse(BlockTextures.ready());
        }
        // a chunk larger than the limit does not get through the channel
        assertThrows(RuntimeException.class, () -> ModNetwork.sendToServer(
                new BlockTexturesPacket(0, 1, new byte[BlockTexturesPacket.CHUNK + 17])));
    }
}
