/*
 * Declares shared chat constants and a top-level storageService obtained through ServiceDelegate.
 * The JvmName annotation makes Java callers see these members on ChatReduxKt.
 */
@file:JvmName("ChatReduxKt")

package tanks.client.lobby.redux.communicator.chat

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.StorageService

const val AMOUNT_OF_MESSAGES_DISPLAYED = 100

const val CHAT_BLOCKED_USER_IDS = "CHAT_BLOCKED_USER_IDS"

val storageService by ServiceDelegate(StorageService::class, null)
