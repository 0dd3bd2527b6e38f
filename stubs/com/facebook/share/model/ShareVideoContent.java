/*
 * Stand-in for the Facebook Share SDK (ShareVideoContent), which needs the Facebook app or site. A video to share.
 */
package com.facebook.share.model;

public class ShareVideoContent extends ShareContent {
    private final ShareVideo video;

    private ShareVideoContent(Builder builder) {
        super(builder);
        video = builder.video;
    }

    public ShareVideo getVideo() {
        return video;
    }

    public static class Builder extends ShareContent.Builder<Builder> {
        private ShareVideo video;

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(this);
        }
    }
}
