package app.wifi

/** Marks a Wi-Fi trigger that matches the connected SSID against its task's pattern. */
class SsidMatcher
