/*
 * Subclasses DataOwnerModelBase unchanged, adding and overriding no members at all.
 */
package tanks.client.html5.lobby.models.garage

import projects.tanks.multiplatform.commons.models.runtime.DataOwnerModelBase

class DataOwnerModel: DataOwnerModelBase() {
}
