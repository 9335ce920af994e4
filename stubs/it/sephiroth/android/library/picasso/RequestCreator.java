// Stand-in for the it.sephiroth Picasso fork's RequestCreator (not served here): hands each call on to com.squareup.picasso 2.5.2.
package it.sephiroth.android.library.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class RequestCreator {
    private final com.squareup.picasso.RequestCreator request;

    RequestCreator(com.squareup.picasso.RequestCreator request) {
        this.request = request;
    }

    public RequestCreator tag(Object tag) {
        request.tag(tag);
        return this;
    }

    public RequestCreator error(Drawable errorDrawable) {
        request.error(errorDrawable);
        return this;
    }

    public RequestCreator memoryPolicy(MemoryPolicy policy, MemoryPolicy... additional) {
        com.squareup.picasso.MemoryPolicy[] more = new com.squareup.picasso.MemoryPolicy[additional.length];
        for (int i = 0; i < more.length; i++) more[i] = com.squareup.picasso.MemoryPolicy.valueOf(additional[i].name());
        request.memoryPolicy(com.squareup.picasso.MemoryPolicy.valueOf(policy.name()), more);
        return this;
    }

    public RequestCreator transform(final Transformation transformation) {
        request.transform(new com.squareup.picasso.Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                return transformation.transform(source);
            }

            @Override
            public String key() {
                return transformation.key();
            }
        });
        return this;
    }

    public RequestCreator rotate(float degrees) {
        request.rotate(degrees);
        return this;
    }

    public void into(ImageView target) {
        request.into(target);
    }
}
