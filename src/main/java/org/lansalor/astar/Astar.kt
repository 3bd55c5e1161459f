/*
 * Declares the plugin's main class, with no behaviour beyond JavaPlugin's.
 */
package org.lansalor.astar

import org.bukkit.plugin.java.JavaPlugin

class Astar : JavaPlugin()
