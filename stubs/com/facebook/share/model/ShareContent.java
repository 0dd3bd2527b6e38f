/*
 * Stand-in for the Facebook Share SDK (ShareContent), which needs the Facebook app or site. What every shared content has: the page it names and a hashtag.
 */
package com.facebook.share.model;

public abstract class ShareContent {
    private final String pageId;
    private final ShareHashtag shareHashtag;

    protected ShareContent(Builder<?> builder) {
        pageId = builder.pageId;
        shareHashtag = builder.shareHashtag;
    }

    public String getPageId() {
        return pageId;
    }

    public ShareHashtag getShareHashtag() {
        return shareHashtag;
    }

    public abstract static class Builder<B extends Builder<B>> {
        private String pageId;
        private ShareHashtag shareHashtag;

        public B setPageId(String pageId) {
            this.pageId = pageId;
            return (B) this;
        }

        public B setShareHashtag(ShareHashtag shareHashtag) {
            this.shareHashtag = shareHashtag;
            return (B) this;
        }
    }
}
