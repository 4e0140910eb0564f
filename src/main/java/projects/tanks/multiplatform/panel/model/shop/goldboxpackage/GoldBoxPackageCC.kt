/*
 * Holds one count, zero by default, shown by toString.
 */
package projects.tanks.multiplatform.panel.model.shop.goldboxpackage

open class GoldBoxPackageCC(var count: Int = 0) {
    override fun toString(): String = "GoldBoxPackageCC [count = $count ]"
}
