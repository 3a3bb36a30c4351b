/*
 * A title bar with a left, a middle, a right and an extra right text slot. The constructor
 * inflates R.layout.handyview into this view and finds the four TextViews. It then reads each
 * HandyView styleable attribute and passes it to the matching public setter, so XML values and
 * code calls go through the same checks. Setters for resource ids, sizes and padding skip 0 or
 * negative values. The text setters make a slot visible only when given non-null text. Text sizes
 * arrive in pixels and are changed to sp by convertToSp. An optional attribute makes a click on
 * the left slot finish the host Activity with a zoom transition.
 */
package com.calvivio.dangzheng.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.dz.R;

public class HandyView extends RelativeLayout {


    /**
     * 包含中间view、左侧view、右侧view和右侧扩展view的容器View
     */
    private RelativeLayout containerView;
    /**
     * 中间view
     */
    private TextView middleView;
    /**
     * 左侧的view
     */
    private TextView leftView;
    /**
     * 右侧的view
     */
    private TextView rightView;
    /**
     * 右侧可扩展的view
     */
    private TextView rightExpandView;
    /**
     * 左侧view和右侧view的Background资源Id
     */
    private int leftView_background, rightView_background, rightExpandView_background;
    /**
     * 中间view的text
     */
    private String middleView_text;
    /**
     * 左侧view的左边预留空间
     */
    private int leftView_marginLeft;
    /**
     * Right margin of the right slot in pixels; when the attribute is absent it holds the margin
     * the layout already gave the view.
     */
    private int rightView_marginRight;
    /**
     * Same rule for the extra right slot.
     */
    private int rightExpandView_marginRight;
    /**
     * 左侧view的text
     */
    private String leftView_text;
    /**
     * 右侧view的text
     */
    private String rightView_text;
    /**
     * 右侧可扩展view的text
     */
    private String rightExpandView_text;
    /**
     * Drawable resource id for the left slot's left compound drawable; 0 when the attribute is
     * absent.
     */
    private int leftView_drawableLeft;
    /**
     * 左侧view的textsize
     */
    private float leftView_textSize;
    /**
     * 右侧view的textsize
     */
    private float rightView_textSize;
    /**
     * 中央view的textsize
     */
    private float middleView_textSize;
    /**
     * 右侧可扩展view的textsize
     */
    private float rightExpandView_textSize;

    /**
     * Fallback text size in pixels for all four slots when no size attribute is given; after
     * convertToSp it renders at 30 physical pixels on any screen.
     */
    private final int default_textSize = 30;
    /**
     * Gap in pixels between the left slot's drawable and its text.
     */
    private int leftView_drawablePadding;
    /**
     * 左侧view的textcolor
     */
    private int leftView_textColor;
    /**
     * 中央view的textcolor
     */
    private int middleView_textColor;
    /**
     * 右侧view的textcolor
     */
    private int rightView_textColor;
    /**
     * 右侧扩展view的textcolor
     */
    private int rightExpandView_textColor;
    /**
     * 点击左侧view是否是退出当前的Activity
     */
    private boolean leftView_finishActivity = false;

    /**
     * 给左侧view设置文本
     *
     * @param text
     */
    public void setLeftViewText(String text) {
        // Null keeps the current text, so a missing XML attribute leaves whatever the layout set.
        if (text != null) {
            leftView.setText(text);
        }
    }

    /**
     * 给左侧view设置背景
     *
     * @param leftResId 左侧view背景色的图片资源Id
     */
    public void setLeftViewBackground(int leftResId) {
        // 0 is what getResourceId returns for a missing attribute, so it means keep the current
        // background.
        if (leftResId != 0) {
            leftView.setBackgroundDrawable(getResources().getDrawable(leftResId));
        }
    }

    /**
     * 给右侧view设置背景
     *
     * @param rightResId 右侧view背景色的图片资源Id
     */
    public void setRightViewBackground(int rightResId) {
        // As with the left slot, 0 leaves the background unchanged.
        if (rightResId != 0) {
            rightView.setBackgroundDrawable(getResources().getDrawable(rightResId));
        }
    }

    /**
     * 给右侧扩展view设置背景
     *
     * @param rightExpandResId 右侧扩展view背景色的图片资源Id
     */
    public void setRightExpandViewBackground(int rightExpandResId) {
        if (rightExpandResId != 0) {
            rightExpandView.setBackgroundDrawable(getResources().getDrawable(rightExpandResId));
        }
    }

    /**
     * 给左侧view设置背景
     *
     * @param leftBackground 左侧view背景色
     */
    public void setLeftViewBackgroundDrawable(Drawable leftBackground) {
        // Unlike the id-based setter, null is passed through and removes the background.
        leftView.setBackgroundDrawable(leftBackground);
    }

    /**
     * 给右侧view设置背景
     *
     * @param rightBackground 右侧view背景色
     */
    public void setRightViewBackgroundDrawable(Drawable rightBackground) {
        rightView.setBackgroundDrawable(rightBackground);

    }

    /**
     * 设置右侧Button是否可见
     *
     * @param visibility
     */
    public void setRightVisibility(int visibility) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE and changes only the right slot, not the
        // extra right one.
        rightView.setVisibility(visibility);
    }

    /**
     * 设置左侧view的左边drawble
     *
     * @param drawble
     */
    public void setLeftViewDrawableLeft(Drawable drawble) {
        leftView.setCompoundDrawablesWithIntrinsicBounds(drawble, null, null, null);
    }

    /**
     * 设置左侧view的左边drawble
     *
     * @param resId
     */
    public void setLeftViewDrawableLeft(int resId) {
        // An id of 0 removes the left drawable. The constructor always calls this, so without the
        // drawableLeft attribute any left drawable from the layout is cleared.
        leftView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    /**
     * 给左侧view设置左边距
     *
     * @param left
     */
    public void setLeftViewMarginLeft(int left) {
        // The cast needs leftView's parent to be a RelativeLayout; any other parent yields
        // LayoutParams of another class and a ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftView
                .getLayoutParams();
        // setMargins also sets top, right and bottom to 0, so a layout right margin of 8px on this
        // slot becomes 0 here.
        layoutParams.setMargins(left, 0, 0, 0);
        leftView.setLayoutParams(layoutParams);

    }

    /**
     * 给中间view设置文本
     *
     * @param text
     */
    public void setMiddleViewText(String text) {
        // Non-null text also makes the slot visible, so a slot hidden in the layout appears once
        // it gets a title; null clears the text but leaves visibility as it was.
        if (text != null) {
            middleView.setText(text);
            middleView.setVisibility(View.VISIBLE);
        } else {
            middleView.setText("");
        }
    }

    /**
     * 给右侧view设置默认文本
     *
     * @param text
     */
    public void setRightViewText(String text) {
        // Same rule as the middle slot: text shows the slot, null only clears it.
        if (text != null) {
            rightView.setText(text);
            rightView.setVisibility(View.VISIBLE);
        } else {
            rightView.setText("");
        }
    }

    /**
     * 给右侧扩展view设置text
     *
     * @param rightExpandText 右侧扩展view的text
     */
    public void setRightExpandViewText(String rightExpandText) {
        if (rightExpandText != null) {
            rightExpandView.setText(rightExpandText);
            rightExpandView.setVisibility(View.VISIBLE);
        } else {
            rightExpandView.setText("");
        }
    }

    /**
     * 设置左侧view的TextSize的大小
     *
     * @param leftSize 左侧view的TextSize的大小
     */
    public void setLeftViewTextSize(float leftSize) {
        // Sizes of 0 or below are skipped and the current size stays.
        if (leftSize > 0) {
            // The value is in pixels. convertToSp divides it by scaledDensity, and setTextSize
            // reads the result as sp, which multiplies it back. Example: 45px at scaledDensity 3
            // gives 15sp, drawn at 45px.
            float size = convertToSp(leftSize);
            leftView.setTextSize(size);
        }
    }

    /**
     * 设置右侧view的TextSize的大小
     *
     * @param rightSize 右侧view的TextSize的大小
     */
    public void setRightViewTextSize(float rightSize) {
        if (rightSize > 0) {
            float size = convertToSp(rightSize);
            rightView.setTextSize(size);
        }
    }

    /**
     * 设置中间view的TextSize的大小
     *
     * @param middleSize 中间view的TextSize的大小
     */
    public void setMiddleViewTextSize(float middleSize) {
        if (middleSize > 0) {
            float size = convertToSp(middleSize);
            middleView.setTextSize(size);
        }
    }


    /**
     * 设置右侧扩展view的TextSize的大小
     *
     * @param rightExpandViewTextSize
     */
    public void setRightExpandViewTextSize(float rightExpandViewTextSize) {
        if (rightExpandViewTextSize > 0) {
            float size = convertToSp(rightExpandViewTextSize);
            rightExpandView.setTextSize(size);
        }
    }

    /**
     * 设置drawable与text间距
     *
     * @param padding
     */
    public void setLeftViewCompoundDrawablePadding(int padding) {
        // Only positive padding is applied, so this setter cannot set the gap back to 0.
        if (padding > 0) {
            leftView.setCompoundDrawablePadding(padding);
        }
    }

    /**
     * 为了兼容不同分辨率的情况
     *
     * @param textsize
     * @return
     */
    private float convertToSp(float textsize) {
        // Falls back to the system Resources when no Context is attached.
        Context context = getContext();
        Resources r;
        if (context == null) {
            r = Resources.getSystem();
        } else {
            r = context.getResources();
        }
        // scaledDensity already includes the user's font scale, so the pixel-to-sp-to-pixel round
        // trip cancels it and the font-scale setting has no net effect on these sizes.
        return textsize / r.getDisplayMetrics().scaledDensity;
    }


    /**
     * 设置左侧view文本颜色
     *
     * @param leftViewTextColor
     */
    public void setLeftViewTextColor(int leftViewTextColor) {
        // Takes a packed ARGB color int, not a color resource id.
        leftView.setTextColor(leftViewTextColor);
    }

    /**
     * 设置中间view文本颜色
     *
     * @param middleViewTextColor
     */
    public void setMiddleViewTextColor(int middleViewTextColor) {
        middleView.setTextColor(middleViewTextColor);
    }

    /**
     * 设置右侧view文本颜色
     *
     * @param rightViewTextColor
     */
    public void setRightViewTextColor(int rightViewTextColor) {
        rightView.setTextColor(rightViewTextColor);
    }

    /**
     * 设置右侧扩展view文本颜色
     *
     * @param rightExpandViewTextColor
     */
    public void setRightExpandViewTextColor(int rightExpandViewTextColor) {
        rightExpandView.setTextColor(rightExpandViewTextColor);
    }

    /**
     * 为左侧view监听事件
     */
    public void setLeftViewOnClickListener(OnClickListener onCLickListener) {
        // Replaces any listener, including the finish-on-click one the constructor installs when
        // leftView_finishActivity is set.
        leftView.setOnClickListener(onCLickListener);
    }

    /**
     * 为右侧view监听事件
     */
    public void setRightViewOnClickListener(OnClickListener onCLickListener) {
        rightView.setOnClickListener(onCLickListener);
    }

    /**
     * 为中间view监听事件
     */
    public void setMiddleViewOnClickListener(OnClickListener onCLickListener) {
        middleView.setOnClickListener(onCLickListener);
    }

    /**
     * 为右侧扩展view监听事件
     */
    public void setRightExpandViewOnClickListener(OnClickListener onCLickListener) {
        rightExpandView.setOnClickListener(onCLickListener);
    }

    /**
     * 获取左侧view
     *
     * @return
     */
    public TextView getLeftView() {
        // Returns the live child, so changes made through it skip the checks in the setters above.
        return leftView;
    }

    /**
     * 获取中间view
     *
     * @return
     */
    public TextView getMiddleView() {
        return middleView;
    }

    /**
     * 获取右侧view
     *
     * @return
     */
    public TextView getRightView() {
        return rightView;
    }

    /**
     * 获取右侧扩展view
     *
     * @return
     */
    public TextView getRightExpandView() {
        return rightExpandView;
    }

    /**
     * The layout is inflated before the attributes are applied because every setter touches a
     * child view.
     */
    public HandyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The TypedArray is usable only until recycle at the end, so every attribute is read
        // before that call.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HandyView);

        // With a root given and attachToRoot true, inflate adds the layout under this view and
        // returns this view itself, so containerView is the HandyView, not the layout's top
        // element.
        containerView = (RelativeLayout) mInflater.inflate(R.layout.handyview, this);
        // Each lookup needs its id in R.layout.handyview; a missing id gives null, and the setters
        // below would then throw NullPointerException.
        middleView = (TextView) containerView.findViewById(R.id.tv_head_middle);
        leftView = (TextView) containerView.findViewById(R.id.tv_head_left);
        rightView = (TextView) containerView.findViewById(R.id.tv_head_right);
        rightExpandView = (TextView) containerView.findViewById(R.id.tv_head_right_expand);

        leftView_background = a.getResourceId(R.styleable.HandyView_leftView_background, 0);
        setLeftViewBackground(leftView_background);

        rightView_background = a.getResourceId(R.styleable.HandyView_rightView_background, 0);
        setRightViewBackground(rightView_background);

        rightExpandView_background = a.getResourceId(R.styleable.HandyView_rightExpandView_background,
                0);
        setRightExpandViewBackground(rightExpandView_background);

        middleView_text = a.getString(R.styleable.HandyView_middleView_text);
        setMiddleViewText(middleView_text);

        leftView_marginLeft = a.getDimensionPixelSize(R.styleable.HandyView_leftView_marginLeft, 0);
        // Always called, so with no attribute the left margin is set to 0 too.
        setLeftViewMarginLeft(leftView_marginLeft);

        // Without the attribute the right views keep the margins of R.layout.handyview.
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightView
                .getLayoutParams();
        // The current margin is the default, so the value changes only when the attribute is set.
        // The params object is edited in place and used at the first layout pass, without a
        // setLayoutParams call.
        rightView_marginRight = a.getDimensionPixelSize(R.styleable.HandyView_rightView_marginRight,
                rightParams.rightMargin);
        rightParams.rightMargin = rightView_marginRight;

        RelativeLayout.LayoutParams rightExpandParams = (RelativeLayout.LayoutParams) rightExpandView
                .getLayoutParams();
        rightExpandView_marginRight = a.getDimensionPixelSize(R.styleable.HandyView_rightExpandView_marginRight,
                rightExpandParams.rightMargin);
        rightExpandParams.rightMargin = rightExpandView_marginRight;

        leftView_text = a.getString(R.styleable.HandyView_leftView_text);
        setLeftViewText(leftView_text);

        rightView_text = a.getString(R.styleable.HandyView_rightView_text);
        setRightViewText(rightView_text);

        rightExpandView_text = a.getString(R.styleable.HandyView_rightExpandView_text);
        setRightExpandViewText(rightExpandView_text);

        leftView_drawableLeft = a.getResourceId(R.styleable.HandyView_leftView_drawableLeft, 0);
        setLeftViewDrawableLeft(leftView_drawableLeft);

        // getDimensionPixelSize turns the attribute into whole pixels (15sp at scaledDensity 2
        // gives 30), and the setter turns it back into sp.
        leftView_textSize = a.getDimensionPixelSize(R.styleable.HandyView_leftView_textSize,
                default_textSize);
        setLeftViewTextSize(leftView_textSize);

        rightView_textSize = a.getDimensionPixelSize(R.styleable.HandyView_rightView_textSize,
                default_textSize);

        setRightViewTextSize(rightView_textSize);
        middleView_textSize = a.getDimensionPixelSize(R.styleable.HandyView_middleView_textSize,
                default_textSize);
        setMiddleViewTextSize(middleView_textSize);

        rightExpandView_textSize = a.getDimensionPixelSize(R.styleable.HandyView_rightExpandView_textSize,
                default_textSize);
        setRightExpandViewTextSize(rightExpandView_textSize);

        leftView_drawablePadding = a.getDimensionPixelSize(R.styleable.HandyView_leftView_drawablePadding,
                0);
        setLeftViewCompoundDrawablePadding(leftView_drawablePadding);

        // Every slot's color is always set, so with no attribute the layout's colors are replaced
        // by gray.
        leftView_textColor = a.getColor(R.styleable.HandyView_leftView_textColor,
                Color.GRAY);
        
        setLeftViewTextColor(leftView_textColor);

        middleView_textColor = a.getColor(R.styleable.HandyView_middleView_textColor, Color.GRAY);
        
        setMiddleViewTextColor(middleView_textColor);

        rightView_textColor = a.getColor(R.styleable.HandyView_rightView_textColor,
                Color.GRAY);
        setRightViewTextColor(rightView_textColor);

        rightExpandView_textColor = a.getColor(R.styleable.HandyView_rightExpandView_textColor,
                Color.GRAY);
        setRightExpandViewTextColor(rightExpandView_textColor);
        leftView_finishActivity = a.getBoolean(R.styleable.HandyView_leftView_finishActivity,
                false);
        // The listener is added only when the attribute is true, and a later
        // setLeftViewOnClickListener call replaces it.
        if (leftView_finishActivity) {
            // The click casts the constructor's Context to Activity, so the view must be created
            // with an Activity or the click throws ClassCastException. The transition is set right
            // after finish so the exit uses the zoom animations.
            leftView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                }
            });
        }
        // Returns the TypedArray to the pool; no attribute may be read after this.
        a.recycle();

    }

    public HandyView(Context context) {
        super(context);
    }

}
