package projects.tanks.multiplatform.garage.models.item.rarity

/**
 * Aspect that specifies a rarity for garage item.
 */
open class ItemRarityCC() {

	/**
	 * Reading rarity before it is set, as after the no-argument constructor, throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var rarity: Rarity

	constructor(rarity: Rarity) : this() {
		this.rarity = rarity
	}

	override fun toString(): String {
		return "ItemRarityCC [rarity = $rarity ]"
	}
}
