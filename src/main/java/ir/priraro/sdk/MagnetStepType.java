/*
 * The only step type. A JSON type of Native makes AdStep.parse build a NativeStep.
 */
package ir.priraro.sdk;

enum MagnetStepType {
    Native
}
