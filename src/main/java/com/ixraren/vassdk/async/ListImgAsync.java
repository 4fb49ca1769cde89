/*
 * Downloads the image named by the string form of an ImageView's tag, rounds its corners and sets
 * it on that view. load and loadWithCache start a task only when the network is available.
 * loadImage runs on the background thread and showBitmap runs on the main thread. One static
 * bitmap and tag are shared by all tasks, so a tag equal to the previous one reuses that bitmap
 * instead of downloading again, and reset clears the shared pair. loadWithCache also stores the
 * bitmap in the caller's map under the given position.
 */
package com.ixraren.vassdk.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ixraren.android.vas.common.util.NetworkUtils;
import com.ixraren.vassdk.utils.ServerApiUtil;

import java.util.HashMap;

/**
 * 功 能: 列表图片异步加载
 */
public class ListImgAsync extends AsyncTask<ImageView, Void, Bitmap> {

    @SuppressWarnings("unused")
    private final static String TAG = "pptv-vas-sdk-ListImgasync";
    private ImageView imageView;
    private Context context;
    /**
     * Caller-owned map, written by loadImage from the background thread. It is null for the one-
     * and two-argument constructors, and then nothing is stored.
     */
    private HashMap<Integer, Bitmap> cache = null;
    private int position;


    public ListImgAsync() {
        super();
    }

    public ListImgAsync(Context context) {
        this.context = context;
    }

    public ListImgAsync(Context context, HashMap<Integer, Bitmap> cache, int position) {
        this.context = context;
        this.cache = cache;
        this.position = position;
    }

    /**
     * Shared by every instance: the last rounded bitmap and the tag it came from. reset makes the
     * next load with any tag download again.
     */
    private static Bitmap cachedBitmap = null;
    private static String cachedTag = "";

    public static void reset() {
        cachedBitmap = null;
        cachedTag = "";
    }

    @Override
    protected Bitmap doInBackground(ImageView... params) {
        return loadImage(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }

    protected Bitmap loadImage(ImageView... params) {
        ImageView imageView = params[0];
        if (imageView.getTag() != null) {
            try {
                // Worked case: two views tagged "a" loaded one after another download once,
                // because the second finds cachedTag equal and cachedBitmap set. A matching tag
                // with a null cachedBitmap downloads again.
                if (TextUtils.equals(cachedTag, imageView.getTag().toString())) {
                    if (cachedBitmap == null) {
                        cachedBitmap = ServerApiUtil.downloadBitmap(imageView.getTag().toString());
                        cachedBitmap = roundCorners(cachedBitmap);
                    }
                } else {
                    // Any failure while downloading or rounding is swallowed by the empty catch
                    // below, and the task still returns whatever cachedBitmap holds at that point.
                    cachedTag = imageView.getTag().toString();
                    cachedBitmap = ServerApiUtil.downloadBitmap(imageView.getTag().toString());
                    cachedBitmap = roundCorners(cachedBitmap);
                }

                if (cache != null) {
                    // The shared bitmap object itself is stored, so several positions can refer to
                    // the same instance.
                    cache.put(position, cachedBitmap);
                }

            } catch (Exception e) {
            }

        }
        // Kept for showBitmap, which runs on the main thread after this method returns.
        this.imageView = imageView;
        return cachedBitmap;
    }

    protected void showBitmap(Bitmap result) {
        // A null result leaves the view's current image unchanged.
        if (result != null) {
            this.imageView.setImageBitmap(result);
        }
    }

    public static void load(Context context, ImageView image) {
        // Without a network nothing starts and the view keeps its current image.
        if (NetworkUtils.isNetworkAvailable(context)) {
            new ListImgAsync(context).execute(image);
        }
    }

    public static void loadWithCache(Context context, ImageView image, HashMap<Integer, Bitmap> cache, int position) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            new ListImgAsync(context, cache, position).execute(image);
        }
    }


    /**
     * 实现图片圆角
     */
    public static Bitmap roundCorners( Bitmap src) {
        /**
         * 产生一个同样大小的画布
         */
        Bitmap target = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        RectF rectF = new RectF(rect);
        // Corner radius in pixels on both axes, whatever the bitmap size; for example, a 100×60
        // source gives a 100×60 result with 8 px corners.
        float roundPx = 8.0f;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle was painted, so the corners
        // stay transparent from the drawARGB clear. The grey paint colour only marks coverage, and
        // anti-aliasing softens the curved edge.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, rect, rect, paint);
        return target;
    }

}
