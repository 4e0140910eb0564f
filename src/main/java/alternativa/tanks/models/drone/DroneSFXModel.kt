/*
 * Drone sound-effects model that adds no behavior beyond DroneSFXModelBase.
 */
package alternativa.tanks.models.drone

import projects.tanks.multiplatform.battlefield.models.drone.DroneSFXModelBase

class DroneSFXModel : DroneSFXModelBase()
