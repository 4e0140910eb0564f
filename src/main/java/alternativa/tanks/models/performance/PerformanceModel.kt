package alternativa.tanks.models.performance

import projects.tanks.multiplatform.battleservice.model.performance.PerformanceModelBase

/**
 * Adds no behaviour; everything comes from PerformanceModelBase.
 */
class PerformanceModel : PerformanceModelBase()
