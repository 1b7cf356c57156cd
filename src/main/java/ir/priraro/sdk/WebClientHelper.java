package ir.priraro.sdk;

/**
 * Only HtmlAdView's field has this type; nothing calls it.
 */
class WebClientHelper {
}
