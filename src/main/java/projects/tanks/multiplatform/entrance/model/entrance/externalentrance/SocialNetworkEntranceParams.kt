/*
 * Holds one social network's entrance settings: a nullable authorizationUrl, an enabled flag that
 * is nullable but starts false, and a required snId whose absence makes toString throw.
 */
package projects.tanks.multiplatform.entrance.model.entrance.externalentrance

open class SocialNetworkEntranceParams {
	var authorizationUrl: String? = null
	var enabled: Boolean? = false
	lateinit var snId: String

	constructor()

	constructor(authorizationUrl: String?, enabled: Boolean?, snId: String) {
		this.authorizationUrl = authorizationUrl
		this.enabled = enabled
		this.snId = snId
	}

	override fun toString(): String {
		var res: String = "SocialNetworkEntranceParams [authorizationUrl = $authorizationUrl "
		res += "enabled = $enabled "
		res += "snId = $snId "
		res += "]"
		return res
	}
}
