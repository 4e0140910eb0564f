/*
 * Sets up the targeting statistics model: its constructor builds a TargetingStatisticsModelServer
 * for this model and then assigns modelId to id. Subclasses report mode changes through server.
 */
package projects.tanks.multiplatform.battlefield.models.statistics.targetingmode

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class TargetingStatisticsModelBase(
  
) : Model<Unit>() {


  /**
   * Assigned by initCodecs during construction, so it is set before subclass code can use it.
   */
  lateinit var server: TargetingStatisticsModelServer


  private val protocol: IProtocol by ServiceDelegate() 

  private val modelRegistry: ModelRegistry by ServiceDelegate() 

  public override var id: Long = 0

  open val modelId: Long = 9006672329527855788L

  init {
    initCodecs()
    id = modelId
  }

  public fun initCodecs() {
    server = TargetingStatisticsModelServer(this)
  }

  public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    
  }

}
