// Stand-in for Minecraft's com.mojang.blaze3d.vertex.PoseStack: a stack of real JOML model and normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.add(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void m_85836_() {
        Pose p = poses.getLast();
        poses.addLast(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal)));
    }

    public void m_85849_() {
        if (poses.size() == 1) throw new IllegalStateException("pop on the last pose");
        poses.removeLast();
    }

    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    public void m_252880_(float x, float y, float z) {
        poses.getLast().pose.translate(x, y, z);
    }

    public void m_85841_(float x, float y, float z) {
        Pose p = poses.getLast();
        p.pose.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0) p.normal.scale(-1);
        } else {
            // Non-uniform scales put plain reciprocals into the normal matrix, whereas Minecraft's
            // class also multiplies them by the inverse cube root of their product.
            p.normal.scale(1 / x, 1 / y, 1 / z);
        }
    }

    public void m_252781_(Quaternionf q) {
        Pose p = poses.getLast();
        p.pose.rotate(q);
        p.normal.rotate(q);
    }

    public Pose m_85850_() {
        return poses.getLast();
    }

    /** clear(): true when only the root pose is left. */
    public boolean m_85851_() {
        return poses.size() == 1;
    }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f m_252922_() { return pose; }

        public Matrix3f m_252943_() { return normal; }
    }
}
