package osgi

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol

/**
 * Registers the generated codecs of projects.tanks.multiplatform.partners (_codec/projects/tanks/multiplatform/partners) with the protocol, and the
 * server-to-client method ids of its *ModelBase classes with the model registry, so that each
 * server call reaches its model. Started by initBundles.
 */
class TanksPartnersModelsBaseKtActivator {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    fun start() {
        protocol.registerCodecForType(projects.tanks.multiplatform.partners.impl.asiasoft.AsiasoftLoginCC::class, _codec.projects.tanks.multiplatform.partners.impl.asiasoft.CodecAsiasoftLoginCC())
        protocol.registerCodecForType(projects.tanks.multiplatform.partners.impl.odnoklassniki.OdnoklassnikiUrlParams::class, _codec.projects.tanks.multiplatform.partners.impl.odnoklassniki.CodecOdnoklassnikiUrlParams())
        for (i in methodIds.indices step 2) {
            modelRegistry.register(methodIds[i], methodIds[i + 1])
        }
    }

    /**
     * Pairs of model id and method id.
     */
    private val methodIds = longArrayOf(
        889088554226598993L, 1467615158978952180L, // AsiasoftLoginModelBase._gotoInitialUrlId
        889088554226598993L, 5246598514778389798L, // AsiasoftLoginModelBase._gotoUrlId
        5954511439249480596L, 3824640264557354342L, // AsiasoftPaymentModelBase._proceedToPaymentId
        5954511439249480596L, 3051414228463582581L, // AsiasoftPaymentModelBase._showAccountBalanceId
        4517621215152868699L, 1478849214624510330L, // China3rdPlatformPaymentModelBase._receiveUrlId
        4862526161024984254L, 8545424887360280089L, // ChinaSDKEntranceModelBase._expiredTokenId
        3000206000964343740L, 45497331805402934L, // FacebookPaymentModelBase._receivePaymentTransactionId
        5222549327263403316L, 3805270510146330030L, // KongregatePaymentModelBase._receivePaymentTransactionId
        2525951860593581109L, 1797346564345873765L, // MailruGamesPaymentModelBase._receivePaymentTransactionId
        3964217358494692724L, 8475203556724821258L, // MiniplayPaymentModelBase._receivePaymentDataId
        5471205424581776342L, 3440301667978659856L, // OdnoklassnikiPaymentModelBase._receivePaymentTransactionId
        3107606450047808838L, 203810578658438540L, // RamblerPaymentModelBase._receivePaymentTransactionId
    )
}
