/*
 * Constructor data holding two flags, secret and visible, both false by default, with a bracketed
 * toString dump.
 */
package projects.tanks.multiplatform.garage.models.item.visible

class VisibleCC(
		public var secret: Boolean = false,
		public var visible: Boolean = false
) {
	override public fun toString(): String {
		var res = "VisibleCC ["
		res += "secret = " + secret + " "
		res += "visible = " + visible + " "
		return res + "]"
	}
}
