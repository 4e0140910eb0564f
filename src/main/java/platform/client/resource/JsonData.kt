/*
 * Empty marker interface, implemented by the resource metadata and map parameter classes.
 */
package platform.client.resource

interface JsonData
