package com.example.myapplication

import com.huawei.hms.support.api.entity.game.GameUserData

/**
 * Process-wide login state; reading huaweiUserData throws until something assigns it.
 */
object GameData {
    lateinit var huaweiUserData : GameUserData
    var isExit = false

    @JvmField
    var LOCAL_DATA_KEY = "3dtankiHuaWeiUserData"
    @JvmField
    var LOCAL_DATA_KEY_IS_ACCEPT_LICENSE = "3dtankiHuaweiIsAcceptLicense"
    @JvmField
    var LOCAL_DATA_KEY_HUAWEI_USER_ID = "huaWeiUserId"
    /**
     * Base address of the login service: the "huawei.server.url" system property, by default the
     * stand-in server on this machine.
     */
    @JvmField
    var SERVER_URL: String = System.getProperty("huawei.server.url", "http://127.0.0.1:8880")
}
