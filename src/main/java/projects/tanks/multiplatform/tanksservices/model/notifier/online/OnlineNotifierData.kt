/*
 * Notifier record that adds online status, a server number and the seconds since the last visit to
 * the inherited user id. Each field defaults to false or zero.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.online

import projects.tanks.multiplatform.tanksservices.model.notifier.AbstractNotifier

open class OnlineNotifierData() : AbstractNotifier() {

	var online : Boolean = false
	var serverNumber = 0
	var timeSinceLastVisitInSec : Long = 0

	constructor(online : Boolean, serverNumber : Int, timeSinceLastVisitInSec : Long) : this() {
		this.online = online
		this.serverNumber = serverNumber
		this.timeSinceLastVisitInSec = timeSinceLastVisitInSec
	}

	override fun toString(): String {
		var returnString : String = "OnlineNotifierData ["
		returnString += "online = " + online + " "
		returnString += "serverNumber = " + serverNumber + " "
		returnString += "timeSinceLastVisitInSec = " + timeSinceLastVisitInSec + " "
		// The parent's text comes last, so the user id appears after the online fields.
		returnString += super.toString()
		returnString += "]";
		return returnString
	}
}
