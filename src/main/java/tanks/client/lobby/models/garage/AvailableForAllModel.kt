/*
 * Adds nothing to AvailableForAllModelBase; all behavior comes from the base.
 */
package tanks.client.lobby.models.garage

import projects.tanks.multiplatform.garage.models.AvailableForAllModelBase

class AvailableForAllModel() : AvailableForAllModelBase()
