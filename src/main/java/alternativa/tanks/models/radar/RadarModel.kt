package alternativa.tanks.models.radar

import projects.tanks.multiplatform.battlefield.models.radar.RadarModelBase

/**
 * Adds no behaviour; everything comes from RadarModelBase.
 */
class RadarModel : RadarModelBase()
