// Stand-in for the Bukkit server API, which a real server supplies: the blocks its caller sets, air elsewhere.
package org.bukkit

import org.bukkit.block.Block
import org.bukkit.util.BoundingBox

open class World(val name: String) {
    private val boxes = HashMap<Triple<Int, Int, Int>, BoundingBox>()

    fun setBlock(x: Int, y: Int, z: Int, boundingBox: BoundingBox) {
        boxes[Triple(x, y, z)] = boundingBox
    }

    open fun getBlockAt(x: Int, y: Int, z: Int) =
        Block(Location(this, x.toDouble(), y.toDouble(), z.toDouble()), boxes[Triple(x, y, z)] ?: BoundingBox())
}
