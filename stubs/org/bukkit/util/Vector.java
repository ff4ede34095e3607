/* Stand-in for Bukkit's Vector: a mutable 3D vector whose operations return itself. */
package org.bukkit.util;

public class Vector {
	private double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector add(Vector v) {
		x += v.x;
		y += v.y;
		z += v.z;
		return this;
	}

	public Vector subtract(Vector v) {
		return add(new Vector(-v.x, -v.y, -v.z));
	}

	public Vector multiply(double m) {
		x *= m;
		y *= m;
		z *= m;
		return this;
	}

	public double length() {
		return Math.sqrt(x * x + y * y + z * z);
	}

	public Vector normalize() {
		return multiply(1 / length());
	}

	@Override
	public String toString() {
		// Bukkit prints x,y,z unrounded; this rounds to two places.
		return String.format("%.2f %.2f %.2f", x, y, z);
	}
}
