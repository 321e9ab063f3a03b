// Stand-in for Minecraft's Vec3: an immutable point or direction.
package net.minecraft.world.phys;

public class Vec3 {
    public final double f_82479_, f_82480_, f_82481_;

    public Vec3(double x, double y, double z) {
        f_82479_ = x;
        f_82480_ = y;
        f_82481_ = z;
    }

    public Vec3 m_82546_(Vec3 v) { return new Vec3(f_82479_ - v.f_82479_, f_82480_ - v.f_82480_, f_82481_ - v.f_82481_); }
    public Vec3 m_82549_(Vec3 v) { return new Vec3(f_82479_ + v.f_82479_, f_82480_ + v.f_82480_, f_82481_ + v.f_82481_); }
    public Vec3 m_82490_(double s) { return new Vec3(f_82479_ * s, f_82480_ * s, f_82481_ * s); }
    public double m_82554_(Vec3 v) { return Math.sqrt(m_82546_(v).m_82556_()); }

    public Vec3 m_82541_() {
        double length = Math.sqrt(m_82556_());
        // Only exact zero is left unscaled here; Minecraft returns zero for any length under
        // 1.0E-4.
        return length == 0 ? this : m_82490_(1 / length);
    }

    /** The squared length. */
    public double m_82556_() { return f_82479_ * f_82479_ + f_82480_ * f_82480_ + f_82481_ * f_82481_; }
}
