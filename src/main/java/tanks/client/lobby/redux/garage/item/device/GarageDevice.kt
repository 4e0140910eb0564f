/*
 * Builds a garage device model from a GarageDeviceObject. create copies its components, turns
 * relative discount timers into absolute millisecond timestamps and splits the description text.
 * discountInPercent compares the current clock with those timestamps, and priceWithDiscount
 * applies that percentage once, when the instance is constructed.
 */
package tanks.client.lobby.redux.garage.item.device

import alternativa.resources.types.ImageResource
import alternativa.types.TimeUnit
import alternativa.types.currentTimeMillis
import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.models.item.device.property.entity.DevicePropertyEntity
import projects.tanks.multiplatform.garage.models.item.discount.DiscountCC
import kotlin.math.roundToInt

data class GarageDevice(
	val id: Long,
	val baseItemId: Long,
	val installed: Boolean,
	val name: String,
	val category: ItemCategoryEnum,
	val viewCategory: ItemViewCategoryEnum,
	val priceWithoutDiscount: Int,
	val description: String,
	val previewImage: ImageResource,
	val isPremium: Boolean,
	val position: Int,
	val minRank: Int,
	val maxRank: Int,
	var discount: Double,
	var timeDiscountEnd: Long,
	var timeDiscountToStart: Long,
	var infinityLifetimeItem: Boolean,
	var lifeTimeInSec: Int,
	var property: String,
	val properties: List<DevicePropertyEntity>,
	val isSellingForCoin: Boolean,
	val isSellingForCrystal: Boolean

) {
	/**
	 * Evaluated once at construction, so it keeps the discount active at that moment after the
	 * window closes. Example: 1000 at 25% gives 1000 * 0.75 + 0.001 = 750.001, truncated to 750;
	 * the 0.001 keeps a result like 749.9999 from dropping to 749.
	 */
	val priceWithDiscount: Int = (priceWithoutDiscount * (1 - (discountInPercent / 100.0)) + 0.001).toInt()
	
	/**
	 * Depends only on infinityLifetimeItem; installed and lifeTimeInSec are not consulted.
	 */
	val deviceOwnType: DeviceOwningType
		get() = if (infinityLifetimeItem) {
			DeviceOwningType.BOUGHT
		} else {
			DeviceOwningType.NOT_OWNED
		}
	
	val discountInPercent: Int get(): Int {
		val startDate = timeDiscountToStart
		// an end time of 0 means the discount never ends
		val endDate = if (timeDiscountEnd == 0L) Long.MAX_VALUE else timeDiscountEnd
		val time = currentTimeMillis()
		// Both bounds are inclusive, and a start of 0 counts as already begun. discount is a
		// fraction, so 0.25 yields 25.
		return if (time in startDate..endDate) {
			(discount * 100).roundToInt()
		} else {
			0
		}
	}
	
	companion object {
		
		fun create(deviceObject: GarageDeviceObject, installed: Boolean): GarageDevice {
			val descriptionData = deviceObject.processDescription()
			val discountComponent = deviceObject.discount
			
			// name!! throws if the description has no name. The DiscountCC percentage is stored as
			// a fraction, 25 becoming 0.25, or 0.0 without a discount component.
			return GarageDevice(
					id = deviceObject.id,
					baseItemId = deviceObject.baseItemId,
					name = deviceObject.description.name!!,
					description = descriptionData.description,
					priceWithoutDiscount = deviceObject.buyable.priceWithoutDiscount,
					viewCategory = deviceObject.itemViewCategory.category,
					category = deviceObject.itemCategory.category,
					previewImage = deviceObject.item.preview,
					position = deviceObject.item.position,
					minRank = deviceObject.item.minRank,
					maxRank = deviceObject.item.maxRank,
					isPremium = deviceObject.isPremium,
					discount = (discountComponent?.discount?.toDouble() ?: 0.0) / 100.0,
					timeDiscountEnd = discountComponent.getTimeDiscountEnd(),
					timeDiscountToStart = discountComponent.getTimeDiscountStart(),
					infinityLifetimeItem = deviceObject.temporaryItemCC.infinityLifetimeItem,
					lifeTimeInSec = deviceObject.temporaryItemCC.lifeTimeInSec,
					installed = installed,
					property = descriptionData.property,
					properties = deviceObject.deviceProperty?.properties ?: emptyList(),
					isSellingForCoin = deviceObject.buyable.currencyId == GameCurrencyEnum.COIN,
					isSellingForCrystal = deviceObject.buyable.currencyId == GameCurrencyEnum.CRY
			)
		}
		private fun DiscountCC?.getTimeDiscountStart(): Long {
			if (this == null) return 0
			val currentTime = currentTimeMillis()
			// A positive delay becomes an absolute time, e.g. 30 seconds gives now + 30000 ms;
			// zero or negative yields 0, read as already started.
			return if (this.timeToStartInSeconds > 0) {
				currentTime + TimeUnit.SECONDS.toMillis(this.timeToStartInSeconds.toLong())
			} else {
				0
			}
		}
		
		private fun DiscountCC?.getTimeDiscountEnd(): Long {
			if (this == null) return 0
			val currentTime = currentTimeMillis()
			// Negative or Integer.MAX_VALUE remaining time yields 0, which discountInPercent
			// treats as no end.
			return if (this.timeLeftInSeconds >= 0 && this.timeLeftInSeconds < Integer.MAX_VALUE) {
				currentTime + TimeUnit.SECONDS.toMillis(this.timeLeftInSeconds.toLong())
			} else {
				0
			}
		}
		
		// first line is the description, the remaining lines form the property text
		private fun GarageDeviceObject.processDescription(): DescriptionAlteration {
			// Collapsing double newlines drops the blank line between paragraphs; a null
			// description gives an empty list, so both results are empty strings.
			val rawDescription = this.description.description
					?.replace("\n\n", "\n")
					?.split("\n")
					.orEmpty()
			var property = ""
			rawDescription.forEachIndexed { index, line ->
				if (index > 0) {
					// Every property line, the last included, ends with a newline.
					property += "$line\n"
				}
			}
			return DescriptionAlteration(rawDescription.firstOrNull() ?: "", property)
		}
	}
	
}
