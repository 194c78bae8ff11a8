package app.scan

/** Settings of the Wi-Fi scan test. */
data class ScanConfig(
    val testCaseCountInTest: Int,
    val minGapBetweenSameTestCaseMs: Long,
    val shouldHandleInformationElements: Boolean,
    val maxInfoElementsCount: Int,
    val maxInfoElementsScannedPerTest: Int
)
