/*
 * Identifies a prop by library, optional group and name; data-class equality compares all three.
 */
package alternativa.resources.types

data class PropKey(
    val libraryName: String,
    val groupName: String?,
    val propName: String
)
