/*
 * Finds a walking route between two block positions by A* search over whole blocks, each step
 * moving one block sideways and optionally one up or down. findPath ranks open nodes by cost so
 * far plus epsilon times straight-line distance to the finish, keeps them in a TreeMap keyed by
 * that total, and records each node's cheapest parent so the route can be walked back once the
 * finish is dequeued.
 */
package org.lansalor.astar

import org.bukkit.Location
import org.bukkit.util.Vector
import java.util.TreeMap

object AStarPathfinder {
    /**
     * Cost of a step that also climbs or drops one block.
     */
    private const val SQRT2 = 1.4142135623730951

    /**
     * Most nodes one search expands; past it the target counts as unreachable, as open terrain has no end.
     */
    private const val MAX_EXPANDED_NODES = 100_000

    @JvmStatic
    fun findPath(
        origin: Location,
        target: Location,
        epsilon: Double = 1.0,
    ): List<Location> {
        // Snaps both ends to their blocks' integer corners, so keys, distances and the finish test
        // compare whole blocks.
        val start = origin.block.location
        val finish = target.block.location
        val neighborOffsets =
            ArrayList<Vector>().apply {
                add(Vector(0, 0, 1))
                add(Vector(0, 0, -1))
                add(Vector(1, 0, 0))
                add(Vector(-1, 0, 0))

                add(Vector(0, 1, 1))
                add(Vector(0, 1, -1))
                add(Vector(1, 1, 0))
                add(Vector(-1, 1, 0))

                add(Vector(0, -1, 1))
                add(Vector(0, -1, -1))
                add(Vector(1, -1, 0))
                add(Vector(-1, -1, 0))
            }

        // Indexed in step with neighborOffsets: the four flat steps cost 1, the eight up or down
        // steps cost SQRT2.
        val neighborOffsetCosts =
            ArrayList<Double>().apply {
                addAll(listOf(1.0, 1.0, 1.0, 1.0))
                addAll(listOf(SQRT2, SQRT2, SQRT2, SQRT2))
                addAll(listOf(SQRT2, SQRT2, SQRT2, SQRT2))
            }

        val reachScores = mutableMapOf<String, Double>()
        val totalScores = mutableMapOf<String, Double>()

        val parentNodes = mutableMapOf<String, Location>()

        // Open set grouped by total score; each group keeps insertion order
        val openNodes = TreeMap<Double, MutableMap<String, Location>>()

        val startKey = getLocationKey(start)

        reachScores[startKey] = 0.0
        // For example, a start at (0,64,0) with a finish at (3,64,4) gets a total of 5.0.
        totalScores[startKey] = start.distance(finish)
        openNodes.putIfAbsent(totalScores[startKey]!!, mutableMapOf())
        openNodes[totalScores[startKey]!!]!![startKey] = start

        var expandedNodes = 0
        // The post-increment lets at most MAX_EXPANDED_NODES nodes be dequeued, counting the
        // finish check.
        while (openNodes.isNotEmpty() && expandedNodes++ < MAX_EXPANDED_NODES) {
            val lowestTotalScore = openNodes.firstKey()
            val nodeMap = openNodes[lowestTotalScore]!!
            val currentNodeKey = nodeMap.keys.first()
            val currentNode = nodeMap[currentNodeKey]!!

            if (currentNode.block.location == finish.block.location) {
                val path = mutableListOf<Location>()
                var pathNode = currentNode

                // The start has no parent, so it is left out; if origin and target share a block
                // the result is empty, the same as unreachable.
                while (parentNodes.containsKey(getLocationKey(pathNode))) {
                    path.add(0, centerBlock(pathNode))
                    pathNode = parentNodes[getLocationKey(pathNode)]!!
                }

                return path
            }

            nodeMap.remove(currentNodeKey)
            if (nodeMap.isEmpty()) openNodes.remove(lowestTotalScore)

            for ((i, offset) in neighborOffsets.withIndex()) {
                val neighborNode = currentNode.clone().add(offset).block.location

                // Walkable: the block itself is not a full block and the one below is
                if (
                    neighborNode.block.boundingBox.volume != 1.0 &&
                    neighborNode.clone().subtract(0.0, 1.0, 0.0).block.boundingBox.volume == 1.0
                ) {
                    val neighborKey = getLocationKey(neighborNode)

                    // Always present, since every node put in the open set had its reach score set
                    // first.
                    val currentReachScore = reachScores[getLocationKey(currentNode)]!!
                    val tentativeReachScore = currentReachScore + neighborOffsetCosts[i]
                    val currentNeighborReachScore = reachScores[neighborKey] ?: Double.POSITIVE_INFINITY

                    if (tentativeReachScore < currentNeighborReachScore) {
                        val oldTotalScore = totalScores[neighborKey]

                        reachScores[neighborKey] = tentativeReachScore
                        // For example, stepping from the start above to (0,64,1) gives 1 + √18 ≈
                        // 5.24 with epsilon 1; epsilon above 1 weights distance more.
                        totalScores[neighborKey] = tentativeReachScore + epsilon * neighborNode.distance(finish)
                        parentNodes[neighborKey] = currentNode

                        val newTotalScore = totalScores[neighborKey]!!

                        // The stale entry must leave its old score group, or the node would be
                        // expanded again at the outdated score; an already expanded node is in no
                        // group and is simply re-queued.
                        if (oldTotalScore != null) {
                            openNodes[oldTotalScore]?.remove(neighborKey)
                            if (
                                openNodes[oldTotalScore]?.isEmpty() == true
                            ) {
                                openNodes.remove(oldTotalScore)
                            }
                        }

                        openNodes.putIfAbsent(newTotalScore, mutableMapOf())
                        openNodes[newTotalScore]!![neighborKey] = neighborNode
                    }
                }
            }
        }

        // Reached when every reachable node, or MAX_EXPANDED_NODES of them, has been expanded without
        // hitting the finish.
        return listOf()
    }

    private fun getLocationKey(location: Location): String {
        // The world name keeps equal coordinates in different worlds apart.
        return "${location.blockX},${location.blockY},${location.blockZ},${location.world.name}"
    }

    private fun centerBlock(location: Location): Location {
        return location.clone().apply {
            // For example, block (3,64,-2) becomes (3.5,64.5,-2.5).
            x = location.blockX + 0.5
            y = location.blockY + 0.5
            z = location.blockZ + 0.5
        }
    }
}
