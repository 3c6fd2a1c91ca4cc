/*
 * Cover-flow adapter base that serves one bitmap per position. It builds each bitmap through the
 * subclass's createBitmap and caches it behind a weak reference, so the garbage collector can
 * reclaim bitmaps that nothing else holds. getView reuses or creates an ImageView and shows that
 * bitmap, or a fixed placeholder drawable when the bitmap is null. Item ids come from the
 * subclass's getId.
 */
package com.torlelio.twistlockselector.coverflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.torlelio.twistlockselector.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractCoverFlowImageAdapter extends BaseAdapter {
    private static final String TAG = AbstractCoverFlowImageAdapter.class.getSimpleName();

    /**
     * Both stay 0 until their setters run, and the (int) casts truncate, so a view created earlier
     * gets 0 by 0 Gallery layout params.
     */
    private float width = 0;
    private float height = 0;
    private final Map<Integer, WeakReference<Bitmap>> bitmapMap;

    public AbstractCoverFlowImageAdapter() {
        bitmapMap = new HashMap<Integer, WeakReference<Bitmap>>();
    }

    public synchronized void setWidth(float width) {
        this.width = width;
    }

    public synchronized void setHeight(float height) {
        this.height = height;
    }

    protected abstract Bitmap createBitmap(int position);

    protected abstract int getId(int position);

    @Override
    public final Bitmap getItem(int position) {
        // A missing entry and one whose bitmap was collected both fall through to createBitmap. A
        // null result is stored as a weak reference to null, so that position is built again on
        // the next call.
        WeakReference<Bitmap> ref = bitmapMap.get(position);
        if (ref != null) {
            final Bitmap cached = ref.get();
            if (cached != null) {
                return cached;
            }
        }
        final Bitmap b = createBitmap(position);
        bitmapMap.put(position, new WeakReference<Bitmap>(b));

        return b;
    }

    @Override
    public final synchronized long getItemId(int position) {
        return getId(position);
    }

    @Override
    public final synchronized ImageView getView(int position, View convertView, ViewGroup parent) {
        final ImageView imageView;
        // Only a newly created view gets layout params. A recycled convertView keeps its old size,
        // so later setWidth or setHeight calls reach new views only.
        if (convertView == null) {
            final Context context = parent.getContext();
            imageView = new ImageView(context);

            imageView.setLayoutParams(new Gallery.LayoutParams((int) width, (int) height));
        } else {
            imageView = (ImageView) convertView;
        }

        if (getItem(position) == null) {
            imageView.setImageResource(R.drawable.bg_no_nemaimage);
        } else {
            imageView.setImageBitmap(getItem(position));

        }
        return imageView;
    }
}
