/*
 * Carries an item's rank bounds, position and preview image, set either one by one after the empty
 * constructor or all at once through the full one.
 */
package projects.tanks.multiplatform.garage.models.item.item

import alternativa.resources.types.ImageResource

class ItemModelCC {
	public var maxRank : Int = 0;
	public var minRank : Int = 0;
	public var position : Int = 0;
	/**
	 * Left unset by the empty constructor; reading it, toString included, throws until it is
	 * assigned.
	 */
	public lateinit var preview : ImageResource;

	constructor() {
	}



	constructor(maxRank : Int, minRank : Int, position : Int, preview : ImageResource) {
		this.maxRank = maxRank;
		this.minRank = minRank;
		this.position = position;
		this.preview = preview;
	}

	public override fun toString() : String {
		var str : String = "ItemModelCC [";
		str += "maxRank = ${maxRank} " + "minRank = ${minRank} " + "position = ${position} " + "preview = ${preview} " + "]";
		return str;
	}
}
