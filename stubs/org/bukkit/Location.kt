// Stand-in for the Bukkit server API, which a real server supplies: a point in a world.
package org.bukkit

import org.bukkit.block.Block
import org.bukkit.util.Vector
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.sqrt

data class Location(val world: World, var x: Double, var y: Double, var z: Double) {
    val blockX get() = floor(x).toInt()
    val blockY get() = floor(y).toInt()
    val blockZ get() = floor(z).toInt()
    val block: Block get() = world.getBlockAt(blockX, blockY, blockZ)

    fun clone() = copy()

    fun add(vector: Vector) = apply {
        x += vector.x
        y += vector.y
        z += vector.z
    }

    fun subtract(x: Double, y: Double, z: Double) = add(Vector(-x, -y, -z))

    fun distance(other: Location) = sqrt((x - other.x).pow(2) + (y - other.y).pow(2) + (z - other.z).pow(2))
}
