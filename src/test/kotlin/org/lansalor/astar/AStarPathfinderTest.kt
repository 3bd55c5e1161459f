/*
 * Checks that enablePlugin yields an Astar and that findPath plans routes over small height-map
 * worlds. Each test builds its own World, so no state is shared between tests. Expected paths are
 * block centres one block above the ground, leaving out the start's own block.
 */
package org.lansalor.astar

import org.bukkit.Location
import org.bukkit.World
import org.bukkit.block.Block
import org.bukkit.util.BoundingBox
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTimeoutPreemptively
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.time.Duration

class AStarPathfinderTest {
    @Test
    fun `the class that plugin yml names is created and enabled`() {
        assertTrue(enablePlugin() is Astar)
    }

    @Test
    fun `findPath turns and climbs, returning block centres after the start`() {
        // Row index is z and column is x, so z = 1 has height 0 at x = 0 and 1. The route must
        // therefore detour through x = 2, climbing from height 1 to 2.
        val world = heightWorld(listOf("112", "002", "222"))
        val path = AStarPathfinder.findPath(Location(world, 0.2, 1.0, 0.7), Location(world, 0.0, 2.0, 2.0))
        val expected = listOf(
            Location(world, 1.5, 1.5, 0.5),
            Location(world, 2.5, 2.5, 0.5),
            Location(world, 2.5, 2.5, 1.5),
            Location(world, 2.5, 2.5, 2.5),
            Location(world, 1.5, 2.5, 2.5),
            Location(world, 0.5, 2.5, 2.5),
        )
        assertEquals(expected, path)
    }

    @Test
    fun `full blocks bar the way, partial blocks give no footing, and no route gives an empty list`() {
        val world = heightWorld(listOf("111", "111"))
        // Two full blocks at x = 1, z = 0 (y = 1 and 2) wall off the straight route, forcing a
        // detour through z = 1.
        world.setBlock(1, 1, 0, fullBlock)
        world.setBlock(1, 2, 0, fullBlock)
        val origin = Location(world, 0.5, 1.0, 0.5)
        val target = Location(world, 2.5, 1.0, 0.5)
        val around = listOf(0 to 1, 1 to 1, 2 to 1, 2 to 0).map { (x, z) -> Location(world, x + 0.5, 1.5, z + 0.5) }
        assertEquals(around, AStarPathfinder.findPath(origin, target))

        // This half-height box replaces the ground under (1, 1, 1), so the detour loses its
        // footing.
        world.setBlock(1, 0, 1, BoundingBox(0.0, 0.0, 0.0, 1.0, 0.5, 1.0))
        assertEquals(listOf<Location>(), AStarPathfinder.findPath(origin, target))
        // The target lies in the origin's own block (0, 1, 0), and an empty list is still
        // expected.
        assertEquals(listOf<Location>(), AStarPathfinder.findPath(origin, Location(world, 0.9, 1.9, 0.1)))
    }

    @Test
    fun `a node whose better reach score ties its old total score stays open`() {
        val world = heightWorld(listOf("2211", "1211", "1122", "2111"))
        val path = AStarPathfinder.findPath(Location(world, 1.3, 1.0, 2.7), Location(world, 3.0, 1.0, 0.0))
        assertEquals(4, path.size)
        assertEquals(Location(world, 3.5, 1.5, 0.5), path.last())
    }

    @Test
    fun `a target that floats over endless ground gives up with an empty list`() {
        val world = object : World("endless") {
            // Every block below y = 0 is full, so walkable ground never ends. The target at y = 3
            // has only air beneath it.
            override fun getBlockAt(x: Int, y: Int, z: Int) =
                if (y < 0) Block(super.getBlockAt(x, y, z).location, fullBlock) else super.getBlockAt(x, y, z)
        }
        // With endless ground, findPath must give up on its own before the 30-second limit.
        assertTimeoutPreemptively(Duration.ofSeconds(30)) {
            assertEquals(listOf<Location>(), AStarPathfinder.findPath(Location(world, 0.5, 0.0, 0.5), Location(world, 5.5, 3.0, 5.5)))
        }
    }
}
