/*
 * A catalogue of throughput test sizes, each a pair of download and upload byte counts built from
 * binary kilobytes and megabytes.
 */
package speedtest

/**
 * Binary units: KB is 1024 bytes and MB is 1024 KB, so MEDIUM_TEST downloads 1048576 bytes.
 */
private const val KB = 1024
private const val MB = 1024 * 1024

/**
 * The bytes a throughput test of each size downloads and uploads. The server holds a file of
 * each download size, named by its size in bytes: [downloadUrl] is that name, appended to the
 * configured URL.
 */
enum class TestSpec(val downloadByteCount: Int, val uploadByteCount: Int) {
    MICRO_TEST(100 * KB, 50 * KB),
    SMALL_TEST(500 * KB, 250 * KB),
    MEDIUM_TEST(MB, 500 * KB),
    MEDIUM_LARGE_TEST(2 * MB, MB),
    THREE_ONE(3 * MB, MB),
    LARGE_TEST(5 * MB, 2 * MB),
    HUGE_TEST(10 * MB, 5 * MB),
    CONTINUOUS_TEST(25 * MB, 10 * MB),
    MASSIVE_TEST2010(20 * MB, 10 * MB),
    MASSIVE_TEST3015(30 * MB, 15 * MB),
    MASSIVE_TEST5025(50 * MB, 25 * MB),
    MASSIVE_TEST205(20 * MB, 5 * MB),
    MASSIVE_TEST305(30 * MB, 5 * MB),
    MASSIVE_TEST505(50 * MB, 5 * MB),
    MASSIVE_TEST3010(30 * MB, 10 * MB),
    MASSIVE_TEST5010(50 * MB, 10 * MB),
    NR_NSA_TEST_10_1(10 * MB, MB),
    NR_NSA_TEST_20_1(20 * MB, MB),
    NR_NSA_TEST_30_1(30 * MB, MB),
    NR_NSA_TEST_50_1(50 * MB, MB),
    CONTINUOUS_TEST_100_50(100 * MB, 50 * MB),
    /**
     * 1000 MB is 1048576000 bytes, which still fits within Int's limit of about 2.1 billion.
     */
    CONTINUOUS_TEST_1000_50(1000 * MB, 50 * MB),
    TWO_TWO(2 * MB, 2 * MB),
    FIVE_TWO(5 * MB, 2 * MB),
    TEN_TWO(10 * MB, 2 * MB),
    FIVE_FIVE(5 * MB, 5 * MB),
    TEN_TEN(10 * MB, 10 * MB);

    /**
     * For SMALL_TEST this is 512000.bin.
     */
    val downloadUrl: String get() = "$downloadByteCount.bin"
}
