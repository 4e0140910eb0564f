/*
 * Carries a uid string on top of AbstractNotifier state.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.uid

import projects.tanks.multiplatform.tanksservices.model.notifier.AbstractNotifier

open class  UidNotifierData() : AbstractNotifier() {
   /**
    * Unset after the no-argument constructor; reading it then throws.
    */
   lateinit var uid: String
constructor(uid: String) : this()  {
    this.uid = uid
 }
override fun toString(): String {
    return "UidNotifierData [uid = ${this.uid} ${super.toString()}]"
 }
}
