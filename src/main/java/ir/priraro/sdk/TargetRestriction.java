/*
 * The constant's name is sent with every ad request as the target parameter.
 */
package ir.priraro.sdk;

public enum TargetRestriction {
    Both
}
