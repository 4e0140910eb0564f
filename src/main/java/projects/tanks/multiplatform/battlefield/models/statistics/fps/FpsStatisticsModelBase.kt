/*
 * Gives the FPS statistics model its identity and its outbound sender: construction builds a
 * FpsStatisticsModelServer bound to this model and copies modelId into id. Subclasses report
 * through server.collectStatistics.
 */
package projects.tanks.multiplatform.battlefield.models.statistics.fps

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class FpsStatisticsModelBase(
  
) : Model<Unit>() {


  lateinit var server: FpsStatisticsModelServer


  private val protocol: IProtocol by ServiceDelegate() 

  private val modelRegistry: ModelRegistry by ServiceDelegate() 

  public override var id: Long = 0

  open val modelId: Long = 5914318137129427559L

  /**
   * Kotlin runs this after the fields above it, so server is set before any subclass code runs.
   */
  init {
    initCodecs()
    id = modelId
  }

  public fun initCodecs() {
    server = FpsStatisticsModelServer(this)
  }

  public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    
  }

}
