// A small working replacement for the polypicker library's ImageInternalFetcher, written from its callers.
package nl.changer.polypicker.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads local images (file:// or content://) into ImageViews, down-sampled to about the given size.
 */
public class ImageInternalFetcher {

    private Context mContext;
    private int mImageSize;

    public ImageInternalFetcher(Context context, int imageSize) {
        mContext = context;
        mImageSize = imageSize;
    }

    /**
     * Decodes the image at uri and sets it on imageView. On failure the view keeps what it shows.
     */
    public void loadImage(Uri uri, ImageView imageView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            decode(uri, options);
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= mImageSize
                    && options.outHeight / (options.inSampleSize * 2) >= mImageSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(uri, options);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            InputStream in = mContext.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        }
        return BitmapFactory.decodeFile(uri.getPath(), options);
    }
}
