/*
 * Holds the suicide delay in milliseconds, decoded from the protocol.
 */
package projects.tanks.multiplatform.battlefield.models.user.suicide

class SuicideCC (var suicideDelayMS: Int = 0)  {


	override fun toString() : String {
		return "SuicideCC [" +
		"suicideDelayMS = " + suicideDelayMS + " " +
		"]"
	}

}
