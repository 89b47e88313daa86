// Stand-in for the game's entity: an id, a tick counter, a motion and whether it is on the ground.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

public class Entity {
    private final int id;
    public int tickCount;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private boolean onGround;

    public Entity(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }
}
