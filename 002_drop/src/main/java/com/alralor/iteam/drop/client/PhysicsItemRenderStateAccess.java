package com.alralor.iteam.drop.client;

/**
 * Lets a render state carry an entity id and partial tick for later lookup.
 */
public interface PhysicsItemRenderStateAccess {
    void physicsItemDrop$setRenderContext(int entityId, float partialTick);
    int physicsItemDrop$getEntityId();
    float physicsItemDrop$getPartialTick();
}
