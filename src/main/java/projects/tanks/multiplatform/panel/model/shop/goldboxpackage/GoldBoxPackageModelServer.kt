/*
 * Wraps the owning model together with the shared Model.modelProtocolBuffer read when it is
 * constructed. It offers no calls to send and holds only these two references.
 */
package projects.tanks.multiplatform.panel.model.shop.goldboxpackage

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class GoldBoxPackageModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
