/*
 * Holds one photo either as a remote URL string or as a local Uri; Utils.addResultImage and
 * replaceEditedImage fill only the Uri.
 */
package com.gartemex.model;

import android.net.Uri;

public class ImageModel {

    private String imageUrl;
    private Uri uri;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
