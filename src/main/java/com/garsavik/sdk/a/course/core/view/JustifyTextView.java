/*
 * A text view that draws its own text so that full lines stretch across the view width. The first
 * baseline sits at the text size, and each later line moves down by the layout's average line
 * height. Every line except the last and those ending in a newline spreads the leftover width
 * evenly between its characters. A paragraph opening of two spaces is drawn first, without
 * stretching.
 */
package com.garsavik.sdk.a.course.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class JustifyTextView extends TextView {

    /**
     * 每行的画笔的绘制起始y坐标
     */
    private int mLineY;
    /**
     * 控件的宽度
     */
    private int mViewWidth;
    /**
     * text 的总行数
     */
    private int mLineCount;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draws nothing when no layout exists yet; super.onDraw is not called, so all visible text
     * comes from this loop.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        mViewWidth = getMeasuredWidth();
        String text = getText().toString();
        mLineY = 0;
        mLineY += getTextSize();

        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        mLineCount = layout.getLineCount();
        paint.getFontMetrics();
        // 每一行的平均高度
        int height = layout.getHeight();
        // Example: a 3-line layout 150 px tall gives 50 px per line.
        int everyLineHeight = height / mLineCount;

        for (int i = 0; i < mLineCount; i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);

            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String lineString = text.substring(lineStart, lineEnd);

            if (isNeedScale(i, lineString)) {
                drawJustifyText(canvas, lineStart, lineString, width);

            } else {
                canvas.drawText(lineString, 0, mLineY, paint);
            }
            mLineY += everyLineHeight;
        }
    }

    /**
     * 两端对齐绘制一行文字，字符间距均分剩余宽度
     */
    private void drawJustifyText(Canvas canvas, int line, String lineString, float lineWidth) {

        // Example: a view width of 300, a measured line width of 280 and 11 characters give 10
        // gaps of 2 px each.
        float x = 0;
        if (isFirstLineOfParagraph(lineString)) {
            String blanks = lineString.substring(0, 2);
            canvas.drawText(blanks, x, mLineY, getPaint());
            float width1 = StaticLayout.getDesiredWidth(blanks, getPaint());
            x += width1;
            lineString = lineString.substring(2);

        }

        int length = lineString.length();
        int value = length - 1;
        float totalInterval = mViewWidth - lineWidth;
        float spacingIntervalNum = totalInterval / value;

        for (int i = 0; i < lineString.length(); i++) {
            String s = lineString.charAt(i) + "";
            float width = StaticLayout.getDesiredWidth(s, getPaint());

            canvas.drawText(s, x, mLineY, getPaint());
            x += (width + spacingIntervalNum);
        }

    }

    /**
     * 是否是段落开头
     */
    private boolean isFirstLineOfParagraph(String lineString) {
        // Accepts two ASCII spaces or two full-width ideographic spaces.
        return lineString.startsWith("  ") || lineString.startsWith("　　");
    }


    /**
     * Returns false for an empty line, the last line and a line ending in a newline, so those
     * lines are drawn left-aligned at x 0.
     */
    private boolean isNeedScale(int line, String lineString) {

        if (lineString == null || lineString.length() == 0) {
            return false;
        }
        if (line == mLineCount - 1) {
            return false;
        }
        if (lineString.charAt(lineString.length() - 1) == '\n') {
            return false;
        }
        return true;
    }

}
