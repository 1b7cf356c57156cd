/*
 * The app gets a binder only through Builder, because the constructor is package-private. build is
 * the only place the ids are checked, and the finished binder's fields are final.
 */
package ir.priraro.sdk;

/**
 * The ids of the views in an app's own layout that a native ad fills.
 */
public class MagnetNativeViewBinder {
    final int titleId;
    final int descriptionId;
    final int iconImageId;
    final int imageId;
    final int callToActionId;
    final int adIndicativeId;

    /**
     * Copies the builder's ids, so later changes to the builder don't reach this binder.
     */
    MagnetNativeViewBinder(Builder builder) {
        titleId = builder.titleId;
        descriptionId = builder.descriptionId;
        iconImageId = builder.iconImageId;
        imageId = builder.imageId;
        callToActionId = builder.callToActionId;
        adIndicativeId = builder.adIndicativeId;
    }

    /**
     * Each setter returns the builder for chaining. Setters can be called in any order or more
     * than once, and the last value wins.
     */
    public static class Builder {
        int titleId;
        int descriptionId;
        int iconImageId;
        int imageId;
        int callToActionId;
        int adIndicativeId;

        public Builder titleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder descriptionId(int descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }

        public Builder iconImageId(int iconImageId) {
            this.iconImageId = iconImageId;
            return this;
        }

        public Builder imageId(int imageId) {
            this.imageId = imageId;
            return this;
        }

        public Builder callToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        public Builder adIndicativeId(int adIndicativeId) {
            this.adIndicativeId = adIndicativeId;
            return this;
        }

        // every id must be given
        public MagnetNativeViewBinder build() throws BadImplementationException {
            // names and ids are parallel arrays, and the message uses the name at the same index,
            // so both must keep the same order.
            String[] names = {"titleId", "descriptionId", "iconImageId", "imageId", "callToActionId", "adIndicativeId"};
            int[] ids = {titleId, descriptionId, iconImageId, imageId, callToActionId, adIndicativeId};
            for (int i = 0; i < ids.length; i++) {
                // 0 is never a valid resource id, so it marks an id that was not set. Example:
                // leaving out imageId throws "imageId was not given", and only the first missing
                // id in array order is reported.
                if (ids[i] == 0)
                    throw new BadImplementationException(names[i] + " was not given");
            }
            return new MagnetNativeViewBinder(this);
        }
    }
}
