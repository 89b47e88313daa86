// Stand-in for the game's pose stack: the pose that the next thing is drawn with.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Quaternionfc;

/**
 * A single pose with no pushPose or popPose, unlike the game's stack.
 */
public class PoseStack {
    private final Matrix4f pose = new Matrix4f();

    public void mulPose(Quaternionfc rotation) {
        pose.rotate(rotation);
    }

    public Matrix4f pose() {
        return pose;
    }
}
