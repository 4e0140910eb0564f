/*
 * Sends this device's Firebase messaging token to the server once the object loads. The token
 * arrives asynchronously. On success, the upload is posted to the "spaces" platform handler with
 * the loading object made current again. On failure, the error is only logged and nothing is sent.
 */
package tanks.client.lobby.models.pushnotification

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.handler.PlatformHandler

import com.google.firebase.messaging.FirebaseMessaging

import projects.tanks.multiplatform.commons.models.pushnotification.NotificationClientPlatform
import projects.tanks.multiplatform.panel.model.pushnotification.UserPushNotificationTokenModelBase

class UserPushNotificationTokenModel : UserPushNotificationTokenModelBase(), ObjectLoadListener {

    private val spacesHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")

    override fun objectLoaded() {
        // Captured now because another object may be current by the time the token callback runs.
        val gameObject = Model.currentObject
        FirebaseMessaging.getInstance().token
                .addOnSuccessListener { token ->
                    // The token arrives asynchronously, so the loading object is restored as current before calling the server
                    spacesHandler.post {
                        Model.currentObject = gameObject
                        try {
                            server.storeToken(NotificationClientPlatform.ANDROID, token)
                        } finally {
                            // Sits in finally so the pop happens even if storeToken throws,
                            // pairing it with the assignment above.
                            Model.popObject()
                        }
                    }
                }
                .addOnFailureListener {
                    AlternativaLogger.error(this, it)
                }
    }
}
