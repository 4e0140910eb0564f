package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.shot

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 * Class for transferring requests to the server.
 */
class ShotgunShotModelServer(
    private var model: IModel
) {

    /** Ссылка на интерфейс, обеспечивающий информацию о протоколе. */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    /** Контейнер для сохранения данных для отправки на сервер. */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
