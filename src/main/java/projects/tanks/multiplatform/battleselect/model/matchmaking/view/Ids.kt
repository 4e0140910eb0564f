package projects.tanks.multiplatform.battleselect.model.matchmaking.view

/** Ids of models and methods, as the generated code of this package names them. */
typealias Id = Long
