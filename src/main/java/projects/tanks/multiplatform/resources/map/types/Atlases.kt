/*
 * Wraps a list of atlases, empty by default, printed by toString.
 */
package projects.tanks.multiplatform.resources.map.types

open class Atlases(var atlasList: List<Atlas> = emptyList()) {
    override fun toString(): String = "Atlases [atlasList = $atlasList ]"
}
