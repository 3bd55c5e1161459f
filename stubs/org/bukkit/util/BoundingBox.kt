// Stand-in for the Bukkit server API, which a real server supplies; air has an empty box.
package org.bukkit.util

class BoundingBox(x1: Double, y1: Double, z1: Double, x2: Double, y2: Double, z2: Double) {
    constructor() : this(0.0, 0.0, 0.0, 0.0, 0.0, 0.0)

    val volume = (x2 - x1) * (y2 - y1) * (z2 - z1)
}
