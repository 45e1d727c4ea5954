/*
 * Photo framing canvas. setIcon scales a bitmap so its longer side measures 270 dp, sizes the
 * inner layout to it and centres the layout, and it must run before setBtFrame, which sizes the
 * border strips from that stored bitmap. frameW and paperW add up to the photo's padding, and each
 * style setter recomputes that padding from them. A poster or a custom background sets isBg, which
 * makes getScreenshot capture the whole view instead of only the inner layout. The drag and pinch
 * gestures change only the inner layout's margins and scale, never the poster or this view's
 * background.
 */
package com.yc.photoframe.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.BitmapUtils;
import com.yc.basis.utils.DeviceUtils;
import com.yc.photoframe.R;
import com.yc.photoframe.util.ColorMatrixUtils;
import com.yc.photoframe.util.NinePatchBuilder;

/**
 * Frame editor. An inner layout holds the scaled photo and four border strips, and a full-size
 * overlay ImageView holds a poster (大片). Border, paper and poster styles are
 * mutually exclusive in part. One-finger drag moves the inner layout and pinch scales it.
 */
public class PhotoView extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Only this inner layout is moved, scaled and faded; the poster and this view's background
     * stay fixed.
     */
    private FrameLayout layout;
    private Bitmap bitmap;
    /**
     * poster is added after the inflated view, so it is drawn above the photo and the strips.
     */
    private ImageView icon, left, top, right, bottom, poster;
    //图片是否设置背景
    private boolean isBg = false;
    //边框尺寸
    private int frameW = 0;
    //卡纸尺寸
    private int paperW = 0;

    /**
     * Called with an empty string on every touch; it must be set before the first touch, since
     * onTouchEvent calls it without a null check.
     */
    private BaseHttpListener listener;


    /**
     * Target length in px for the photo's longer side.
     */
    private float maxW = DeviceUtils.dip2px(270);
    private float maxH = DeviceUtils.dip2px(270);


    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initialisers, including the null at scaleGestureDetector, run right after super(),
        // so this assignment is not overwritten.
        scaleGestureDetector = new ScaleGestureDetector(context, this);
        init();
    }

    /**
     * Limits for initScale. Each is checked before a step is applied, so the last step can go past
     * it; for example, 2.45 with a factor of 1.1 gives 2.55, and further enlarging is then
     * refused.
     */
    public final float SCALE_MAX = 2.5f;
    public final float SCALE_MIN = 0.4f;
    /**
     * Current scale of the inner layout, changed additively by onScale.
     */
    private float initScale = 1.0f;
    private ScaleGestureDetector scaleGestureDetector = null;

    float oldX;
    float oldY;

    /**
     * Cleared by onScale and set again on ACTION_DOWN, so a pinch stops one-finger dragging until
     * the next press.
     */
    boolean isMove = true;

    /**
     * The view is inflated with attachToRoot false and then added, so it keeps its own layout
     * params. FIT_XY stretches any poster image to the full size of this view.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.g_photo_view, this, false);
        layout = view.findViewById(R.id.fl_photo_view);
        icon = view.findViewById(R.id.iv_photo_view_icon);
        left = view.findViewById(R.id.iv_photo_view_left);
        top = view.findViewById(R.id.iv_photo_view_top);
        right = view.findViewById(R.id.iv_photo_view_right);
        bottom = view.findViewById(R.id.iv_photo_view_bottom);
        poster = new ImageView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        poster.setLayoutParams(layoutParams);
        poster.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(view);
        addView(poster);
    }

    /**
     * alpha runs from 0 to 100; for example, 50 gives 0.5.
     */
    public void setLayoutAlpha(int alpha) {
        layout.setAlpha((float) alpha / 100);
    }

    /**
     * 设置图片
     */
    public void setIcon(Bitmap bitmap) {
        // Example with maxW at 540 px: a 1080x720 bitmap is scaled by 0.5 to 540x360, while a
        // 720x1080 one is scaled by maxH / 1080.
        Matrix matrix = new Matrix();
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            matrix.postScale(maxW / bitmap.getWidth(), maxW / bitmap.getWidth());
            // For wide photos, top and bottom are moved to the end of the child list, so they are
            // drawn over the left and right strips where these overlap.
            layout.removeView(top);
            layout.removeView(bottom);
            layout.addView(top);
            layout.addView(bottom);
        } else {
            matrix.postScale(maxH / bitmap.getHeight(), maxH / bitmap.getHeight());
        }
        this.bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) layout.getLayoutParams();
        layoutParams.width = this.bitmap.getWidth();
        layoutParams.height = this.bitmap.getHeight();
        // The margins use this view's measured size, so it must already have been measured.
        // Example: measured width 1080 and a bitmap 540 wide give a leftMargin of 270.
        layoutParams.leftMargin = (getMeasuredWidth() - this.bitmap.getWidth()) / 2;
        layoutParams.topMargin = (getMeasuredHeight() - this.bitmap.getHeight()) / 2;
        layout.setLayoutParams(layoutParams);
        icon.setImageBitmap(this.bitmap);
        // The padding makes room for the current border plus the paper inset, so the photo is
        // not covered.
        icon.setPadding(frameW + paperW, frameW + paperW, frameW + paperW, frameW + paperW);
    }

    /**
     * 设置滤镜
     */
    public void setIconFilter(int position) {
        // Position 0 means no filter, and every other position maps to entry position - 1; for
        // example, 3 uses entry 2.
        if (position != 0) {
            ColorMatrix colorMatrix = new ColorMatrix(ColorMatrixUtils.color.get(position - 1));
            icon.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        } else {
            icon.clearColorFilter();
        }
    }

    /**
     * 设置图片边框
     */
    public void setBtFrame(Bitmap left, Bitmap top, Bitmap right, Bitmap bottom) {
        // The Bitmap parameters shadow the ImageView fields, so bare names refer to the source
        // bitmaps and this.left and the others refer to the views.
        this.left.setVisibility(View.VISIBLE);
        this.top.setVisibility(View.VISIBLE);
        this.right.setVisibility(View.VISIBLE);
        this.bottom.setVisibility(View.VISIBLE);

        Matrix matrix = new Matrix();

        // Every strip gets one scale factor, matched to the photo's longer side. Example: a
        // 360x540 photo with a 10x100 left strip gives a factor of 5.4 and a scaled strip of
        // 54x540.
        if (bitmap.getHeight() >= bitmap.getWidth()) {
            matrix.postScale((float) bitmap.getHeight() / left.getHeight(), (float) bitmap.getHeight() / left.getHeight());
        } else {
            matrix.postScale((float) bitmap.getWidth() / top.getWidth(), (float) bitmap.getWidth() / top.getWidth());
        }


        Bitmap scaledLeft = Bitmap.createBitmap(left, 0, 0, left.getWidth(), left.getHeight(), matrix, true);
        this.left.setImageBitmap(scaledLeft);
        this.right.setImageBitmap(Bitmap.createBitmap(right, 0, 0, right.getWidth(), right.getHeight(), matrix, true));
        this.top.setImageBitmap(Bitmap.createBitmap(top, 0, 0, top.getWidth(), top.getHeight(), matrix, true));
        this.bottom.setImageBitmap(Bitmap.createBitmap(bottom, 0, 0, bottom.getWidth(), bottom.getHeight(), matrix, true));

        // The scaled left strip's width is the border thickness used in the padding.
        frameW = scaledLeft.getWidth();
        if (bitmap.getHeight() >= bitmap.getWidth()) {
            // For tall photos, top and bottom take the scaled left strip's size with width and
            // height swapped; in the 54x540 example they become 540 wide and 54 tall.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.top.getLayoutParams();
            layoutParams.width = scaledLeft.getHeight();
            layoutParams.height = scaledLeft.getWidth();
            this.top.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) this.bottom.getLayoutParams();
            layoutParams1.width = scaledLeft.getHeight();
            layoutParams1.height = scaledLeft.getWidth();
            this.bottom.setLayoutParams(layoutParams1);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.left.getLayoutParams();
            layoutParams.width = scaledLeft.getWidth();
            layoutParams.height = scaledLeft.getHeight();
            this.left.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) this.right.getLayoutParams();
            layoutParams1.width = scaledLeft.getWidth();
            layoutParams1.height = scaledLeft.getHeight();
            this.right.setLayoutParams(layoutParams1);
        }

        // A border and the poster overlay cannot be shown together, so the overlay is
        // cleared.
        setPoster(null);

        // Example: frameW 54 with no paper gives 54 px of padding on each side.
        icon.setPadding(frameW + paperW, frameW + paperW, frameW + paperW, frameW + paperW);
    }

    /**
     * 设置图片边框 2
     */
    public void setBtFrame2(Bitmap left, Bitmap top, Bitmap right, Bitmap bottom) {
        // Only sets nine-patch backgrounds on the strips; their visibility, frameW, the padding
        // and the poster are left as they were.
        this.left.setBackground(new NinePatchBuilder(this.getResources(), left).build());
        this.top.setBackground(new NinePatchBuilder(this.getResources(), top).build());
        this.right.setBackground(new NinePatchBuilder(this.getResources(), right).build());
        this.bottom.setBackground(new NinePatchBuilder(this.getResources(), bottom).build());
    }

    /**
     * 移除边框
     */
    public void removeBtFrame() {
        // The strips keep their bitmaps while hidden; only the paper inset is left in the padding.
        left.setVisibility(View.GONE);
        top.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        bottom.setVisibility(View.GONE);
        frameW = 0;
        icon.setPadding(paperW, paperW, paperW, paperW);
    }

    /**
     * 设置卡纸
     */
    public void setPaper(Bitmap bitmap) {
        // null removes the paper: the inset goes to 0 and the photo's background is cleared.
        if (bitmap == null) {
            paperW = 0;
            icon.setBackground(null);
        } else {
            icon.setBackground(new BitmapDrawable(getResources(), bitmap));
            // The paper style shows the bitmap as the photo's background behind a 5dp inset.
            // The padding is set again below, with or without a border.
            paperW = DeviceUtils.dip2px(5);
            setPoster(null);
        }

        icon.setPadding(frameW + paperW, frameW + paperW, frameW + paperW, frameW + paperW);
    }

    /**
     * 设置大片
     */
    public void setPoster(Bitmap bitmap) {
        // A non-null bitmap removes the border, the paper style and the background before the
        // overlay is shown. setBackground(null) may set isBg back to false, so it is set to true
        // again afterwards. Clearing the overlay keeps isBg while a custom background still shows.
        if (bitmap == null) {
            // hasPoster runs before the overlay image is cleared below, so it still sees the old
            // image; isBg stays true only if no poster image was showing.
            isBg = isBg && !hasPoster();
        } else {
            removeBtFrame();
            // removeBtFrame and setPaper(null) do not call setPoster again, so this call chain
            // ends here.
            setPaper(null);
            setBackground(null);
            isBg = true;
        }

        if (poster != null) {
            poster.setImageBitmap(bitmap);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        listener.success("");
        // Every event goes to the scale detector first, so a pinch is tracked even while
        // one-finger drag code runs.
        scaleGestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                if (event.getPointerCount() == 1) {
                    oldX = event.getRawX();
                    oldY = event.getRawY();
                    isMove = true;
                }
                break;
            case MotionEvent.ACTION_MOVE://移动
                if (event.getPointerCount() == 1 && isMove) {
                    FrameLayout.LayoutParams layoutParams = (LayoutParams) layout.getLayoutParams();
                    // Drag example: leftMargin 100 and raw x moving from 300 to 310 give a
                    // leftMargin of 110; the anchor then moves to 310.
                    layoutParams.leftMargin = (int) (layoutParams.leftMargin + (event.getRawX() - oldX));
                    layoutParams.topMargin = (int) (layoutParams.topMargin + (event.getRawY() - oldY));
                    layout.setLayoutParams(layoutParams);
                    oldX = event.getRawX();
                    oldY = event.getRawY();
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float detectorScaleFactor = detector.getScaleFactor();
        isMove = false;
        if (detectorScaleFactor < 1.0f && initScale <= SCALE_MIN) {
            return true;//已达缩放下限，不再缩小
        } else if (detectorScaleFactor > 1.0f && initScale >= SCALE_MAX) {
            return true;
        }
        // Example: initScale 1.0 and a factor of 1.05 give 1.05, and a later factor of 0.9 brings
        // it to 0.95.
        initScale = initScale + (detectorScaleFactor - 1.0f);
        layout.setScaleX(initScale);
        layout.setScaleY(initScale);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;//返回true表示开始识别缩放动作
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    /**
     * 设置背景，为空时使用白色
     */
    @Override
    public void setBackground(Drawable background) {
        // null means a plain white background; isBg then stays only while the poster image
        // shows. A real background replaces the poster image and sets isBg.
        if (background == null) {
            isBg = hasPoster();
            super.setBackgroundColor(getResources().getColor(R.color.color_FFFFFF));
        } else {
            isBg = true;
            // poster can be null if this runs before init() has created it, for example from the
            // superclass constructor.
            if (poster != null) {
                poster.setImageBitmap(null);
            }
            super.setBackground(background);
        }
    }

    /**
     * Whether the poster overlay shows an image; after setImageBitmap(null) it still holds a
     * drawable, one without a bitmap.
     */
    private boolean hasPoster() {
        Drawable drawable = poster == null ? null : poster.getDrawable();
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null;
    }

    public Bitmap getScreenshot() {
        // With isBg true, the capture includes the background and the poster overlay; otherwise it
        // covers only the inner layout with the photo and strips.
        if (isBg) {
            return BitmapUtils.getViewBp(this);
        } else {
            return BitmapUtils.getViewBp(layout);
        }
    }

    public void setListener(BaseHttpListener listener) {
        this.listener = listener;
    }
}
