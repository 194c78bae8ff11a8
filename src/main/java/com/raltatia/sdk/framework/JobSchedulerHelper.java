/*
 * Looks up a pending job by a fixed literal id in the given JobScheduler; null means none is
 * pending.
 */
package com.raltatia.sdk.framework;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;

/**
 * Wrapper for
 * {@link android.app.job.JobScheduler#getPendingJob(int)}
 */
public final class JobSchedulerHelper {
  public static JobInfo getScheduledJob(JobScheduler jobScheduler) {
    return jobScheduler.getPendingJob(
      11195028
    );
  }
}
