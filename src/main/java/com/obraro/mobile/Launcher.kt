/*
 * Application subclass that installs the lifecycle handler on each process start and initializes
 * the VK SDK only when VK login is active.
 */
package com.obraro.mobile

import android.app.Application

import com.vk.sdk.VKSdk

import tanks.client.html5.mobile.lobby.components.entrance.networks.LoginByVKAccount

open class Launcher : Application() {

    override fun onCreate() {
        super.onCreate()

        val applicationLifeCycleHandler = ApplicationLifeCycleHandler().apply {
            registerActivityLifecycleCallbacks(this)
            registerComponentCallbacks(this)
        }

        if (LoginByVKAccount.isActive(this)) VKSdk.initialize(this)
    }
}
