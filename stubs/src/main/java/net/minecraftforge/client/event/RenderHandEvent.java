// Stand-in for Forge's net.minecraftforge.client.event.RenderHandEvent: the first-person hand about to draw (cancelable).
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Event;

/**
 * Only hand and pose stack; Forge also gives item, light and progress.
 */
public class RenderHandEvent extends Event {
    private final InteractionHand hand;
    private final PoseStack poseStack;

    public RenderHandEvent(InteractionHand hand, PoseStack poseStack) {
        this.hand = hand;
        this.poseStack = poseStack;
    }

    public InteractionHand getHand() { return hand; }

    public PoseStack getPoseStack() { return poseStack; }
}
