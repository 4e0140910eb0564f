/*
 * Holds two mutable process-wide strings that any code may reassign.
 */
package tanks.client.lobby.redux

object AndroidAppGlobals {
    var PUBLIC_LICENSE_KEY = ""
    var DEVICE_ID = ""
}
