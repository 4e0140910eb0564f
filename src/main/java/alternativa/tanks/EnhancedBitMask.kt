package alternativa.tanks

import kotlin.reflect.KProperty

/**
 * Represents a class that extends the functionality of a bit mask.
 * This class uses property delegation to synchronise properties to the bits in an [Int].
 */
abstract class EnhancedBitMask(initialBits: Int = 0, var changeHandler: (() -> Unit)? = null) {

	/**
	 * The masks for the bits that should be exposed via the bit mask.
	 * If a bit is set to zero (unset) then the mask with the associated bit will be unavailable and writing to the property
	 * will have no effect.
	 */
	var allowedBits: Int = 0

	/**
	 * A bit mask set to 0 (false) and 1 (true) for each of the fields passed into [bitMask].
	 * Note that this mask is always set to 0 for bits not passed into [bitMask].
	 */
	var bits: Int = initialBits
		set(value) {
			// Bits outside allowedBits are dropped, so a flag only sticks once its delegate has
			// been provided. The initial value skips this setter, so it is not masked.
			val newBits = value and allowedBits
			// The handler fires only on a real change, so writing the same value twice never
			// notifies.
			if (newBits != field) {
				field = newBits
				changeHandler?.invoke()
			}
		}

	/**
	 * Allows a property to use the specified bit mask.
	 * Property delegation using `provideDelegate` ensures that the allowed bits of this bit mask remain synchronised with what is available in the delegated properties.
	 *
	 * @param bitMask The bit mask for the property in the form `1 shl index` where 0 <= `index` < 32.
	 */
	fun bitMask(bitMask: Int) = BitMaskDelegate(bitMask)

	class BitMaskDelegate(private val bitMask: Int) {

		operator fun provideDelegate(thisRef: EnhancedBitMask, property: KProperty<*>): BitMaskDelegate {
			// Runs once per delegated property while the subclass is constructed, so allowedBits
			// collects every declared mask.
			thisRef.allowedBits = thisRef.allowedBits or bitMask
			return this
		}

		// Infix `and` binds tighter than `!=`, so this tests the masked bits.
		operator fun getValue(thisRef: EnhancedBitMask, property: KProperty<*>) = thisRef.bits and bitMask != 0

		operator fun setValue(thisRef: EnhancedBitMask, property: KProperty<*>, value: Boolean) {
			// Goes through the bits setter, so masking and change notification apply here too.
			thisRef.bits = if (value) (thisRef.bits or bitMask) else (thisRef.bits and bitMask.inv())
		}
	}
}
