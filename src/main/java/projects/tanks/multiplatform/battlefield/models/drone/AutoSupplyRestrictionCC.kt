/*
 * Holds one boolean constructor field, allowed, defaulting to false; toString prints it inside
 * "AutoSupplyRestrictionCC [...]".
 */
package projects.tanks.multiplatform.battlefield.models.drone

public class AutoSupplyRestrictionCC (
		public var allowed: Boolean = false
	) {
	
	public override fun toString():String {
		var result:String = "AutoSupplyRestrictionCC ["
		result += "allowed = " + allowed + " "
		result += "]"
		return result
	}
}
