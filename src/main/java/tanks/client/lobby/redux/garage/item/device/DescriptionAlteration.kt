/*
 * Immutable value pairing a description string with a property string.
 */
package tanks.client.lobby.redux.garage.item.device

data class DescriptionAlteration(
        val description: String,
        val property: String
)
