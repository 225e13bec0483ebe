/*
 * Draws the text in two passes when an outline size is set, and otherwise draws it as a plain
 * TextView. The outline colour, size and shadow come from XML attributes; setShadowLayer and
 * setOutlineColor can change them later. Each pass changes the shared Paint and the text colour.
 * Calling setTextColor during onDraw would normally ask for another redraw, so the isDrawing flag
 * makes invalidate drop those requests for the length of the draw.
 */
package com.galvavia.password.module.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galvavia.password.R;

/**
 * A TextView whose text is drawn with an outline: the stroke first, in the outline colour and
 * with the shadow, then the fill in the text colour without it.
 */
public class TextViewOutline extends AppCompatTextView {
    private int mOutlineColor = Color.TRANSPARENT;
    private int mOutlineSize = 0;
    private float mShadowRadius, mShadowDx, mShadowDy;
    private int mShadowColor = Color.TRANSPARENT;
    /**
     * True only between the start and end of the outlined branch of onDraw; invalidate reads it to
     * drop the redraws that setTextColor asks for there.
     */
    private boolean isDrawing = false;

    /**
     * Reads no attributes, so the outline size stays 0 and onDraw takes the plain path.
     */
    public TextViewOutline(Context context) {
        super(context);
    }

    public TextViewOutline(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(attrs);
    }

    public TextViewOutline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributes(attrs);
    }

    /**
     * Any attribute that is missing falls back to transparent or 0. The array is recycled only
     * after every read, because reading from it after recycle is not allowed.
     */
    private void setAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TextViewOutline);
        mOutlineColor = a.getColor(R.styleable.TextViewOutline_outlineColor, Color.TRANSPARENT);
        // Converted to whole pixels; for example, 2dp on a density 2.0 screen gives 4.
        mOutlineSize = a.getDimensionPixelSize(R.styleable.TextViewOutline_outlineSize, 0);
        mShadowRadius = a.getFloat(R.styleable.TextViewOutline_android_shadowRadius, 0);
        mShadowDx = a.getFloat(R.styleable.TextViewOutline_android_shadowDx, 0);
        mShadowDy = a.getFloat(R.styleable.TextViewOutline_android_shadowDy, 0);
        mShadowColor = a.getColor(R.styleable.TextViewOutline_android_shadowColor, Color.TRANSPARENT);
        a.recycle();
    }

    public void setOutlineColor(int color) {
        mOutlineColor = color;
        invalidate();
    }

    /**
     * Keeps its own copies of the shadow values because the fill pass clears the paint's shadow,
     * and the stroke pass must apply them again on every frame.
     */
    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        super.setShadowLayer(radius, dx, dy, color);
        mShadowRadius = radius;
        mShadowDx = dx;
        mShadowDy = dy;
        mShadowColor = color;
    }

    /**
     * Changing the text colour while drawing would ask for another draw; those requests are
     * dropped.
     */
    @Override
    public void invalidate() {
        if (isDrawing) return;
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An outline size of 0 or less skips both passes, and any shadow set through
        // setShadowLayer then draws normally.
        if (mOutlineSize <= 0) {
            super.onDraw(canvas);
            return;
        }
        isDrawing = true;
        Paint paint = getPaint();
        // Taken before setTextColor(int) replaces the colour list, so the fill pass can restore
        // every state colour, not just the current one.
        ColorStateList textColors = getTextColors();

        paint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the glyph edges, so the fill later covers its inner half; a 4
        // px outline shows about 2 px outside the letters.
        paint.setStrokeWidth(mOutlineSize);
        paint.setShadowLayer(mShadowRadius, mShadowDx, mShadowDy, mShadowColor);
        setTextColor(mOutlineColor);
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.FILL);
        // Cleared so the fill does not cast a second shadow over the stroke.
        paint.clearShadowLayer();
        setTextColor(textColors);
        super.onDraw(canvas);
        isDrawing = false;
    }
}
