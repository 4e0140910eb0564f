/*
 * Holds one reward entry: its name, type, count and up to two optional preview images.
 */
package projects.tanks.multiplatform.panel.prototypes.rewardsinfo

import alternativa.resources.types.ImageResource

public open class RewardInfoData {

	public lateinit var name: String

	public lateinit var type: RewardInfoType

	public var additionalPreview: ImageResource? = null

	public var count: Int = 0

	public var preview: ImageResource? = null

	public constructor()

	/**
	 * name and type are lateinit, so reading them after the no-argument constructor throws until
	 * they are set.
	 */
	public constructor(additionalPreview: ImageResource?, count: Int, name: String, preview: ImageResource?, type: RewardInfoType) {
		this.additionalPreview = additionalPreview
		this.count = count
		this.name = name
		this.preview = preview
		this.type = type
	}

	/**
	 * Fields appear in alphabetical order, e.g. "RewardInfoData [additionalPreview = null count =
	 * 3 name = ...]".
	 */
	public override fun toString(): String {
		var result = "RewardInfoData "
		result += "[additionalPreview = $additionalPreview "
		result += "count = $count "
		result += "name = $name "
		result += "preview = $preview "
		result += "type = $type "
		return result + "]"
	}

}
