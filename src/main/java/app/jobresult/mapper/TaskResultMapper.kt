/*
 * Converts between stored TaskResult rows and in-memory JobResult objects. convertBackward
 * serializes a result through jobResultMapper and wraps the data with its ids, job type, task name
 * and a timestamp. convertForward resolves the stored job type name, deserializes the data through
 * the same mapper, casts it to the class for that type and attaches the stored resultId. Null
 * input gives null both ways. convertForward also turns any failure in deserializing, casting or
 * attaching the id into null, so callers see corrupt and missing rows alike.
 */
package app.jobresult.mapper

import app.assistant.AssistantJobResult
import app.converter.Converter
import app.converter.JobResultMapper
import app.database.TaskResult
import app.job.JobResult
import app.repository.DateTimeRepository
import app.result.ConnectionInfoJobResult
import app.result.CoreResult
import app.result.DailyResult
import app.result.DownloadResult
import app.result.HttpHeadLatencyResult
import app.result.IcmpTestResult
import app.result.LatencyResult
import app.result.PublicIpResult
import app.result.ReflectionResult
import app.result.SchedulerInfoResult
import app.result.ThroughputDownloadResult
import app.result.ThroughputServerResponseResult
import app.result.ThroughputUploadResult
import app.result.TracerouteResult
import app.result.UdpResult
import app.result.UploadResult
import app.result.VideoResult
import app.result.WifiInfo
import app.result.WifiScanResult
import app.throughput.JobType

/**
 * jobResultMapper does all payload serialization in both directions; this class only adds the
 * surrounding columns and picks the result class.
 */
class TaskResultMapper(val dateTimeRepository: DateTimeRepository,
                       val jobResultMapper: JobResultMapper) : Converter<TaskResult?, JobResult?> {
    /**
     * Null input, or a result the mapper cannot serialize, gives null. The timestamp is the time
     * of this conversion, not the time the job ran.
     */
    override fun convertBackward(otherValue: JobResult?): TaskResult? {
        // Only the payload goes through the mapper; resultId, taskId, jobType and taskName are
        // copied into their own columns, and exceptions from the mapper are not caught here.
        return otherValue?.let { jobResult ->
            jobResultMapper.convertForward(jobResult)?.let { data ->
                TaskResult(
                        jobResult.resultId,
                        jobResult.taskId,
                        System.currentTimeMillis(),
                        jobResult.jobType,
                        jobResult.taskName,
                        data)
            }
        }
    }

    // Restores the stored result of the matching type and stamps it with the stored result id
    override fun convertForward(otherValue: TaskResult?): JobResult? {
        // Every result branch returns from the function directly, so the let's own value is
        // unused. Only the ignored types fall through to the returns after the when.
        otherValue?.let { taskResult ->
            JobType.fromName(taskResult.jobType).also {
                // Each result branch deserializes, casts to the expected class, then attaches
                // taskResult.resultId. The cast is nullable, so null data gives null, while a
                // payload of another class throws inside the try and also gives null. For example,
                // a row resolving to LATENCY whose data deserializes to a LatencyResult comes back
                // as that result carrying the row's resultId. The when feeds .exhaustive as an
                // expression, so every JobType needs a branch or it fails to compile.
                when (it) {
                    // A CORE row whose payload fails to deserialize reads as null, the same as an
                    // absent one.
                    JobType.CORE -> return try {
                        (jobResultMapper.convertBackward(taskResult.data) as CoreResult?)?.let { result ->
                            CoreResult.withResultId(result, taskResult.resultId)
                        }
                    } catch (ex: Exception) {
                        null
                    }

                    // LatencyResult, like most classes here, takes the id through a
                    // withResultId(result, id) call on the class.
                    JobType.LATENCY -> return try {
                        (jobResultMapper.convertBackward(taskResult.data) as LatencyResult?)?.let { result ->
                            LatencyResult.withResultId(result, taskResult.resultId)
                        }
                    } catch (ex: Exception) {
                        null
                    }

                    // Both video types share VideoResult, which attaches the id through a method
                    // on the result itself.
                    JobType.NEW_VIDEO,
                    JobType.VIDEO -> return try {
                        (jobResultMapper.convertBackward(taskResult.data) as VideoResult?)?.let { result ->
                            result.withResultId(taskResult.resultId)
                        }
                    } catch (ex: Exception) {
                        null
                    }

                    // UPLOAD_SPEED and DOWNLOAD_SPEED map to UploadResult and DownloadResult.
                    JobType.UPLOAD_SPEED -> return try {
                        (jobResultMapper.convertBackward(taskResult.data) as UploadResult?)?.let { result ->
                            UploadResult.withResultId(result, taskResult.resultId)
                        }
                    } catch (ex: Exception) {
                        null
                    }

                    JobType.DOWNLOAD_SPEED -> return try {
                        (jobResultMapper.convertBackward(taskResult.data) as DownloadResult?)?.let { result ->
                            DownloadResult.withResultId(result, taskResult.resultId)
                        }
                    } catch (ex: Exception) {
                        null
                    }

                    // A DAILY row must hold a DailyResult; any other class reads as null through
                    // the caught cast failure.
                    JobType.DAILY -> return try {
                        (jobResultMapper.convertBackward(taskResult.data) as DailyResult?)?.let { result ->
                            DailyResult.withResultId(result, taskResult.resultId)
                        }
                    } catch (ex: Exception) {
                        null
                    }

                    JobType.UDP -> return try {
                        (jobResultMapper.convertBackward(taskResult.data) as UdpResult?)?.let { result ->
                            UdpResult.withResultId(result, taskResult.resultId)
                        }
                    } catch (ex: Exception) {
                        null
                    }

                    JobType.PUBLIC_IP -> return try {
                        (jobResultMapper.convertBackward(taskResult.data) as PublicIpResult?)?.let { result ->
                            PublicIpResult.withResultId(result, taskResult.resultId)
                        }
                    } catch (ex: Exception) {
                        null
                    }

                    // The throughput upload and download types use their own result classes,
                    // distinct from the speed ones above, so rows of one kind cannot be read as
                    // the other.
                    JobType.THROUGHPUT_UPLOAD -> return try {
                        (jobResultMapper.convertBackward(taskResult.data) as ThroughputUploadResult?)?.let { result ->
                            ThroughputUploadResult.withResultId(result, taskResult.resultId)
                        }
                    } catch (ex: Exception) {
                        null
                    }

                    JobType.THROUGHPUT_DOWNLOAD -> return try {
                        (jobResultMapper.convertBackward(taskResult.data) as ThroughputDownloadResult?)?.let { result ->
                            ThroughputDownloadResult.withResultId(result, taskResult.resultId)
                        }
                    } catch (ex: Exception) {
                        null
                    }

                    JobType.TRACEROUTE -> return try {
                        (jobResultMapper.convertBackward(taskResult.data) as TracerouteResult?)?.let { result ->
                            TracerouteResult.withResultId(result, taskResult.resultId)
                        }
                    } catch (ex: Exception) {
                        null
                    }

                    JobType.THROUGHPUT_SERVER_RESPONSE -> return try {
                        (jobResultMapper.convertBackward(taskResult.data) as ThroughputServerResponseResult?)?.let { result ->
                            ThroughputServerResponseResult.withResultId(result, taskResult.resultId)
                        }
                    } catch (ex: Exception) {
                        null
                    }

                    JobType.REFLECTION -> return try {
                        (jobResultMapper.convertBackward(taskResult.data) as ReflectionResult?)?.let { result ->
                            ReflectionResult.withResultId(result, taskResult.resultId)
                        }
                    } catch (ex: Exception) {
                        null
                    }

                    // The ICMP throughput type is stored as an IcmpTestResult.
                    JobType.THROUGHPUT_ICMP -> return try {
                        (jobResultMapper.convertBackward(taskResult.data) as IcmpTestResult?)?.let { result ->
                            IcmpTestResult.withResultId(result, taskResult.resultId)
                        }
                    } catch (ex: Exception) {
                        null
                    }

                    JobType.SCHEDULER_INFO -> return try {
                        (jobResultMapper.convertBackward(taskResult.data) as SchedulerInfoResult?)?.let { result ->
                            SchedulerInfoResult.withResultId(result, taskResult.resultId)
                        }
                    } catch (ex: Exception) {
                        null
                    }

                    // FLUSH_CONNECTION_INFO rows deserialize to ConnectionInfoJobResult.
                    JobType.FLUSH_CONNECTION_INFO -> return try {
                        (jobResultMapper.convertBackward(taskResult.data) as ConnectionInfoJobResult?)?.let { result ->
                            ConnectionInfoJobResult.withResultId(result, taskResult.resultId)
                        }
                    } catch (ex: Exception) {
                        null
                    }

                    JobType.WIFI_SCAN -> return try {
                        (jobResultMapper.convertBackward(taskResult.data) as WifiScanResult?)?.let { result ->
                            WifiScanResult.withResultId(result, taskResult.resultId)
                        }
                    } catch (ex: Exception) {
                        null
                    }

                    // CONNECTIVITY_ASSISTANT rows deserialize to AssistantJobResult.
                    JobType.CONNECTIVITY_ASSISTANT -> return try {
                        (jobResultMapper.convertBackward(taskResult.data) as AssistantJobResult?)?.let { result ->
                            AssistantJobResult.withResultId(result, taskResult.resultId)
                        }
                    } catch (ex: Exception) {
                        null
                    }

                    // WIFI_INFORMATION_ELEMENTS rows deserialize to WifiInfo.
                    JobType.WIFI_INFORMATION_ELEMENTS -> return try {
                        (jobResultMapper.convertBackward(taskResult.data) as WifiInfo?)?.let { result ->
                            WifiInfo.withResultId(result, taskResult.resultId)
                        }
                    } catch (ex: Exception) {
                        null
                    }

                    // HTTP_HEAD_LATENCY casts to HttpHeadLatencyResult, not LatencyResult, so a
                    // row stored under the wrong one of these two types reads as null.
                    JobType.HTTP_HEAD_LATENCY -> return try {
                        (jobResultMapper.convertBackward(taskResult.data) as HttpHeadLatencyResult?)?.let { result ->
                            HttpHeadLatencyResult.withResultId(result, taskResult.resultId)
                        }
                    } catch (ex: Exception) {
                        null
                    }

                    // A job type name that fromName cannot resolve returns null here.
                    null -> return null
                    //ignore
                    JobType.TRIM_DATABASE_TABLES -> Unit
                    JobType.OPTIONAL_LOCATION -> Unit
                    JobType.MANDATORY_LOCATION -> Unit
                    JobType.FRESH_LOCATION_OR_WIFI_IP -> Unit
                    JobType.UPDATE_CONFIG -> Unit
                    JobType.SEND_RESULTS -> Unit
                    JobType.SEND_MLVIS_LOGS -> Unit
                    JobType.VALID_LOCATION -> Unit
                    JobType.SEND_DAILY_RESULTS -> Unit
                    JobType.SEND_SINGLE_TASK_RESULT -> Unit
                    JobType.LOW_DATA_TRANSFER -> Unit
                }.exhaustive
            }
            // Reached only for the ignored job types above.
            return null
        }
        // Reached only when otherValue is null.
        return null

    }
}
