/*
 * Holds the rename shop item model's constructor data, a name, and formats it for debugging.
 */
package projects.tanks.multiplatform.panel.model.shop.renameshopitem

class RenameShopItemCC {

	public lateinit var name : String

	public constructor() {
	}

	public constructor(name : String) {
		this.name = name
	}

	public override fun toString() : String {
		var result = "RenameShopItemCC ["
		result += "name = ${name} "
		return result + "]"
	}
}
