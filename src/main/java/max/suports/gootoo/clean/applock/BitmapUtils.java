/*
 * Converts drawables to bitmaps and builds a blurred full-screen background by downscaling and
 * then upscaling.
 */
package max.suports.gootoo.clean.applock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

public class BitmapUtils {

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable that has a bitmap is returned as is, without drawing.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, and clamping to 1 keeps createBitmap from
        // failing; a color drawable gives a 1x1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 把图标缩小再放大到屏幕大小，得到模糊的背景
     */
    public static Bitmap createBackground(Context context, Bitmap bitmap) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Dividing by 8 with filtering discards detail, so a 96x96 icon becomes 12x12 before being
        // stretched, which blurs it. The max guards icons smaller than 8 pixels.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 8),
                Math.max(1, bitmap.getHeight() / 8), true);
        return Bitmap.createScaledBitmap(small, Math.max(1, metrics.widthPixels),
                Math.max(1, metrics.heightPixels), true);
    }
}
