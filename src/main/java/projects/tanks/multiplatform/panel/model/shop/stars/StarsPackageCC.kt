/*
 * Constructor data for a stars package. starsAmount stays 0 when built with the no-argument
 * constructor.
 */
package projects.tanks.multiplatform.panel.model.shop.stars

class StarsPackageCC {

	var starsAmount : Int = 0


	constructor() {
	}


	constructor(starsAmount : Int) {
		this.starsAmount = starsAmount
	}


	override fun toString() : String {
		var string = "StarsPackageCC ["
		string += "starsAmount = $starsAmount "
		string += "]"
		return string
	}
}
