/*
 * Declares an engine model adding nothing to EngineModelBase.
 */
package alternativa.tanks.models.tank.engine

import projects.tanks.multiplatform.battlefield.models.tankparts.engine.EngineModelBase

class EngineModel: EngineModelBase()
