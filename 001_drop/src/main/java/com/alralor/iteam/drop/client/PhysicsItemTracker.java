/*
 * Computes a client-side pitch and yaw for each item entity, so it tumbles while airborne and
 * turns toward its direction of travel. State is kept in a map keyed by entity id, created on the
 * first update and removed when the entity unloads. update advances the angles at most once per
 * entity tick and keeps the previous values, so the getters can interpolate by partial tick.
 */
package com.alralor.iteam.drop.client;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;

public final class PhysicsItemTracker {
  private static final float BASE_SPIN = 15.0f;
  private static final float MAX_SPIN = 30.0f;
  private static final float BASE_ROLL = 0.1f;
  /**
   * Entries stay in this map until remove is called for that id.
   */
  private static final Int2ObjectOpenHashMap<PhysicsState> STATES = new Int2ObjectOpenHashMap<>();

  private PhysicsItemTracker() {
  }

  public static void update(ItemEntity item) {
    int entityId = item.getId();
    int clientTick = item.tickCount;
    PhysicsState state = STATES.computeIfAbsent(entityId, ignored -> {
      PhysicsState created = new PhysicsState();
      // Golden-angle offset spreads the starting yaw of different items
      created.yaw = created.previousYaw = entityId * 137.508f % 360.0f;
      return created;
    });

    // Later calls within the same tick return early, so rotation advances once per tick however
    // often update is called.
    if (state.lastTick == clientTick) {
      return;
    }

    state.lastTick = clientTick;
    // Previous angles are saved before any change, so the getters can blend from last tick's pose.
    state.previousPitch = state.pitch;
    state.previousYaw = state.yaw;

    Vec3 velocity = item.getDeltaMovement();
    boolean onGround = item.onGround();
    float verticalVelocity = (float) velocity.y;
    float horizontalVelocity = (float) velocity.horizontalDistance();

    PhysicsConfig config = PhysicsConfig.get();
    if (!onGround) {
      if (config.enableAirTumbling) {
        // At the default tumbleSpeed of 80 the multiplier is 15, so falling at 0.5 per tick turns
        // 7.5 degrees, capped at 30.
        float speedMultiplier = BASE_SPIN * (config.tumbleSpeed / 80.0f);
        float tumbleRate = Mth.clamp(Math.abs(verticalVelocity) * speedMultiplier, 0.0f, MAX_SPIN);
        // Falling items pitch one way and rising items pitch the other.
        state.pitch += verticalVelocity < 0.0f ? tumbleRate : -tumbleRate;

        if (horizontalVelocity > 0.01f) {
          // Gives the yaw facing horizontal motion: moving along +z gives 0, and moving along -x
          // gives 90.
          float targetYaw = (float) Math.toDegrees(Math.atan2(-velocity.x, velocity.z));
          float rollMultiplier = BASE_ROLL * (config.rollSpeed / 150.0f);
          // Fraction of the remaining angle turned per tick; the default rollSpeed of 150 gives
          // 0.1.
          float turnSpeed = Mth.clamp(rollMultiplier, 0.02f, 0.4f);
          state.yaw = lerpAngle(state.yaw, targetYaw, turnSpeed);
        }
      } else {
        state.pitch = 0.0f;
      }
      return;
    }

    // Pitch snaps flat on the ground even if rolling is off.
    state.pitch = 0.0f;
    if (horizontalVelocity > 0.01f && config.enableGroundRolling) {
      float targetYaw = (float) Math.toDegrees(Math.atan2(-velocity.x, velocity.z));
      float rollMultiplier = BASE_ROLL * (config.rollSpeed / 150.0f);
      // On the ground the turn is twice as fast, 0.2 by default, with wider bounds, and the yaw is
      // offset 90 degrees from the direction of travel.
      float turnSpeed = Mth.clamp(rollMultiplier * 2.0f, 0.05f, 0.6f);
      state.yaw = lerpAngle(state.yaw, targetYaw + 90.0f, turnSpeed);
    }
  }

  public static float getPitch(int entityId, float partialTick) {
    PhysicsState state = STATES.get(entityId);
    // Ids without state render with no extra rotation.
    return state == null ? 0.0f : Mth.lerp(partialTick, state.previousPitch, state.pitch);
  }

  public static float getYaw(int entityId, float partialTick) {
    PhysicsState state = STATES.get(entityId);
    return state == null ? 0.0f : Mth.lerp(partialTick, state.previousYaw, state.yaw);
  }

  public static void remove(int entityId) {
    STATES.remove(entityId);
  }

  private static float lerpAngle(float current, float target, float speed) {
    // Wraps the difference into [-180, 180) so the turn takes the short way: current 350 and
    // target 10 give (-340 + 540) % 360 - 180 = 20, not -340.
    float delta = ((target - current) % 360.0f + 540.0f) % 360.0f - 180.0f;
    return current + delta * speed;
  }

  private static final class PhysicsState {
    private float previousPitch;
    private float pitch;
    private float previousYaw;
    private float yaw;
    /**
     * Starts at -1 so a new entity's first update never matches and always runs.
     */
    private int lastTick = -1;
  }
}
