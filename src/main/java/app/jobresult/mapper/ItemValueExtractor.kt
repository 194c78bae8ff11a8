/*
 * Maps each job to its id, for joining ids into text.
 */
package app.jobresult.mapper

import app.job.BaseJob

object ItemValueExtractor : (BaseJob) -> String {
    override operator fun invoke(baseJob: BaseJob): String = baseJob.id
}
