/*
 * Holds three optional message strings received as the model's constructor data, each null until
 * set.
 */
package projects.tanks.multiplatform.entrance.model.entrance.notificationsByCountry

/**
 * Constructor data of the notifications-by-country model
 */
class NotificationsByCountryModelCC
{
    var disableRegistrationMessage: String? = null
    var disableShopMessage: String? = null
    var homeScreenMessage: String? = null
    
    constructor()
    
    constructor(disableRegistrationMessage: String?, disableShopMessage: String?, homeScreenMessage: String?) {
        this.disableRegistrationMessage = disableRegistrationMessage
        
        this.disableShopMessage = disableShopMessage
        
        this.homeScreenMessage = homeScreenMessage
        
    }
    // Null messages print as the text null, and a space follows each field; with all three null
    // the result is "NotificationsByCountryModelCC [disableRegistrationMessage = null
    // disableShopMessage = null homeScreenMessage = null ]".
    override fun toString(): String {
        var str = "NotificationsByCountryModelCC [";
        str += "disableRegistrationMessage = " + disableRegistrationMessage + " ";
        str += "disableShopMessage = " + disableShopMessage + " ";
        str += "homeScreenMessage = " + homeScreenMessage + " ";
        str += "]";
        return str;
    }
    
}
