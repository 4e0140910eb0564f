/*
 * Holds day, month, year, hours, minutes and seconds as separate mutable fields, each zero by
 * default, and renders them as bracketed text.
 */
package platform.multiplatform.models.commons.types

open class Timestamp (
	var day:Byte = 0,
	var hours:Byte = 0,
	var minutes:Byte = 0,
	var month:Byte = 0,
	var seconds:Byte = 0,
	var year:Short = 0
) {

	/**
	 * Fields print in alphabetical name order, each followed by a space, e.g. "Timestamp [day = 0
	 * hours = 0 ... year = 0 ]".
	 */
	override fun toString():String {
		var result = "Timestamp [";
		result += "day = " + day + " ";
		result += "hours = " + hours + " ";
		result += "minutes = " + minutes + " ";
		result += "month = " + month + " ";
		result += "seconds = " + seconds + " ";
		result += "year = " + year + " ";
		result += "]";
		return result;
	}
}
