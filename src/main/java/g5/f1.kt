package g5

/**
 * Stand-in for Play services measurement's flag supplier interface, which the shrinker merged into
 * the report mappers: [zza] gives the flag's value.
 */
interface f1 {
    fun zza(): Any?
}
