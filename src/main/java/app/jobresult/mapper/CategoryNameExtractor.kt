package app.jobresult.mapper

import app.triggering.ServerCategory

/**
 * Writes the region name that parseCategories reads back through ServerRegion.fromName.
 */
object CategoryNameExtractor : (ServerCategory) -> String {
    override operator fun invoke(serverCategory: ServerCategory): String = serverCategory.region.name
}
