/*
 * Declares the social network uid notifier model, which accepts per-user uid data and discards it.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.tanksservices.model.notifier.socialnetworks.SNUidNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.socialnetworks.SNUidNotifierModelBase

class SNUidNotifierModel : SNUidNotifierModelBase() {

  override fun setSNUid(users: List<SNUidNotifierData>) {}

}
