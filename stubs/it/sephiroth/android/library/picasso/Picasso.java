// Stand-in for the it.sephiroth Picasso fork (not served here): hands each call on to com.squareup.picasso 2.5.2.
package it.sephiroth.android.library.picasso;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public class Picasso {
    private static Picasso singleton;
    private final com.squareup.picasso.Picasso picasso;

    private Picasso(com.squareup.picasso.Picasso picasso) {
        this.picasso = picasso;
    }

    public static synchronized Picasso with(Context context) {
        if (singleton == null) singleton = new Picasso(com.squareup.picasso.Picasso.with(context));
        return singleton;
    }

    public RequestCreator load(String path) {
        return new RequestCreator(picasso.load(path));
    }

    public RequestCreator load(Uri uri) {
        return new RequestCreator(picasso.load(uri));
    }

    public RequestCreator load(int resourceId) {
        return new RequestCreator(picasso.load(resourceId));
    }

    public void cancelRequest(ImageView view) {
        picasso.cancelRequest(view);
    }
}
