/*
 * Declares an empty final class with no fields or methods.
 */
package net.galdatix;

public final class CellInfoConstants {
}
