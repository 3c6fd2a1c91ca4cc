package com.torlelio.twistlockselector.coverflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Environment;

import com.torlelio.twistlockselector.R;
import com.torlelio.twistlockselector.activities.NemaConfigWiseSearchActivity;
import com.torlelio.twistlockselector.utils.ImageHelper;
import com.torlelio.twistlockselector.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Wraps another adapter and returns each of its images with a flipped, fading reflection drawn
 * below it. Count and ids are delegated, so positions match the linked adapter.
 */
public class ReflectingImageAdapter extends AbstractCoverFlowImageAdapter {

    private float reflectionGap;

    private float imageReflectionRatio;

    private final AbstractCoverFlowImageAdapter linkedAdapter;

    private Context context;


    public void setWidthRatio( float imageReflectionRatio) {
        this.imageReflectionRatio = imageReflectionRatio;
    }


    public ReflectingImageAdapter(Context context, AbstractCoverFlowImageAdapter linkedAdapter) {
        this.linkedAdapter = linkedAdapter;
        this.context = context;
    }

    /**
     * @param reflectionGap
     */
    public void setReflectionGap(float reflectionGap) {
        this.reflectionGap = reflectionGap;
    }

    public float getReflectionGap() {
        return reflectionGap;
    }


    @Override
    protected Bitmap createBitmap(int position) {
        return createReflectedImages(this.linkedAdapter.getItem(position));
    }

    public Bitmap createReflectedImages(Bitmap originalImage) {

        if (originalImage == null) {
            if (context instanceof NemaConfigWiseSearchActivity) {
                originalImage = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.bg_no_nemaimage);
            } else {
                originalImage = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.bg_nemaimage_small);
            }
        }
        originalImage = ImageHelper.overlay(originalImage, context);
        int width = originalImage.getWidth();
        int height = originalImage.getHeight();
        final Matrix matrix = new Matrix();
        // Flips vertically so the copied strip comes out mirrored.
        matrix.preScale(1, -1);

        Bitmap reflectionImage;
        try {
            // Copies the part of the image below height * ratio, flipped. With height 200 and
            // ratio 0.25 the strip starts at y 50 and is 150 rows tall.
            reflectionImage = Bitmap.createBitmap(
                    originalImage,
                    0,
                    (int) (height * imageReflectionRatio),
                    width,
                    (int) (height - (height * imageReflectionRatio)),
                    matrix,
                    false
            );

        } catch (OutOfMemoryError e) {
            // Retry with a downscaled image
            originalImage = Utils.scaleLargeImage(originalImage);
            width = originalImage.getWidth();
            height = originalImage.getHeight();

            // This retry is not caught, so a second OutOfMemoryError propagates to the caller.
            reflectionImage = Bitmap.createBitmap(
                    originalImage,
                    0,
                    (int) (height * imageReflectionRatio),
                    width,
                    (int) (height - (height * imageReflectionRatio)),
                    matrix,
                    false
            );
        }

        Bitmap bitmapWithReflection;

        try {
            // The output is the original plus height * ratio rows. With 200 and 0.25 that is 250
            // rows, so a 150-row reflection drawn at 200 + gap keeps only its first 50 - gap rows.
            bitmapWithReflection = Bitmap.createBitmap(
                    width,
                    (int) (height + height * imageReflectionRatio),
                    Bitmap.Config.ARGB_8888
            );
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // reflectionImage was built from the unscaled image and keeps that size.
            originalImage = Utils.scaleLargeImage(originalImage);
            width = originalImage.getWidth();
            height = originalImage.getHeight();

            bitmapWithReflection = Bitmap.createBitmap(
                    width,
                    (int) (height + height * imageReflectionRatio),
                    Bitmap.Config.ARGB_8888
            );
        }


        final Canvas canvas = new Canvas(bitmapWithReflection);
        canvas.drawBitmap(originalImage, 0, 0, null);

        canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

        final Paint paint = new Paint();

        // Fade the reflection out towards the bottom
        paint.setShader(
                new LinearGradient(
                        0,
                        originalImage.getHeight(),
                        0,
                        bitmapWithReflection.getHeight() + reflectionGap,
                        0x70FFFFFF,
                        0x00FFFFFF,
                        Shader.TileMode.CLAMP
                )
        );

        // DST_IN keeps the pixels already drawn but multiplies their alpha by the gradient. The
        // gradient runs from 0x70 at the image's bottom edge to fully transparent, so only the
        // reflection below height fades.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawRect(
                0,
                height,
                width,
                bitmapWithReflection.getHeight() + reflectionGap,
                paint
        );


        return bitmapWithReflection;
    }

    @Override
    public int getCount() {
        return this.linkedAdapter.getCount();
    }

    @Override
    protected int getId(int position) {
        return this.linkedAdapter.getId(position);
    }

    /**
     * Returns a mutable copy of the given bitmap by round-tripping its pixels
     * through a memory-mapped temporary file. The source bitmap is recycled.
     *
     * @param src
     * @return
     */
    public static Bitmap convertToMutable(Bitmap src) {
        //This is the file going to use temporally to save the bytes.
        //This file will not be a image, it will store the raw image data.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "temp.tmp");
        // The file lives in external storage, which must be writable. On an I/O error the stack
        // trace is printed and src is returned as it stands at that point.
        //Open an RandomAccessFile; closing it also closes its channel, on an error too
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw")) {
            // get the width and height of the source bitmap.
            int width = src.getWidth();
            int height = src.getHeight();
            // The config is kept so the new bitmap has the same pixel layout as the bytes copied
            // back into it.
            Bitmap.Config type = src.getConfig();
            //Copy the byte to the file
            FileChannel channel = randomAccessFile.getChannel();
            // The mapped size is rowBytes * height, which is exactly the pixel data that
            // copyPixelsToBuffer writes.
            MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, src.getRowBytes()*height);
            src.copyPixelsToBuffer(map);
            //recycle the source bitmap, this will be no longer used.
            src.recycle();
            System.gc();// try to force the bytes from the imgIn to be released
            //Create a new bitmap to load the bitmap again. Probably the memory will be available.
            src = Bitmap.createBitmap(width, height, type);
            ((Buffer) map).position(0);
            //load it back from temporary
            src.copyPixelsFromBuffer(map);
            //close the temporary file and channel , then delete that also
            channel.close();
            randomAccessFile.close();

            // delete the temporary file
            file.delete();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return src;
    }



}
