/*
 * Runs SettingsFetcher against a local BackEndServer, with SettingsMapper's file as the cache, and
 * checks which settings each CacheMode returns as the server's answer changes. A second test maps
 * parsed settings to the speed-test config. It checks that an unknown test type falls back to a
 * default config and sends exactly one report to the CrashReporter.
 */
package app.settings

import app.crash.CrashReporter
import app.mapper.DeviceInfoMapper
import app.request.CacheMode
import app.request.SettingsFetcher
import backend.BackEndServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import speedtest.TestProfile

/** The settings file: fetched from the back end, cached, parsed per its version and mapped. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Version 3 settings. Flags 257 is 256 + 1, so bits 0 and 8 are set and bit 1 is clear; each
     * tag's k becomes the host and its v the URL.
     */
    private val v3 = """{"settings_version": 3, "url": "https://a", "cache_duration": 600, "features":
        {"speed_test_type": "medium_test", "flags": 257, "tags": [{"k": "host", "v": "https://h"}]}}"""
    private val legacy = """{"settings_version": 2, "cache_duration": 0, "app": {"url": "https://b"}}"""
    /**
     * The server starts by answering with the version 3 file.
     */
    private val server = BackEndServer(v3, 0, null)
    private val fetcher = SettingsFetcher(DeviceInfoMapper)
    private val cache = SettingsMapper(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = server.close()

    /**
     * Gives only the settings URL, or null when loading or parsing yields no settings.
     */
    private fun load(mode: CacheMode) = fetcher.loadSettings(server.url("/config"), mode, cache)?.settings?.url

    @Test
    fun fetchesCachesAndUsesTheCacheByItsMode() {
        assertEquals("https://a", load(CacheMode.USE_CACHE))
        // The cached copy is stamped with an expires_at field.
        assertTrue(JSONObject(cache.getSettingsFile().readText()).has("expires_at"))
        server.setConfig(legacy)
        // The cached v3 file has not expired, so USE_CACHE returns it without seeing the server's
        // new answer.
        assertEquals("https://a", load(CacheMode.USE_CACHE))
        // The legacy file keeps the app's values under "app" and expires at once.
        assertEquals("https://b", load(CacheMode.SKIP_CACHE_LOOKUP))
        server.setConfig(v3)
        // IGNORE_CACHE_EXPIRATION takes the cached legacy file even though its zero cache duration
        // has already expired it.
        assertEquals("https://b", load(CacheMode.IGNORE_CACHE_EXPIRATION))
        // USE_CACHE finds the legacy file expired and fetches the v3 file again.
        assertEquals("https://a", load(CacheMode.USE_CACHE))
        server.setConfig("not json")
        // A body that isn't JSON gives null rather than an exception.
        assertNull(load(CacheMode.SKIP_CACHE_LOOKUP))
    }

    @Test
    fun mapsSettingsToTheSpeedTestConfigOrItsDefaultWithAReport() {
        val reported = ArrayList<Throwable>()
        val mapper = SettingsMapper(object : CrashReporter {
            override fun report(throwable: Throwable) { reported.add(throwable) }
        })
        val settings = fetcher.parseSettings(JSONObject(v3)).settings
        val config = mapper.toSpeedTestConfig(settings)
        assertEquals(TestProfile.MEDIUM_TEST, config.speedTestType)
        assertTrue(config.feature0 && config.feature8 && !config.feature1)
        assertEquals("https://h" to "host", config.featureTags!![0].let { it.url to it.host })
        assertEquals(600, config.cacheDuration)

        val unknown = fetcher.parseSettings(JSONObject(v3.replace("medium_test", "no_such_test"))).settings
        // An unknown test type gives the default config, whose url is null, and adds one report.
        assertNull(mapper.toSpeedTestConfig(unknown).url)
        assertEquals(1, reported.size)
    }
}
