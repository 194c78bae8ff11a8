/*
 * Lists the video platforms; platformName is the constant's own upper-case name, UNKNOWN included.
 */
package platform

/** The video platforms a video test can play from; a config names one by its upper-case name. */
enum class Platform {
    YOUTUBE, FACEBOOK, NETFLIX, CLOUDFRONT, CLOUDFLARE, GOOGLECLOUD, AKAMAI, TWITCH, UNKNOWN;

    val platformName: String get() = name
}
