/*
 * Stand-in for the Facebook Share SDK (SharePhotoContent), which needs the Facebook app or site. Pictures to share.
 */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(Builder builder) {
        super(builder);
        photos = builder.photos;
    }

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    public static class Builder extends ShareContent.Builder<Builder> {
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}
