/*
 * Keeps pitch and yaw per item entity, keyed by entity id, and advances them once per change in
 * entity age from the entity's velocity and ground state. In the air, pitch grows with vertical
 * speed and yaw eases toward the flight heading. On the ground, pitch resets and yaw eases toward
 * a heading side-on to the slide. The getters blend the previous and current values by partial
 * tick and return zero for ids with no state. update must run before an entity has any state, and
 * remove frees entries.
 */
package com.alralor.iteam.drop.client;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;

public class PhysicsItemTracker {

    private static class PhysicsState {
        float prevPitch = 0.0F;
        float pitch = 0.0F;
        float prevYaw = 0.0F;
        float yaw = 0.0F;
        /**
         * Age of the last processed step; -1 marks a state that has not stepped yet.
         */
        int lastAge = -1;
    }

    private static final Int2ObjectOpenHashMap<PhysicsState> states = new Int2ObjectOpenHashMap<>();

    private static final float BASE_SPIN = 15.0F;
    private static final float MAX_SPIN  = 30.0F;
    private static final float BASE_ROLL = 0.1F;

    public static void update(ItemEntity entity, float partialTick) {
        int id = entity.getId();
        int age = entity.getAge();

        PhysicsState state = states.computeIfAbsent(id, k -> {
            PhysicsState s = new PhysicsState();
            // Golden-angle offset spreads starting yaws between items. Example: id 3 gives 412.524
            // % 360 = 52.524 degrees.
            s.yaw = s.prevYaw = (id * 137.508F) % 360.0F;
            return s;
        });

        // Repeated calls at the same age return early, so the step runs once per age tick however
        // often it is called.
        if (state.lastAge == age) return;

        state.lastAge = age;
        // Keeping the old values lets the getters interpolate between the last two steps.
        state.prevPitch = state.pitch;
        state.prevYaw   = state.yaw;

        Vec3 vel      = entity.getDeltaMovement();
        boolean onGround = entity.onGround();
        float vSpeed  = (float) vel.y;
        float hSpeed  = (float) vel.horizontalDistance();

        PhysicsConfig cfg = PhysicsConfig.get();

        if (!onGround) {
            if (cfg.enableAirTumbling) {
                float spinRate = BASE_SPIN * (cfg.tumbleSpeed / 80.0F);
                // Default tumbleSpeed 80 gives spinRate 15; falling at 0.5 blocks per tick adds
                // 7.5 degrees, and no step exceeds 30.
                float spin = Mth.clamp(Math.abs(vSpeed) * spinRate, 0.0F, MAX_SPIN);
                // Falling adds pitch and rising subtracts it, so the tumble reverses at the top of
                // an arc.
                state.pitch += vSpeed < 0 ? spin : -spin;

                // Below 0.01 horizontal speed there is no meaningful heading, so yaw keeps its
                // value.
                if (hSpeed > 0.01F) {
                    float flightYaw = (float) Math.toDegrees(Math.atan2(-vel.x, vel.z));
                    float yawRate = BASE_ROLL * (cfg.rollSpeed / 150.0F);
                    // Default rollSpeed 150 gives rate 0.1, closing 10% of the angular gap per
                    // step. The config minimum of 10 gives about 0.0067, which the clamp raises to
                    // 0.02.
                    state.yaw = lerpAngle(state.yaw, flightYaw, Mth.clamp(yawRate, 0.02F, 0.4F));
                }
            }
        } else {
            // Pitch snaps flat on the ground, while prevPitch still holds the airborne value, so
            // the render eases it down over one tick.
            state.pitch = 0.0F;
            if (hSpeed > 0.01F && cfg.enableGroundRolling) {
                float slideYaw = (float) Math.toDegrees(Math.atan2(-vel.x, vel.z));
                float yawRate = BASE_ROLL * (cfg.rollSpeed / 150.0F);
                // Adding 90 degrees turns the item side-on to its slide. The rate is doubled with
                // a wider clamp, for example 0.2 at the default.
                state.yaw = lerpAngle(state.yaw, slideYaw + 90.0F, Mth.clamp(yawRate * 2.0F, 0.05F, 0.6F));
            }
        }
    }

    private static float lerpAngle(float from, float to, float t) {
        // Wraps the difference into [-180, 180) so the turn takes the short way. Example: from 350
        // to 10, -340 becomes 20, so yaw moves +20. The result is not normalized.
        float diff = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return from + diff * t;
    }

    public static float getPitch(int entityId, float partialTick) {
        PhysicsState s = states.get(entityId);
        // Partial tick 0 returns the previous step and 1 the current one; ids with no state draw
        // unrotated.
        return s == null ? 0.0F : Mth.lerp(partialTick, s.prevPitch, s.pitch);
    }

    public static float getYaw(int entityId, float partialTick) {
        PhysicsState s = states.get(entityId);
        return s == null ? 0.0F : Mth.lerp(partialTick, s.prevYaw, s.yaw);
    }

    public static void remove(int entityId) {
        // Called when an item leaves the client level.
        states.remove(entityId);
    }
}
