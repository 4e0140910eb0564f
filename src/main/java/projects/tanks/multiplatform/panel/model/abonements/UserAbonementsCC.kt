/*
 * Wraps the list of ShopAbonementData that a user-abonements model is constructed with, and
 * toString throws if the list was never assigned.
 */
package projects.tanks.multiplatform.panel.model.abonements

class UserAbonementsCC {
    lateinit var abonementDataList : List<ShopAbonementData>
    
    constructor()
    
    constructor(abonementDataList : List<ShopAbonementData>) {
        this.abonementDataList = abonementDataList
    }

    
    override fun toString() : String {
        var s = "UserAbonementsCC [abonementDataList = " + abonementDataList + " ]"
        
        return s
    }
    
}
