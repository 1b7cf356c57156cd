/*
 * What starts or ends a step. A step without start or end gets None.
 */
package ir.priraro.sdk;

enum StepEvents {
    None, OnClick
}
