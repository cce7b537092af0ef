package co.evvora.data.entities

/** The color-table entity under the name the search and colour views use. */
typealias Color = Color2
