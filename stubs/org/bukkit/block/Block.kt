// Stand-in for the Bukkit server API, which a real server supplies.
package org.bukkit.block

import org.bukkit.Location
import org.bukkit.util.BoundingBox

class Block(val location: Location, val boundingBox: BoundingBox)
