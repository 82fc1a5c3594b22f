/*
 * Shows text that sizes itself to its content: onMeasure breaks the text into lines and records
 * the widest one, and onDraw paints those lines centered. Lines break at whitespace, and a word
 * too wide for a line is split by character. Height is the line count times the font height, plus
 * vertical padding. onDraw only reads the lines and width stored by the last measure, so any
 * change that affects layout must call requestLayout.
 */
package com.selnolin.lensunc.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 紧凑型文本控件
 * 宽度自适应文本长度，超出可用宽度时按单词换行，每行居中绘制
 */
public class CompactTextView extends View {
    /**
     * Shared by measuring and drawing, so size and color changes apply to both; init sets its size
     * to 48 px.
     */
    private TextPaint mTextPaint;
    private String mText = "";
    /**
     * Rebuilt on every onMeasure and read by onDraw.
     */
    private List<String> mLines = new ArrayList<>();
    /**
     * Descent minus a negative ascent gives the full glyph height with no extra leading.
     */
    private float mLineHeight;
    private float mMaxLineWidth = 0;
    private int mTextColor = Color.BLACK;

    public CompactTextView(Context context) {
        super(context);
        init();
    }

    public CompactTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(48);
        mTextPaint.setColor(Color.BLACK);
        calculateLineHeight();
    }

    public void setText(String text) {
        // An unchanged text skips the relayout and redraw.
        if (!TextUtils.equals(mText, text)) {
            mText = text;
            requestLayout();
            invalidate();
        }
    }

    public void setTextSize(float textSize) {
        mTextPaint.setTextSize(textSize);
        // The line height is recomputed before requestLayout so the next measure uses the new
        // size.
        calculateLineHeight();
        requestLayout();
    }

    public void setTextColor(int color) {
        // Color does not change size, so a redraw is enough and no relayout is needed.
        mTextColor = color;
        mTextPaint.setColor(color);
        invalidate();
    }
    
    public int getTextColor() {
        return mTextColor;
    }

    private void calculateLineHeight() {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        mLineHeight = fm.descent - fm.ascent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 先测量文本的自然宽度（不换行）
        float textWidth = mTextPaint.measureText(mText);
        
        // 获取测量模式和可用宽度
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        
        // 计算可用文本宽度（减去padding）
        int availableWidth = widthSize - getPaddingLeft() - getPaddingRight();
        
        // 分行处理文本
        if (widthMode == MeasureSpec.UNSPECIFIED || textWidth <= availableWidth) {
            // 文本宽度小于可用宽度，不需要换行
            mLines.clear();
            // Also used in UNSPECIFIED mode, where there is no width limit, so the text stays on
            // one line.
            mLines.add(mText);
            mMaxLineWidth = textWidth;
        } else {
            // 需要换行，按照可用宽度分割文本
            splitTextIntoLines(availableWidth);
        }
        
        // 计算大概的高度（行数 * 行高 + padding）
        int numberLines = mLines.size();
        // Example: 3 lines of 56.25 px with 10 px top and bottom padding gives 188.75, which the
        // cast truncates to 188.
        int height = (int) (numberLines * mLineHeight + getPaddingTop() + getPaddingBottom());
        
        // 计算实际宽度（最大行宽 + padding）
        int width = (int) (mMaxLineWidth + getPaddingLeft() + getPaddingRight());
        
        // 处理wrap_content的情况
        if (widthMode == MeasureSpec.AT_MOST) {
            // Only AT_MOST clamps to the offered size; the other modes keep the content width.
            width = Math.min(width, widthSize);
        }
        
        setMeasuredDimension(width, height);
    }

    private void splitTextIntoLines(int availableWidth) {
        mLines.clear();
        mMaxLineWidth = 0;
        
        // 预先按空白把text分割为单词数组
        String[] words = mText.split("\\s+");
        StringBuilder lineBuilder = new StringBuilder();
        
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            // 当前行加上该word后的字符串
            String testLine = lineBuilder.length() > 0 ? lineBuilder + " " + word : word;
            // Measures the current line plus a space and the next word, to test whether the word
            // still fits.
            float width = mTextPaint.measureText(testLine);
            
            if (width <= availableWidth) {
                // 放得下，用拼接后的字符串替换当前行
                lineBuilder.setLength(0); // 清空StringBuilder
                lineBuilder.append(testLine);
            } else {
                // 如果lineBuilder不为空，添加为一行并清空
                if (lineBuilder.length() > 0) {
                    // The word does not fit, so the current line is closed and the word starts the
                    // next line.
                    addLine(lineBuilder.toString());
                    lineBuilder.setLength(0);
                }
                
                // 如果单个词语太长，需要进一步拆分
                if (mTextPaint.measureText(word) > availableWidth) {
                    // Lines from a long word are added directly, so the next word starts on an
                    // empty line.
                    splitLongWord(word, availableWidth);
                } else {
                    lineBuilder.append(word);
                }
            }
        }
        
        // 添加最后一行（如果有）
        if (lineBuilder.length() > 0) {
            addLine(lineBuilder.toString());
        }
    }

    /**
     * Keeps mMaxLineWidth equal to the widest line added, which sets the measured width.
     */
    private void addLine(String line) {
        mLines.add(line);
        float lineWidth = mTextPaint.measureText(line);
        if (lineWidth > mMaxLineWidth) {
            mMaxLineWidth = lineWidth;
        }
    }

    /**
     * Grows a prefix one character at a time and, once it reaches the width, emits it minus its
     * last character. Example: width 100 and 30 px characters make "abcdefg" into "abc", "def" and
     * "g". The end - 1 > start check keeps at least one character per line.
     */
    private void splitLongWord(String word, int availableWidth) {
        int start = 0;
        for (int end = 1; end <= word.length(); end++) {
            String substring = word.substring(start, end);
            // 每行至少保留一个字符，避免产生空行
            if (mTextPaint.measureText(substring) >= availableWidth && end - 1 > start) {
                addLine(word.substring(start, end - 1));
                start = end - 1;
            }
        }
        // Adds the part still left after the last break.
        if (start < word.length()) {
            addLine(word.substring(start));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first baseline is paddingTop minus the ascent, so the top of the first line sits on
        // the top padding.
        super.onDraw(canvas);
        
        // 计算起始基线位置（考虑padding）
        float startY = getPaddingTop() - mTextPaint.getFontMetrics().ascent;
        
        // 逐行绘制文本
        for (String line : mLines) {
            // 计算每行文本的宽度，实现居中对齐
            float lineWidth = mTextPaint.measureText(line);
            // Centers each line in the whole view width; padding is not subtracted here.
            float drawX = (getWidth() - lineWidth) / 2;
            canvas.drawText(line, drawX, startY, mTextPaint);
            // Each later baseline is one line height below the one before.
            startY += mLineHeight;
        }
    }
}
