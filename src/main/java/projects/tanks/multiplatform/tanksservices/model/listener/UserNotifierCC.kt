/*
 * Holds the user notifier model's constructor data, which is the current user's id.
 */
package projects.tanks.multiplatform.tanksservices.model.listener

class UserNotifierCC( var currentUserId: Long = 0L) {
    override fun toString(): String {
    	return "UserNotifierCC " +
			"[currentUserId = $currentUserId " + 
		"]"
    }
}
