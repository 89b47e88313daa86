// Stand-in for the game's item renderer: it extracts an item's render state, then submits it,
// turning the pose by the game's own spin about the vertical axis, and keeps the pose it drew with.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.state.ItemEntityRenderState;
import net.minecraft.world.entity.item.ItemEntity;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class ItemEntityRenderer {
    public final Matrix4f drawnPose = new Matrix4f();

    public ItemEntityRenderState createRenderState() {
        return new ItemEntityRenderState();
    }

    public void extractRenderState(ItemEntity entity, ItemEntityRenderState state, float partialTick) {
        state.ageInTicks = entity.getAge() + partialTick;
    }

    /**
     * The game adds a random per-item bob offset here.
     */
    public void submit(ItemEntityRenderState state, PoseStack poseStack) {
        // One radian every 20 ticks.
        poseStack.mulPose(new Quaternionf().rotationY(state.ageInTicks / 20.0F));
        drawnPose.set(poseStack.pose());
    }
}
