// Stand-in for the Facebook SDK (sign-in and share service, not rebuilt): only the members this app calls; it sends nothing anywhere.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ShareOpenGraphAction {
    public final String actionType;
    public final Map<String, Object> properties;

    ShareOpenGraphAction(String actionType, Map<String, Object> properties) {
        this.actionType = actionType;
        this.properties = properties;
    }

    public static final class Builder {
        private String actionType;
        private final Map<String, Object> properties = new HashMap<String, Object>();

        public Builder setActionType(String actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder putObject(String key, ShareOpenGraphObject object) {
            properties.put(key, object);
            return this;
        }

        public Builder putPhotoArrayList(String key, ArrayList<SharePhoto> photos) {
            properties.put(key, new ArrayList<SharePhoto>(photos));
            return this;
        }

        public ShareOpenGraphAction build() {
            return new ShareOpenGraphAction(actionType, new HashMap<String, Object>(properties));
        }
    }
}
