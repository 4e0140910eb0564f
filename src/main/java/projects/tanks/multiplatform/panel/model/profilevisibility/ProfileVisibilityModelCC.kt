/*
 * Construction data for profile visibility, carrying whether the profile is blocked.
 */
package projects.tanks.multiplatform.panel.model.profilevisibility

class ProfileVisibilityModelCC(
var profileBlocked : Boolean = false

){
override fun toString(): String {
return "ProfileVisibilityModelCC [profileBlocked = $profileBlocked ]"
}

}
