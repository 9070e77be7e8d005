/*
 * Groups constant string keys for install times, last-started version, last start time, used days
 * and used times, plus integer step constants 1 to 3.
 */
package unnamed

object UsageStatsKeys {
    const val appInstalledTime = "demoAppInstalledTime"
    const val versionInstalledTime = "demoVersionInstalledTime"
    const val lastStartedVersion = "demoLastStartedVersion"
    const val appLastStartTime = "demoAppLastStartTime"
    const val usedDays = "demoUsedDays"
    const val usedTimes = "demoUsedTimes"
    const val stepOne = 1
    const val stepTwo = 2
    const val stepThree = 3
}
