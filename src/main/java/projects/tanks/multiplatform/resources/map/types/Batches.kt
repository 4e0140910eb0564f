/*
 * Wraps a list of batches, empty by default, printed by toString.
 */
package projects.tanks.multiplatform.resources.map.types

open class Batches(var batchList: List<Batch> = emptyList()) {
    override fun toString(): String = "Batches [batchList = $batchList ]"
}
