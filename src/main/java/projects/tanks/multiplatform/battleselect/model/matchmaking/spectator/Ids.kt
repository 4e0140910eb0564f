package projects.tanks.multiplatform.battleselect.model.matchmaking.spectator

/** Ids of models, methods and objects, as the generated code of this package names them. */
typealias Id = Long

typealias ObjectId = Long
