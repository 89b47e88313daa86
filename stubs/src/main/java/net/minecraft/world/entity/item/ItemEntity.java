// Stand-in for the game's dropped item: an entity with an age that grows each tick.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;

public class ItemEntity extends Entity {
    private int age;

    public ItemEntity(int id) {
        super(id);
    }

    public int getAge() {
        return age;
    }

    /**
     * The game's tick also moves and despawns the item.
     */
    public void tick() {
        tickCount++;
        age++;
    }
}
