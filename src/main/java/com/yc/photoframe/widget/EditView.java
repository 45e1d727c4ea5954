/*
 * A movable, resizable overlay box that holds either a text field or a Glide-loaded image, placed
 * over a reference view called superImg. setLocation must run first: it caches the layout params
 * once and centres the box on superImg. After that, the touch code only changes those params'
 * margins and size. dispatchTouchEvent lets the children handle each event, then treats a press on
 * the bottom-right handle as a resize and a press anywhere else as a drag, both kept inside
 * superImg. cleanEdit hides the dashed frame and handles, and a later touch brings them back and
 * notifies the RemoveListener.
 */
package com.yc.photoframe.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.DeviceUtils;
import com.yc.photoframe.R;

/**
 * Content views are inserted at child index 0, so the delete and resize handles added in init
 * always stay drawn above the text or image.
 */
@SuppressLint("UseCompatLoadingForDrawables")
public class EditView extends FrameLayout implements View.OnClickListener {

    //是否编辑
    private boolean isEdit = true;
    //画笔
    private Paint paint;
    //图片内容
    private ImageView photo;
    //文字内容
    private EditText editText;
    //删除按钮
    private ImageView delete;
    //尺寸
    private ImageView size;
    //字体大小
    private int textSize = 14;
    //边距
    private float space = DeviceUtils.dip2px(6);
    //事件类型
    private int type = 1;

    /**
     * Margins are kept as floats so that fractional pointer moves add up between events; they are
     * written to layoutParams as ints.
     */
    private float mLeft, mTop;
    /**
     * Assigned only by the first successful setLocation and then changed in place; it must be
     * non-null before a move reaches the resize or drag code, which uses it without a check.
     */
    private FrameLayout.LayoutParams layoutParams;

    /**
     * Gives the bounds for both drag and resize, and is stored only on the first setLocation call.
     */
    private View superImg;
    private RemoveListener removeListener;

    public EditView(Context context) {
        this(context, null);
    }

    public EditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ResourceAsColor")
    public EditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A ViewGroup skips onDraw unless it has a background or setWillNotDraw(false), so the
     * background set here is also what lets the dashed frame in onDraw be drawn.
     */
    private void init() {
        //设置背景色
        setBackgroundColor(getResources().getColor(R.color.color_00000000));

        //声明画笔
        paint = new Paint();
        //设置画笔颜色
        paint.setColor(getResources().getColor(R.color.color_FBFBFA));
        //设置文字大小
        paint.setTextSize(textSize);
        //设置画笔粗细
        paint.setStrokeWidth(DeviceUtils.dip2px(1));
        //设置是否抗锯齿
        paint.setAntiAlias(true);
        //设置虚线
        DashPathEffect effect = new DashPathEffect(new float[]{15f, 15f}, 1f);
        // The dash pattern is 15 px drawn, then 15 px skipped, starting 1 px into the pattern.
        paint.setPathEffect(effect);
        //设置画笔的样式
        paint.setStyle(Paint.Style.STROKE);

        //删除按钮布局
        delete = new ImageView(getContext());
        // The id is how onClick recognises the delete handle.
        delete.setId(R.id.edit_delete);
        delete.setLayoutParams(new FrameLayout.LayoutParams(DeviceUtils.dip2px(22), DeviceUtils.dip2px(22)));
        delete.setImageResource(R.drawable.shanchu_cha);
        addView(delete);

        size = new ImageView(getContext());
        size.setId(R.id.edit_chicun);
        size.setImageResource(R.drawable.suofang);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DeviceUtils.dip2px(22), DeviceUtils.dip2px(22));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        size.setLayoutParams(layoutParams);
        addView(size);

        // Only the delete handle gets a click listener; a resize is detected by the touch position
        // in dispatchTouchEvent instead.
        delete.setOnClickListener(this);
    }

    /**
     * This does nothing once layoutParams is set, so later calls are ignored even with another
     * view. If getLayoutParams() is still null, nothing is stored and a later call can try again.
     * Example: superImg at left 40 and width 500 with a 300-wide box gives mLeft = (500 - 300) / 2
     * + 40 = 140.
     */
    public void setLocation(View superImg) {
        if (layoutParams == null) {
            this.superImg = superImg;
            //获取布局管理
            layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            if (layoutParams != null) {
                //父级左侧+（（父级宽度-自身宽度）/2）
                mLeft = ((superImg.getWidth() - layoutParams.width) / 2) + superImg.getLeft();
                //父级顶侧+（（父级高度-自身高度）/2）
                mTop = ((superImg.getHeight() - layoutParams.height) / 2) + superImg.getTop();
                //设置定位
                layoutParams.setMargins((int) mLeft, (int) mTop, 0, 0);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The frame is inset by space on every side, so the stroke is not cut off at the view's
        // edges.
        if (isEdit) {
            //画个边框
            canvas.drawRect(space, space, getWidth() - space, getHeight() - space, paint);
        }
    }

    /**
     * Anchor of the last accepted pointer position. It uses local coordinates during a resize and
     * raw screen coordinates during a drag, and is reset to 0 on up or cancel.
     */
    float oldX = 0;//设置浮点型变量;
    float oldY = 0;
    /**
     * Proposed width and height for the current resize step.
     */
    int w;
    int h;//设置空变量

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children get each event first, so typing in the EditText and tapping the delete handle
        // still work; their result is ignored, and this view claims the whole gesture.
        super.dispatchTouchEvent(event);
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN://按下
                if (isEdit) {
                    // The resize zone is the resize handle itself, the 22dp square at the
                    // bottom-right.
                    if ((event.getX() >= getWidth() - size.getWidth()) && (event.getY() >= getHeight() - size.getHeight())) {
                        //如果点击的位置处于右下角，则为缩放绘制范围操作
                        type = 1;
                        oldX = event.getX();//oldX是浮点型全局变量
                        oldY = event.getY();//oldY是浮点型全局变量
                    } else {
                        //其余位置为拖动操作
                        type = 2;
                        oldX = event.getRawX();//oldX是浮点型全局变量
                        oldY = event.getRawY();//oldY是浮点型全局变量
                    }
                } else {
                    // A press on an inactive box notifies the listener, switches edit mode back on
                    // and starts a drag at once, so the same press that reactivates the box can
                    // also move it.
                    if (removeListener != null) {
                        removeListener.update();
                    }
                    isEdit = true;
                    type = 2;
                    oldX = event.getRawX();//oldX是浮点型全局变量
                    oldY = event.getRawY();//oldY是浮点型全局变量
                    delete.setVisibility(VISIBLE);
                    size.setVisibility(VISIBLE);
                    if (editText != null) {
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                    }
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_MOVE://移动
                if (isEdit) {
                    if (type == 1) {
                        // Local coordinates work here because the left and top edges do not move
                        // while resizing. Example: width 300, oldX 290 and the pointer now at x
                        // 310 give w = 320.
                        w = (int) (getWidth() + event.getX() - oldX);//将移动距离加上原来的布局长度，得出图片控件最终的长度
                        h = (int) (getHeight() + event.getY() - oldY);//将移动距离加上原本的布局宽度，得出图片控件最终的宽度
                        // If the proposed size would push the view past superImg's bounds, the
                        // move is dropped and oldX/oldY are left alone. The gesture can go on once
                        // the pointer comes back. superImg is this view's parent, so vertically
                        // the bounds are 0 and its height, the same ones the drag clamps to.
                        if (mLeft < superImg.getLeft() || mLeft > superImg.getRight() - w
                                || mTop < 0 || mTop > superImg.getHeight() - h) {
                            return true;
                        }
                        // Width and height are clamped separately. The anchor moves only on an
                        // axis whose new size was accepted unclamped, so after a limit is hit the
                        // next step is still measured from the last accepted point.
                        layoutParams.width = w;//将移动距离加在图片控件的属性上，宽度
                        layoutParams.height = h;//高度
                        if (layoutParams.width > superImg.getWidth()) {
                            layoutParams.width = superImg.getWidth();
                        } else if (layoutParams.width < getMinimumWidth()) {
                            layoutParams.width = getMinimumWidth();
                        } else {
                            oldX = event.getX();//如果缩放范围，则将移动距离记为缩放范围
                        }
                        if (layoutParams.height > superImg.getHeight()) {
                            layoutParams.height = superImg.getHeight();
                        } else if (layoutParams.height < getMinimumHeight()) {
                            layoutParams.height = getMinimumHeight();
                        } else {
                            oldY = event.getY();//如果见效范围，则将移动距离记为缩小范围
                        }
                    } else {
                        // Drag example: mLeft 50, oldX 400 and the pointer now at raw x 420 give
                        // mLeft 70. With superImg's right edge at 500 and a 300-wide box, mLeft is
                        // capped at 200.
                        mLeft += event.getRawX() - oldX;//将第一次点击的位置与移动后点击的位置坐标离相加，左侧宽度
                        mTop += event.getRawY() - oldY;//顶部宽度
                        if (mLeft < superImg.getLeft()) {
                            mLeft = superImg.getLeft();
                        } else if (mLeft > superImg.getRight() - layoutParams.width) {
                            mLeft = superImg.getRight() - layoutParams.width;
                        } else {
                            oldX = event.getRawX();//如果拖动范围，则记为拖动范围，见效移动时的偏差量
                        }
                        if (mTop < 0) {
                            mTop = 0;
                        } else if (mTop > superImg.getHeight() - layoutParams.height) {
                            mTop = superImg.getHeight() - layoutParams.height;
                        } else {
                            oldY = event.getRawY();//如果拖动范围，记为拖动范围，减少移动时的偏差量
                        }
                        layoutParams.leftMargin = (int) mLeft;
                        layoutParams.topMargin = (int) mTop;//拖动变化后的坐标
                    }
                    // Setting the changed params again requests a layout, so the new size or
                    // margins take effect.
                    setLayoutParams(layoutParams);//将上述的属性对控件进行操作
                }
                break;

            case MotionEvent.ACTION_UP://离开
            case MotionEvent.ACTION_CANCEL:
                // Every ACTION_DOWN branch sets the anchors again before any move reads them.
                oldX = 0;//oldX是浮点型变量
                oldY = 0;//oldY是浮点型变量
                break;
        }

        // Returning true even when not editing keeps the rest of the gesture coming here, so views
        // under the box do not receive it.
        return true;// 消费所有触摸事件
    }

    @Override
    public void onClick(View v) {
        // A text box is only hidden, which keeps it in its parent with its text. An image box
        // notifies the listener, leaves edit mode and is detached from its parent.
        if (v.getId() == R.id.edit_delete) {
            if (editText != null) {
                setVisibility(View.GONE);
            } else {
                if (removeListener != null) {
                    removeListener.remove(this);
                }
                cleanEdit();
                ViewGroup group = (ViewGroup) getParent();
                if (group != null)
                    group.removeView(this);
            }
        }
    }

    /**
     * Leaves edit mode: hides both handles, stops the text field from taking focus and redraws, so
     * onDraw skips the dashed frame.
     */
    public void cleanEdit() {
        isEdit = false;
        delete.setVisibility(View.GONE);
        size.setVisibility(View.GONE);
        if (editText != null) {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }
        invalidate();
    }

    /**
     * true shows the handles and restores focusability; false hands off to cleanEdit.
     */
    public void setEdit(boolean isEdit) {
        if (isEdit) {
            this.isEdit = true;
            delete.setVisibility(VISIBLE);
            size.setVisibility(VISIBLE);
            if (editText != null) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
            }
        } else {
            cleanEdit();
        }
    }

    /**
     * Ends editing. A text box whose text DataUtils.isEmpty reports as empty is hidden; any other
     * box, including an image box, just leaves edit mode.
     */
    public void setEditView() {
        if (editText != null && DataUtils.isEmpty(editText.getText().toString())) {
            setVisibility(GONE);
        } else {
            setEdit(false);
        }
    }

    /**
     * Switches the box to text. Any image child is dropped, and the EditText is built only on
     * first use, so a repeat call keeps the typed text.
     */
    public void setEditText() {
        if (photo != null) {
            removeView(photo);
            photo = null;
        }
        isEdit = true;
        if (editText == null) {
            editText = new EditText(getContext());
            editText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The int cast applies to space before the multiplication, so the horizontal padding
            // is twice the vertical one; for example, space 18 px gives 36 and 18.
            editText.setPadding((int) space * 2, (int) space, (int) space * 2, (int) space);
            editText.setTextSize(textSize);
            editText.setHint("请输入文字");
            editText.setEllipsize(TextUtils.TruncateAt.END);
            editText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            editText.setHintTextColor(getResources().getColor(R.color.color_FFFFFF));
            editText.setBackground(null);
            // Shadow with radius 1, offset 4 px right and 5 px down, so the text stays readable on
            // light images.
            editText.setShadowLayer(1, 4, 5, getResources().getColor(R.color.color_000000));
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            addView(editText, 0);
        }
    }


    /**
     * Options shared by every load of this box: an error drawable, a placeholder and no transition
     * animation.
     */
    RequestOptions options = RequestOptions.errorOf(R.drawable.error_img)
            .placeholder(R.drawable.zwt)
            .dontAnimate();

    @SuppressLint("CheckResult")
    public void setImageView(Object object) {
        // Switches the box to an image, dropping any EditText and its text. The ImageView is
        // created once and reused for each later load.
        if (editText != null) {
            removeView(editText);
            editText = null;
        }
        isEdit = true;
        if (photo == null) {
            photo = new ImageView(getContext());
            photo.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            photo.setPadding((int) space, (int) space, (int) space, (int) space);
            addView(photo, 0);
        }

        // Glide first shows a thumbnail at half the target size, then the full image; object can
        // be any model Glide accepts, such as a path or a Uri.
        Glide.with(getContext()).load(object).thumbnail(0.5f).apply(options).into(photo);
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    /**
     * remove is called just before an image box detaches itself; update is called when an inactive
     * box is pressed, before it re-enters edit mode.
     */
    public interface RemoveListener {

        void remove(EditView image);

        void update();
    }
}
