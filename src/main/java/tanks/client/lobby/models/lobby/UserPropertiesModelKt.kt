/*
 * Key under which UserPropertiesModel stores registration time, in milliseconds.
 */
package tanks.client.lobby.models.lobby

const val REGISTRATION_TIMESTAMP_KEY = "REGISTRATION_TIMESTAMP"
