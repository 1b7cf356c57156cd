/*
 * Step formats. A step without a format gets None, and Video steps have their files cached.
 */
package ir.priraro.sdk;

enum MagnetFormats {
    None, Html, Image, Video
}
