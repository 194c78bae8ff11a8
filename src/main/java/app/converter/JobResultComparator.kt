/*
 * Sorts job results oldest first, using the result id when times tie.
 */
package app.converter

import app.job.JobResult

/** Orders job results by their time of result, oldest first, then by result id. */
class JobResultComparator : Comparator<JobResult> {
    /**
     * compareValuesBy checks the second key only on a tie: times 100 and 100 with ids 7 and 3 put
     * id 3 first.
     */
    override fun compare(first: JobResult, second: JobResult): Int =
        compareValuesBy(first, second, { it.timeOfResult }, { it.resultId })
}
