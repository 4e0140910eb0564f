/*
 * Bundles the texts, preview images and probability tables for containers, keyed by container type
 * or by item category, with one shared trailing text and a show flag.
 * ContainersProbabilitiesModelBase registers a codec for this class as its constructor data.
 */
package projects.tanks.multiplatform.panel.model.payment

import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.garage.models.item.container.ContainerItemCategory
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum

class ContainersProbabilitiesCC {

	lateinit var containerItemCategoryLocalization:Map<ContainerItemCategory, String>
	lateinit var containerPreview:Map<ContainerTypeEnum, ImageResource>
	/**
	 * Each entry's inner map holds the per-category probabilities for that container type; this
	 * class does not require its keys to match those of containerPreview or preProbabilitiesText.
	 */
	lateinit var containerTypes:Map<ContainerTypeEnum, ContainerTypeProbabilities>
	lateinit var postProbabilitiesText:String
	lateinit var preProbabilitiesText:Map<ContainerTypeEnum, String>
	/**
	 * The only field that can be read right after the no-argument constructor; it starts as false.
	 */
	var showProbabilities:Boolean = false

	/**
	 * Leaves the five lateinit fields unset, and each must be assigned before it, or toString, is
	 * read.
	 */
	internal constructor() {
	}

	constructor(
		containerItemCategoryLocalization:Map<ContainerItemCategory, String>,
		containerPreview:Map<ContainerTypeEnum, ImageResource>,
		containerTypes:Map<ContainerTypeEnum, ContainerTypeProbabilities>,
		postProbabilitiesText:String,
		preProbabilitiesText:Map<ContainerTypeEnum, String>,
		showProbabilities:Boolean
	) {
		this.containerItemCategoryLocalization = containerItemCategoryLocalization
		this.containerPreview = containerPreview
		this.containerTypes = containerTypes
		this.postProbabilitiesText = postProbabilitiesText
		this.preProbabilitiesText = preProbabilitiesText
		this.showProbabilities = showProbabilities
	}

	/**
	 * Appends each field as "name = value" in declaration order and throws if any lateinit field
	 * is still unset.
	 */
	override fun toString():String {
		var res = "ContainersProbabilitiesCC ["
		res += "containerItemCategoryLocalization = " + containerItemCategoryLocalization + " "
		res += "containerPreview = " + containerPreview + " "
		res += "containerTypes = " + containerTypes + " "
		res += "postProbabilitiesText = " + postProbabilitiesText + " "
		res += "preProbabilitiesText = " + preProbabilitiesText + " "
		res += "showProbabilities = " + showProbabilities + " "
		res += "]"
		return res
	}

}
