/*
 * Mixes two fields into Minecraft's item entity render state and exposes them through
 * PhysicsItemRenderStateAccess, so the entity id and partial tick can be stored on the state and
 * read back later.
 */
package com.alralor.iteam.drop.client.mixin;

import com.alralor.iteam.drop.client.PhysicsItemRenderStateAccess;

import net.minecraft.client.renderer.entity.state.ItemEntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(ItemEntityRenderState.class)
public class ItemEntityRenderStateMixin implements PhysicsItemRenderStateAccess {
    @Unique
    private int physicsItemDrop$entityId;
    @Unique
    private float physicsItemDrop$partialTick;

    @Override
    public int physicsItemDrop$getEntityId() {
        return physicsItemDrop$entityId;
    }

    @Override
    public float physicsItemDrop$getPartialTick() {
        return physicsItemDrop$partialTick;
    }

    @Override
    public void physicsItemDrop$setRenderContext(int entityId, float partialTick) {
        this.physicsItemDrop$entityId = entityId;
        this.physicsItemDrop$partialTick = partialTick;
    }
}
