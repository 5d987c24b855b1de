/*
 * A FrameLayout that shows a text label, an icon, both stacked icon-over-text, or nothing, chosen
 * by ContentType. The text, size, colour and drawable are kept in fields. This lets setContentType
 * detach the old children, attach the ones for the new type and reapply every stored value to
 * them. init reads the XML attributes into those fields, loads a font from assets into the text
 * view, and calls setContentType last. Until a type other than NONE is set, neither child is
 * attached, and in BOTH mode onMeasure and onLayout arrange the icon above the text with a 4dp
 * gap.
 */
package com.misania.apk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import com.misania.apk.R;

/**
 *
 * 动态显示文字和图标
 */

public class DynamicContentView extends FrameLayout {

    /**
     * Ordinals matter: the XML type attribute is read as an int and used as an index into
     * values(), so 0 is NONE, 1 TEXT, 2 IMAGE and 3 BOTH.
     */
    public enum ContentType {
        NONE,
        TEXT,
        IMAGE,
        BOTH
    }

    private AppCompatTextView textView;
    private ImageView imageView;
    /**
     * Starts at NONE, so setContentType(NONE) on a fresh view returns at once without hiding it.
     */
    private ContentType currentType = ContentType.NONE;
    /**
     * Holds the attached child for TEXT or IMAGE, this view itself as a marker for BOTH, and null
     * for NONE; setContentType reads it to know what to remove.
     */
    private View currentView;
    private String customTypefacePath = "fonts/icomoon.ttf";
    /**
     * Guards iniTTF so the typeface is loaded at most once per view; every later call returns
     * immediately.
     */
    private boolean isIniTTF = false;
    private Context mContext = null;
    /**
     * Text size in sp, or -1 when none was given, in which case the text view keeps its own size.
     */
    private float text_size;
    private int color;
    /**
     * Needed beside color because -1 is also a valid colour int (opaque white), so the colour
     * value alone cannot mean unset.
     */
    private boolean hasTextColor = false;
    /**
     * -1 is the no-resource marker tested in setContentType; setImageDrawable resets it to -1.
     */
    private int resId = -1;

    private Drawable image;
    private String text;


    public DynamicContentView(Context context) {
        super(context);
        init(context, null);
    }

    public DynamicContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        textView = new AppCompatTextView(context);
        imageView = new ImageView(context);

        // 设置两个视图的布局参数
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        textView.setLayoutParams(params);
        // Centered wrap-content params place each child in the middle of the frame for TEXT and
        // IMAGE; onLayout ignores them for BOTH.
        imageView.setLayoutParams(params);

        // 处理自定义属性
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DynamicContentView);
            text = a.getString(2);
            text_size = a.getDimension(4, -1);
            if (text_size != -1) {
                // getDimension returns pixels, and dividing by scaledDensity converts back to sp.
                // For example, 16sp on a device with scaledDensity 2 reads as 32px and becomes 16,
                // which setTextSize(float) then treats as sp.
                text_size /= context.getResources().getDisplayMetrics().scaledDensity;
            }
            color = a.getColor(3, -1);
            // hasValue, not the -1 default, tells whether the XML set a colour.
            hasTextColor = a.hasValue(3);
            image = a.getDrawable(1);
            int type = a.getInt(0, ContentType.NONE.ordinal());
            // The font is loaded here, while the XML font path attribute can still be read.
            iniTTF(context,a);
            if (text != null) {
                if (textView != null && text_size != -1) {
                    textView.setTextSize(text_size);
                }
                if (textView != null && hasTextColor) {
                    textView.setTextColor(color);
                }
                // setText also stores the value in the field, so setContentType can reapply it.
                setText(text);
            }
            // The TypedArray is recycled only after iniTTF has read the font path from it, and
            // must not be used after this line.
            a.recycle();

            if (image != null) {
                setImageDrawable(image);
            }

            if (type != ContentType.NONE.ordinal()) {
                // Called last so that the stored text, size, colour and drawable are all in place
                // when it attaches the children and reapplies them.
                setContentType(ContentType.values()[type]);
            }
        }
    }



    // 设置文字图标
    public void iniTTF(Context context,TypedArray a){
        // Uses the styleable string at index 5 when it is a non-empty path ending in .ttf, and
        // otherwise, or when the TypedArray is null, the default customTypefacePath.
        // Typeface.createFromAsset throws when the asset is missing, so the chosen path must exist
        // under assets.
        if (isIniTTF) return;
        if (textView != null) {
            isIniTTF = true;
            if (context != null && a != null) {
                final String fontPath =  a.getString(5);
                if (fontPath != null && (fontPath.length() > 0) && fontPath.endsWith(".ttf")){
                    Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), fontPath);
                    if (customTypeface != null) {
                        textView.setTypeface(customTypeface);
                    }
                }else {
                    Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), customTypefacePath);
                    if (customTypeface != null) {
                        textView.setTypeface(customTypeface);
                    }
                }
            }else {
                Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), customTypefacePath);
                if (customTypeface != null) {
                    textView.setTypeface(customTypeface);
                }
            }
        }
    }

    public void setContentType(ContentType type) {
        // For the same type, nothing is detached, reattached or reapplied.
        if (currentType == type) return;

        // 移除当前显示的视图
        if (currentView == this) {
            removeView(textView);
            removeView(imageView);
        } else if (currentView != null) {
            removeView(currentView);
        }

        currentType = type;

        switch (type) {
            case TEXT:
                currentView = textView;
                addView(currentView);
                break;
            case IMAGE:
                currentView = imageView;
                addView(currentView);
                break;
            case BOTH:
                // 同时显示两个视图
                addView(textView);
                addView(imageView);
                // This view as currentView marks BOTH, so the next call removes both children.
                currentView = this;
                break;
            case NONE:
                currentView = null;
                break;
        }
        // With a null TypedArray this loads only the default font, and only if init has not
        // already loaded one, as on a view built without XML attributes.
        iniTTF(mContext,null);
        if (textView != null && text_size != -1) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);
        }
        if (textView != null && hasTextColor) {
            textView.setTextColor(color);
        }
        if (text != null) {
            setText(text);
        }
        if (image != null) {
            setImageDrawable(image);
        }
        if (resId != -1) {
            setImageResource(resId);
        }
        // 设置可见性
        setVisibility(currentView != null ? VISIBLE : GONE);
        requestLayout();
    }

    /**
     * 设置显示文本
     * @param text
     */
    public void setText(String text) {
        if (textView != null && text != null) {
            // A null argument is ignored and the previous text is kept.
            this.text = text;
            textView.setText(text);
            textView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置文本颜色
     * @param color
     */
    public void setTextColor(@ColorInt int color){
        if (textView == null) return;
        this.color = color;
        // Marks the colour as set so that setContentType reapplies it after a type change.
        hasTextColor = true;
        textView.setTextColor(color);
    }

    /**
     * 设置文本大小
     * @param size
     */
    public void setTextSize(float size){
        if (textView == null) return;
        text_size = size;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
    }

    /**
     * 设置显示图标
     * @param drawable
     */
    public void setImageDrawable(Drawable drawable) {
        if (imageView != null && drawable != null) {
            // Clears the resource marker so that a later setContentType does not replace this
            // drawable with a resource.
            resId = -1;
            this.image = drawable;
            imageView.setImageDrawable(drawable);
            imageView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置显示图标
     * @param resId
     */
    public void setImageResource(int resId) {
        if (imageView == null) return;
        // Clearing the stored drawable stops setContentType from putting it back over this
        // resource.
        image = null;
        imageView.setImageResource(resId);
        imageView.setVisibility(VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the wider child, and height is both children plus a 4dp gap. For example, text
        // 100x40 and image 60x60 at density 2 give 100 x 108, and resolveSize then fits each value
        // to the parent's measure spec.
        if (currentType == ContentType.BOTH) {
            // 测量两个视图
            measureChild(textView, widthMeasureSpec, heightMeasureSpec);
            measureChild(imageView, widthMeasureSpec, heightMeasureSpec);

            // 计算最终宽度（取较大值）和高度（相加）
            int width = Math.max(
                    textView.getMeasuredWidth(),
                    imageView.getMeasuredWidth()
            );

            // 设置间距
            int height = textView.getMeasuredHeight() +
                    imageView.getMeasuredHeight() + (int) (4 * getResources().getDisplayMetrics().density);

            setMeasuredDimension(
                    resolveSize(width, widthMeasureSpec),
                    resolveSize(height, heightMeasureSpec)
            );
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Both children are placed left-aligned at x=0, with the icon on top and the text starting
        // 4dp below it, matching the height added in onMeasure.
        if (currentType == ContentType.BOTH) {
            int textWidth = textView.getMeasuredWidth();
            int textHeight = textView.getMeasuredHeight();
            int imageHeight = imageView.getMeasuredHeight();

            // 布局图标在上方
            imageView.layout(0, 0, imageView.getMeasuredWidth(), imageHeight);

            // 布局文字在下方，间距为4dp
            textView.layout(
                    0,
                    imageHeight + (int) (4 * getResources().getDisplayMetrics().density),
                    textWidth,
                    imageHeight + textHeight + (int) (4 * getResources().getDisplayMetrics().density)
            );
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }
}
