/*
 * Holds one data center's config, resources and balancer strings, filled by Gson.
 */
package com.obraro.mobile

class DataCenter {
	var config: String = ""
	var resources: String = ""
	var balancer: String = ""
}
