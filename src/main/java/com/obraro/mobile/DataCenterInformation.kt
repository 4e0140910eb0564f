/*
 * Chooses a data center for the running app version from a JSON document and exposes its config,
 * balancer and resource addresses. configureFromBuildConfig sets fixed values instead. One of the
 * two must run before the lateinit fields are read.
 */
package com.obraro.mobile

import android.util.Log
import com.google.gson.Gson
import java.io.InputStreamReader
import java.net.URL

class DataCenterInformation {
	lateinit var config: String
	lateinit var balancer: String
	lateinit var resourceUrl: String

	fun loadFromConfig(dataCentersConfig: URL, applicationVersion: Int): Boolean {
		try {
			val json = InputStreamReader(dataCentersConfig.openStream()).use { it.readText() }
			val dataCenters = Gson().fromJson(json, DataCenters::class.java)

			// Versions not listed fall back to the entry named default. A missing name makes
			// getValue throw, which is caught below, so the method returns false and the fields
			// stay unassigned.
			val dataCenterName = dataCenters.versions[applicationVersion] ?: "default"
			val dataCenter = dataCenters.datacenters.getValue(dataCenterName)
			Log.i(
				"DataCenterInformation",
				"applicationVersion=$applicationVersion config=${dataCenter.config} balancer=${dataCenter.balancer} resources=${dataCenter.resources}"
			)
			this.config = dataCenter.config
			this.balancer = dataCenter.balancer
			this.resourceUrl = dataCenter.resources
			return true
		} catch (t: Throwable) {
			Log.e("TAG", t.message, t)
		}
		return false
	}

	fun configureFromBuildConfig() {
		config = ""
		balancer = ""
		resourceUrl = "https://s.eu.game.example/resources/"
	}
}
