// Stand-in for the game's item render state: what the renderer keeps of an item for one frame.
package net.minecraft.client.renderer.entity.state;

public class ItemEntityRenderState {
    public float ageInTicks;
}
