// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider: makes a renderer from a context.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.gui.Font;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> m_173570_(Context context);

    class Context {
        private final Font font;

        /**
         * Vanilla's context also carries render dispatchers, an item renderer and the entity model
         * set; this one holds only a font.
         */
        public Context(Font font) {
            this.font = font;
        }

        public Font m_173586_() { return font; }
    }
}
