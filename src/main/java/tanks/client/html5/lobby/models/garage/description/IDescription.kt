/*
 * Declares getters for an object's name and description strings.
 */
package tanks.client.html5.lobby.models.garage.description

interface IDescription {
    fun getName(): String

    fun getDescription(): String
}
