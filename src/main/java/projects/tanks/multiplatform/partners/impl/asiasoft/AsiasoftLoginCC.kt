/*
 * Carries the constructor data for the Asiasoft login model: three icon images and a starting URL.
 * Either constructor may be used, but every property is lateinit.
 */
package projects.tanks.multiplatform.partners.impl.asiasoft

import alternativa.resources.types.ImageResource

public class AsiasoftLoginCC  { 
	public lateinit var facebookIcon: ImageResource
	public lateinit var googleIcon: ImageResource
	public lateinit var initialUrl: String
	public lateinit var playIdIcon: ImageResource
	/**
	 * This constructor leaves all four properties unset, so reading any of them, including through
	 * toString, throws until it is assigned.
	 */
	constructor()
	constructor(facebookIcon: ImageResource, googleIcon: ImageResource, initialUrl: String, playIdIcon: ImageResource) {
		this.facebookIcon = facebookIcon
		this.googleIcon = googleIcon
		this.initialUrl = initialUrl
		this.playIdIcon = playIdIcon
	}
	/**
	 * Builds a one-line dump such as "AsiasoftLoginCC [facebookIcon = ... playIdIcon = ... ]",
	 * with a space after each field.
	 */
	override fun toString(): String {
		var res = ""
		res += "AsiasoftLoginCC" + " "
		res += "["
		res += "facebookIcon = " + facebookIcon + " "
		res += "googleIcon = " + googleIcon + " "
		res += "initialUrl = " + initialUrl + " "
		res += "playIdIcon = " + playIdIcon + " "
		res += "]"
		return res
	}
}
