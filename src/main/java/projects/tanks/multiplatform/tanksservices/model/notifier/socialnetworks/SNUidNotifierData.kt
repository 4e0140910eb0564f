/*
 * Carries one snUid string per notifier entry. SNUidNotifierModelBase decodes these in lists.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.socialnetworks

import projects.tanks.multiplatform.tanksservices.model.notifier.AbstractNotifier

open class SNUidNotifierData  : AbstractNotifier{
    
    /**
     * Unset after the no-argument constructor, so reading it first throws, and that includes
     * toString.
     */
    lateinit var snUid : String
    
    constructor()
    
    constructor(snUid: String): super() {
        this.snUid = snUid
    }
    
    override fun toString(): String {
        return "SNUidNotifierData [" + "snUid = " + snUid + " " + super.toString() + "]"
    }
}
