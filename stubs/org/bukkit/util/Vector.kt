// Stand-in for the Bukkit server API, which a real server supplies.
package org.bukkit.util

class Vector(val x: Double, val y: Double, val z: Double) {
    constructor(x: Int, y: Int, z: Int) : this(x.toDouble(), y.toDouble(), z.toDouble())
}
