/*
 * Mutable holder for the three unit words chosen for one count set.
 */
package alternativa.locale

class TimeUnitNames {

    var dayName: String? = null
    var hourName: String? = null
    var minuteName: String? = null
}
