package com.alralor.iteam.drop.client.mixin;

import com.alralor.iteam.drop.client.PhysicsConfig;
import com.alralor.iteam.drop.client.PhysicsItemTracker;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.ItemEntityRenderer;
import net.minecraft.client.renderer.entity.state.ItemEntityRenderState;
import net.minecraft.world.entity.item.ItemEntity;

import org.joml.Quaternionf;
import org.joml.Quaternionfc;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Steps the tracker when an item's render state is extracted, and draws the item turned by the
 * tracker's yaw, then pitch, in place of the game's spin while physics is enabled. Items are drawn
 * one at a time (extract, then submit), so the item's id and partial tick are kept here in between.
 */
@Mixin(ItemEntityRenderer.class)
public class ItemEntityRendererMixin {
  /**
   * Kept from extract to the submit that follows it. Submit must come right after the extract of
   * the same item, or it turns by another item's rotation.
   */
  @Unique
  private int physicsItemDrop$entityId;
  @Unique
  private float physicsItemDrop$partialTick;

  @Inject(method = "extractRenderState", at = @At("TAIL"))
  private void physicsItemDrop$extractRenderState(ItemEntity item, ItemEntityRenderState state, float partialTick, CallbackInfo info) {
    PhysicsItemTracker.update(item);
    this.physicsItemDrop$entityId = item.getId();
    this.physicsItemDrop$partialTick = partialTick;
  }

  /**
   * With no ordinal, every PoseStack.mulPose call inside submit is redirected here.
   */
  @Redirect(method = "submit", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/vertex/PoseStack;mulPose(Lorg/joml/Quaternionfc;)V"))
  private void physicsItemDrop$turn(PoseStack poseStack, Quaternionfc spin) {
    // Physics off: the game's own spin goes through unchanged.
    if (!PhysicsConfig.get().enablePhysics) {
      poseStack.mulPose(spin);
      return;
    }
    // The tracker gives degrees. The turn is yaw about Y, then pitch about X, with no roll.
    poseStack.mulPose(new Quaternionf().rotationYXZ(
        (float) Math.toRadians(PhysicsItemTracker.getYaw(physicsItemDrop$entityId, physicsItemDrop$partialTick)),
        (float) Math.toRadians(PhysicsItemTracker.getPitch(physicsItemDrop$entityId, physicsItemDrop$partialTick)),
        0.0f));
  }
}
