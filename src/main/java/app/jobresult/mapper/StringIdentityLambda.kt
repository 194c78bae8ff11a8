/*
 * Returns its string unchanged, serving as a joinToString transform.
 */
package app.jobresult.mapper

object StringIdentityLambda : (String) -> String {
    override operator fun invoke(s: String): String = s
}
