/*
 * Formats a number as a display string with its digits grouped in threes by spaces, and swaps the
 * CNY currency code for its Chinese symbol.
 */
package tanks.client.html5.mobile.lobby.components.shop

import java.util.Locale

object FormatUtils {
    fun valueToString(value: Double, precision: Int, ceil:Boolean): String {
        var value = if (ceil) {Math.ceil(value)} else {value}
        var value_str = String.format(Locale.US, "%." + precision + "f", value)

        var postfix = ""
        if(precision > 0) {
            // Splits off the dot and fraction; a fraction of exactly ".00" is dropped.
            postfix = value_str.substring(value_str.length - precision - 1)
            if (postfix == ".00") {
                postfix = ""
            }
            value_str = value_str.substring(0, value_str.length - precision - 1)
        }
        // Moves three digits at a time into postfix, so "1234567" with ".50" becomes "1 234
        // 567.50".
        while(value_str.length > 3) {
            val last3 = value_str.substring(value_str.length - 3, value_str.length)
            postfix = " " + last3 + postfix
            value_str = value_str.substring(0, value_str.length - 3)
        }
        postfix = value_str + postfix

        return postfix
    }

    fun getLocalizedCurrencyName(currencyName: String?): String? {
        return if (currencyName == "CNY") "元" else currencyName
    }
}
