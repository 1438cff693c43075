/*
 * Two integer codes that tell whether an image source is a URL or a URI.
 */
package com.gartemex.utility;

public interface ImageType {
    int IMAGE_URL = 1;
    int IMAGE_URI = 2;
}
