/*
 * Concrete cover-flow adapter over a list of Image entries. Each position's bitmap is decoded from
 * the stream that the application's RemoteResourceManager returns for that entry's URL. The count
 * comes from the list size, and the ids are the entries' image ids. A failed decode yields null,
 * and the base getView shows its placeholder for null.
 */
package com.torlelio.twistlockselector.coverflow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.torlelio.twistlockselector.TwistLockSelectorApp;
import com.torlelio.twistlockselector.imagecaching.RemoteResourceManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResourceImageAdapter extends AbstractCoverFlowImageAdapter {

    private final Activity activity;

    private final Map<Integer, WeakReference<Bitmap>> bitmapMap = new HashMap<Integer, WeakReference<Bitmap>>();

    private ArrayList<Image> imageList = new ArrayList<>();

    public ResourceImageAdapter(Activity activity, ArrayList<Image> imageList) {
        this.activity = activity;
        // The caller's list is kept as is, replacing the empty default, so getCount and
        // createBitmap read whatever it holds at call time.
        this.imageList = imageList;
    }

    @Override
    public synchronized int getCount() {
       return this.imageList.size();
    }

    @Override
    protected Bitmap createBitmap(int position) {
        final RemoteResourceManager rrm = ((TwistLockSelectorApp) activity.getApplication()).getRrm();
        Bitmap b = null;

        // The stream is closed by try-with-resources. An IOException or OutOfMemoryError leaves b
        // null instead of propagating, and decodeStream also returns null for undecodable data.
        try (InputStream in = rrm.getInputStream(Uri.parse(imageList.get(position).getUrl()))) {
            b = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError ee){
            // leave the bitmap null; the placeholder image is used instead
        }
        bitmapMap.put(position, new WeakReference<Bitmap>(b));


        return b;
    }

    @Override
    protected int getId(int position) {
        // -1 is returned only for a null or empty list. Otherwise an out-of-range position throws
        // from ArrayList.get.
        int imageId = -1;
        if (imageList != null && imageList.size() > 0) {
            imageId = imageList.get(position).getImageId();
        }
        return imageId;
    }


}
