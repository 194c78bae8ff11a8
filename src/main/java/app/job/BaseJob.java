package app.job;

import app.ids.JobIdFactory;

/**
 * A job of a task. Its type name is the id under which the task store keeps it. A task runs it
 * with {@link #executeJob} (blocking until the job is done) and hears its results through
 * {@link #listener}.
 */
public abstract class BaseJob {
    /** Hears a job's results as it runs, its final result, or why it failed. */
    public interface Listener {
        void onProgress(String jobType, JobResult result);

        void onResult(String jobType, JobResult result);

        void onError(String jobType, String message);
    }

    public final JobIdFactory jobIdFactory;
    public Listener listener;
    public long taskId;
    public String dataEndpoint = "";
    public volatile boolean isRunning;
    private long jobId;
    private String taskName = "";

    public BaseJob(JobIdFactory jobIdFactory) {
        this.jobIdFactory = jobIdFactory;
    }

    public abstract String getJobType();

    public String getId() {
        return getJobType();
    }

    /** The id of the current run, from the job id factory. */
    public long getJobId() {
        return jobId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void executeJob(long taskId, String taskName, String dataEndpoint, boolean isManualExecution) {
        this.jobId = jobIdFactory.createJobId();
        this.taskId = taskId;
        this.taskName = taskName;
        this.dataEndpoint = dataEndpoint;
        isRunning = true;
    }

    /** Stops a running job; it ends as soon as it can. */
    public void stop(String taskName, long taskId) {
        isRunning = false;
    }

    public void onFinish(String taskName, long taskId) {
        isRunning = false;
    }

    public void onFailure(String taskName, long taskId) {
        isRunning = false;
    }
}
