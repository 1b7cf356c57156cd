/*
 * A fixed set of size choices, each named by a pair of numbers.
 */
package ir.priraro.sdk;

public enum MagnetMRectSize {
    SIZE_160_600, SIZE_180_150, SIZE_300_250, SIZE_300_600, SIZE_320_50, SIZE_468_60, SIZE_728_90
}
