// Stand-in for Minecraft's net.minecraft.world.InteractionResult: only what the mod calls (see README).
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;

    /** sidedSuccess: SUCCESS on the client, CONSUME on the server. */
    public static InteractionResult m_19078_(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }

    /** consumesAction. */
    public boolean m_19077_() { return this == SUCCESS || this == CONSUME; }
}
