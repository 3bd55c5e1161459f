// Does the server's part: enables the plug-in that plugin.yml names, then asks findPath for a route
// over a world read from a height map. Run it as the README says.
package org.lansalor.astar

import org.bukkit.Location
import org.bukkit.World
import org.bukkit.plugin.java.JavaPlugin
import org.bukkit.util.BoundingBox
import java.io.File

val fullBlock = BoundingBox(0.0, 0.0, 0.0, 1.0, 1.0, 1.0)

fun enablePlugin(): JavaPlugin {
    val yml = JavaPlugin::class.java.getResource("/plugin.yml")!!.readText()
    val main = Regex("(?m)^main: *(\\S+)").find(yml)!!.groupValues[1]
    return (Class.forName(main).getDeclaredConstructor().newInstance() as JavaPlugin).apply { onEnable() }
}

// The digit at row z, column x is the ground's height: blocks are solid from y = 0 up to height - 1.
fun heightWorld(rows: List<String>) = World("world").apply {
    rows.forEachIndexed { z, row ->
        row.forEachIndexed { x, height -> repeat(height.digitToInt()) { y -> setBlock(x, y, z, fullBlock) } }
    }
}

// Arguments: world file, start x y z, target x y z, then epsilon if wanted.
fun main(args: Array<String>) {
    println("Enabled ${enablePlugin().javaClass.name}")
    val world = heightWorld(File(args[0]).readLines())
    val n = args.drop(1).map { it.toDouble() }
    val path = AStarPathfinder.findPath(Location(world, n[0], n[1], n[2]), Location(world, n[3], n[4], n[5]), n.getOrElse(6) { 1.0 })
    if (path.isEmpty()) println("No path found")
    path.forEach { println("${it.x} ${it.y} ${it.z}") }
}
