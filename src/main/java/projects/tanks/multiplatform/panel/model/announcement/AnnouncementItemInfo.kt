/*
 * Holds one announcement as the client receives it: its texts, images, click action, battle mode,
 * shop target, rank range, start and end dates, and a link. The client model decodes a list of
 * these, and its server proxy sends an item id back as a Long when an item is opened or its button
 * is clicked. Fields are mutable. Every field except id and showTimerInFooterTitle is nullable.
 */
package projects.tanks.multiplatform.panel.model.announcement

import alternativa.resources.types.AbstractImageResource
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import java.util.Date

class AnnouncementItemInfo(

) {
		/**
		 * Sets every field at once. The empty primary constructor instead leaves the defaults
		 * declared below, and callers can then fill the fields one by one.
		 */
		constructor(
			announceDescription : String?,
			announceDescriptionImage : AbstractImageResource?,
			announceIcon : AbstractImageResource?,
			announceTitle : String?,
			announcementClientAction : AnnouncementClientAction?,
			battleMode : BattleMode?,
			endDate : Date?,
			footerDescription : String?,
			footerIcon : AbstractImageResource?,
			footerTitle : String?,
			id : Long,
			maxRank : Int?,
			minRank : Int?,
			shopCategory : ShopCategoryEnum?,
			shopItemId : Long?,
			showTimerInFooterTitle : Boolean,
			startDate : Date?,
			url : String?
			) : this() {
		this.announceDescription = announceDescription
		this.announceDescriptionImage = announceDescriptionImage
		this.announceIcon = announceIcon
		this.announceTitle = announceTitle
		this.announcementClientAction = announcementClientAction
		this.battleMode = battleMode
		this.endDate = endDate
		this.footerDescription = footerDescription
		this.footerIcon = footerIcon
		this.footerTitle = footerTitle
		this.id = id
		this.maxRank = maxRank
		this.minRank = minRank
		this.shopCategory = shopCategory
		this.shopItemId = shopItemId
		this.showTimerInFooterTitle = showTimerInFooterTitle
		this.startDate = startDate
		this.url = url
}
	

	var announceDescription : String? = null
	var announceDescriptionImage : AbstractImageResource? = null
	var announceIcon : AbstractImageResource? = null
	var announceTitle : String? = null
	var announcementClientAction : AnnouncementClientAction? = null
	var battleMode : BattleMode? = null
	var endDate : Date? = null
	var footerDescription : String? = null
	var footerIcon : AbstractImageResource? = null
	var footerTitle : String? = null
	var id : Long = 0
	/**
	 * With the empty constructor, maxRank, minRank and shopItemId start at 0 rather than null. The
	 * full constructor can still set them to null.
	 */
	var maxRank : Int? = 0
	var minRank : Int? = 0
	var shopCategory : ShopCategoryEnum? = null
	var shopItemId : Long? = 0
	var showTimerInFooterTitle : Boolean = false
	var startDate : Date? = null
	var url : String? = null

	/**
	 * Joins each field as "name = value " in declaration order inside brackets, with nulls printed
	 * as null. For example: AnnouncementItemInfo [announceDescription = null ... id = 0 ... url =
	 * null ].
	 */
	override fun toString(): String {
		var result ="AnnouncementItemInfo [" 
		result += "announceDescription = " + announceDescription + " "
		result += "announceDescriptionImage = " + announceDescriptionImage + " "
		result += "announceIcon = " + announceIcon + " "
		result += "announceTitle = " + announceTitle + " "
		result += "announcementClientAction = " + announcementClientAction + " "
		result += "battleMode = " + battleMode + " "
		result += "endDate = " + endDate + " "
		result += "footerDescription = " + footerDescription + " "
		result += "footerIcon = " + footerIcon + " "
		result += "footerTitle = " + footerTitle + " "
		result += "id = " + id + " "
		result += "maxRank = " + maxRank + " "
		result += "minRank = " + minRank + " "
		result += "shopCategory = " + shopCategory + " "
		result += "shopItemId = " + shopItemId + " "
		result += "showTimerInFooterTitle = " + showTimerInFooterTitle + " "
		result += "startDate = " + startDate + " "
		result += "url = " + url + " "
		result += "]"
		return result
	}
}
