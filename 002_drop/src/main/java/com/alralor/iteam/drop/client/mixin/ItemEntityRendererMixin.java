/*
 * Carries each item's entity id and partial tick on its own render state, from extraction to
 * drawing. After extractRenderState fills a state, the hook stores both values on it through
 * PhysicsItemRenderStateAccess and advances the tracker for that entity. The mulPose call inside
 * submit is redirected to read the values back from the same state. Each state is therefore drawn
 * with the values it was extracted with, even if several states are extracted before any is
 * submitted.
 */
package com.alralor.iteam.drop.client.mixin;

import com.alralor.iteam.drop.client.PhysicsConfig;
import com.alralor.iteam.drop.client.PhysicsItemRenderStateAccess;
import com.alralor.iteam.drop.client.PhysicsItemTracker;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.ItemEntityRenderer;
import net.minecraft.client.renderer.entity.state.ItemEntityRenderState;
import net.minecraft.world.entity.item.ItemEntity;

import org.joml.Quaternionf;
import org.joml.Quaternionfc;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Steps the tracker when an item's render state is extracted, and draws the item turned by the
 * tracker's yaw, then pitch, in place of the game's spin while physics is enabled.
 */
@Mixin(ItemEntityRenderer.class)
public class ItemEntityRendererMixin {
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void physicsItemDrop$extractRenderState(ItemEntity entity, ItemEntityRenderState state, float partialTick, CallbackInfo info) {
        ((PhysicsItemRenderStateAccess) (Object) state).physicsItemDrop$setRenderContext(entity.getId(), partialTick);
        PhysicsItemTracker.update(entity, partialTick);
    }

    @Redirect(method = "submit", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/vertex/PoseStack;mulPose(Lorg/joml/Quaternionfc;)V"))
    private void physicsItemDrop$turn(PoseStack poseStack, Quaternionfc spin, ItemEntityRenderState state, PoseStack submitted) {
        if (!PhysicsConfig.get().enablePhysics) {
            poseStack.mulPose(spin);
            return;
        }
        PhysicsItemRenderStateAccess access = (PhysicsItemRenderStateAccess) (Object) state;
        int entityId = access.physicsItemDrop$getEntityId();
        float partialTick = access.physicsItemDrop$getPartialTick();
        // Turns by yaw about Y, then by pitch about X, with no roll; the tracker's degrees are
        // converted to radians here.
        poseStack.mulPose(new Quaternionf().rotationYXZ(
                (float) Math.toRadians(PhysicsItemTracker.getYaw(entityId, partialTick)),
                (float) Math.toRadians(PhysicsItemTracker.getPitch(entityId, partialTick)),
                0.0F));
    }
}
