/*
 * Adds nothing to DistributionByFractionModelBase; all behavior comes from the base.
 */
package tanks.client.lobby.models.garage

import projects.tanks.multiplatform.garage.models.garage.distribution.DistributionByFractionModelBase

class DistributionByFractionModel() : DistributionByFractionModelBase()
