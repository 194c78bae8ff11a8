package app.storage

// Collects /storage mount points other than the primary, emulated or self storage.
class MountLineParser(
    private val externalStoragePath: String,
    private val mountPoints: MutableSet<String>
) : (String) -> Unit {
    override fun invoke(line: String) {
        if (line.contains("/storage")) {
            // The second space-separated field of the line is taken as the mount path.
            val mountPath = line.split(" ")[1]
            if (mountPath != externalStoragePath &&
                !mountPath.contains("emulated") &&
                !mountPath.contains("self")
            ) {
                // The set drops duplicate mount paths.
                mountPoints.add(mountPath)
            }
        }
    }
}
