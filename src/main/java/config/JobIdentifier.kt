package config

/** Identifies a job to the video test's remote URL endpoint; opaque, as its only use hands it on. */
class JobIdentifier
