/*
 * Base record holding a user id, zero by default, which the battle and online notifier records
 * extend.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier

open class AbstractNotifier() {

	var userId : Long = 0

	constructor(userId : Long) : this() {
		this.userId = userId
	}

	override fun toString(): String {
		var returnString : String = "AbstractNotifier ["
		returnString += "userId = " + userId + " "
		returnString += "]";
		return returnString
	}
}
