// Stand-in for the Facebook SDK (sign-in and share service, not rebuilt): only the members this app calls; it sends nothing anywhere.
package com.facebook.share.model;

import android.os.Bundle;

public final class ShareOpenGraphObject {
    public final Bundle properties;

    ShareOpenGraphObject(Bundle properties) {
        this.properties = properties;
    }

    public static final class Builder {
        private final Bundle properties = new Bundle();

        public Builder putString(String key, String value) {
            properties.putString(key, value);
            return this;
        }

        public ShareOpenGraphObject build() {
            return new ShareOpenGraphObject(new Bundle(properties));
        }
    }
}
