/*
 * Holds a nullable description and name, both null by default, and toString prints null for unset
 * values.
 */
package platform.multiplatform.models.commons.description

class DescriptionModelCC(
    var description: String? = null,
    var name: String? = null
) {
    override fun toString(): String {
        var result = "DescriptionModelCC ["
        result += "description = $description "
        result += "name = $name "
        return result + "]"
    }
}
