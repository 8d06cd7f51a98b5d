/*
 * Displays images loaded by Universal Image Loader through a mask. display wraps each loaded
 * bitmap in a MaskDrawable, together with a mask bitmap decoded from resources, and sets it on the
 * target view. When drawn, the drawable crops the bitmap from its top-left corner to the mask's
 * aspect ratio and scales it into its bounds. It then keeps the bitmap only where the mask has
 * alpha.
 */
package com.lorbenix.animation.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.lorbenix.animation.R;
import com.lorbenix.animation.app.App;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class ItemImgDisplayer implements BitmapDisplayer {
    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Only view-backed targets are accepted; any other ImageAware fails before anything is
        // decoded.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        // The mask is decoded again on every call, so each displayed image gets its own mask
        // bitmap.
        Bitmap maskBM = BitmapFactory.decodeResource(App.instance.getResources(), R.drawable.contents_mask);

        imageAware.setImageDrawable(new MaskDrawable(bitmap,maskBM,null));
    }

    public static class MaskDrawable extends Drawable{
        //裁剪到其中的bitmap
        private Bitmap original;

        //用于裁剪的蒙版
        private Bitmap mask;

        //要显示的范围
        private Rect dest;

        //原图裁剪
        private Rect src;

        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public MaskDrawable(Bitmap o, Bitmap m,Bitmap f){
            original = o;
            mask = m;
            // dest spans the whole mask, so the full mask is always stretched over the drawable's
            // bounds.
            dest = new Rect(0,0,mask.getWidth(),mask.getHeight());
            // Products are widened to long so the ratio comparison cannot overflow int. Example: a
            // 200x100 original with a 100x100 mask gives 20000 > 10000, so trueW = 100*100/100 =
            // 100 and src is (0,0,100,100), dropping the right half. A 100x200 original takes the
            // else branch with trueH = 100, dropping the bottom half.
            if((long) original.getWidth() * mask.getHeight() > (long) mask.getWidth() * original.getHeight()){//原图按照比例管道此处时需要左右留边的

                int trueW = (original.getHeight()*mask.getWidth())/mask.getHeight();

                src = new Rect(0,0,trueW,original.getHeight());

            }else{//原图按照比例管道此处时上下留边

                int trueH = (original.getWidth()*mask.getHeight())/mask.getWidth();

                src = new Rect(0,0,original.getWidth(),trueH);

            }
        }

        @Override
        public void draw(Canvas canvas) {
            // The offscreen layer makes the DST_IN step combine the mask only with the original
            // drawn here, not with pixels already on the canvas.
            int saved = canvas.saveLayer(0f,0f,getBounds().right,getBounds().bottom,null,Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(original,src,getBounds(),paint);
            // DST_IN keeps the original's pixels only where the mask has alpha, scaled by that
            // alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(mask,dest,getBounds(),paint);
            // The paint is reused, so it is reset here; otherwise the next draw would render the
            // original with DST_IN too.
            paint.setXfermode(null);
            canvas.restoreToCount(saved);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because masked-out areas end up transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }

}
