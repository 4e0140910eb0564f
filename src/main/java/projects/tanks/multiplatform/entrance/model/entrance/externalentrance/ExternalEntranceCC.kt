/*
 * Carries the list of per-network entrance parameters that the model's constructor codec decodes;
 * socialNetworkParams must be set before any read, toString included.
 */
package projects.tanks.multiplatform.entrance.model.entrance.externalentrance

open class ExternalEntranceCC
constructor() {
	lateinit var socialNetworkParams: List<SocialNetworkEntranceParams>

	constructor(socialNetworkParams: List<SocialNetworkEntranceParams>) : this() {
		this.socialNetworkParams = socialNetworkParams
	}

	override fun toString(): String {
		var res: String = "ExternalEntranceCC [socialNetworkParams = $socialNetworkParams "
		res += "]"
		return res
	}
}
