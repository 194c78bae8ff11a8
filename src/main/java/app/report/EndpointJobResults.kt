package app.report

import app.job.JobResult

/** The job results to upload to one data endpoint. */
data class EndpointJobResults(val endpoint: String, val jobResults: List<JobResult>)
