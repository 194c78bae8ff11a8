/*
 * Enumerates two job kinds and carries one empty Companion holder instance.
 */
package app.jobs;

public enum JobType {
    JOB_RESULT,
    VIDEO;

    public static final CompanionObject Companion = new CompanionObject();

    public static final class CompanionObject {}
}
