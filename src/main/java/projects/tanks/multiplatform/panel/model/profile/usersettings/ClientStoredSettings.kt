/*
 * Plain holder for client-side settings sent to the server, currently just whether damage display
 * is on.
 */
package projects.tanks.multiplatform.panel.model.profile.usersettings

class ClientStoredSettings(
var showDamageEnabled : Boolean = false

){
override fun toString(): String {
return "ClientStoredSettings [showDamageEnabled = $showDamageEnabled ]"
}

}
