/*
 * Carries a single availableForAll flag, false by default, with a readable toString.
 */
package projects.tanks.multiplatform.garage.models

class AvailableForAllCC (  var availableForAll: Boolean = false  ) {
    override fun toString(): String {
        return "AvailableForAllCC [availableForAll = $availableForAll ]"
    }
}
