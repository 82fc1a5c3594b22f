/*
 * Parses a command string of U and D coordinate tokens and draws a line between each pair of
 * consecutive D points. setDataString stores the text, the scale factor and the separator choice,
 * then requests a redraw. Each onDraw reparses the whole string through ReadFiletoPoint into three
 * public lists and draws from them.
 */
package com.selnolin.lensuncustomizpro.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.selnolin.lensuncustomizpro.R;

import java.util.ArrayList;
import java.util.List;

public class DrawPLTView extends View {
    private Context mcontext;
    private String dataString = "";
    /**
     * Pixel scale applied after raw coordinates are divided by 40. It is 0 until setDataString
     * runs, which draws every line at the origin.
     */
    private int multiple;//画大小倍数
    private int type;
    private String size;

    private static final String TAG = "DrawPLTView";

    /**
     * PType, XCoordinat and YCoordinat run in parallel: index i in each refers to the same point,
     * and ReadFiletoPoint appends to all three in the same step.
     */
    public List<String> PType = new ArrayList<>();//记录每一个点的类型
    public List<String> XCoordinat = new ArrayList<>(); //点中的X坐标
    public List<String> YCoordinat = new ArrayList<>(); //点中的Y坐标
    public int HandleFalg = 0;

    public DrawPLTView(Context context) {
        super(context);
        this.mcontext = context;
    }

    public DrawPLTView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mcontext = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawPLTView);
        dataString = a.getString(R.styleable.DrawPLTView_dataString);
        a.recycle();

    }

    public void setDataString(String fileName, int multiple, String dataString) {
        setDataString(fileName, multiple, dataString, 0);
    }

    /**
     * type 0 splits tokens on semicolons and any other value splits on spaces. postInvalidate lets
     * this be called from a non-UI thread.
     */
    public void setDataString(String fileName, int multiple, String dataString, int type) {
        this.dataString = dataString;
        this.multiple = multiple;
        this.size = fileName;
        this.type = type;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Parsing runs on every draw. An empty or null string draws nothing and leaves the lists
        // from the last parse.
        if (TextUtils.isEmpty(dataString)) return;
        ReadFiletoPoint(dataString);
        Paint p = new Paint();// 创建个画笔
        p.setColor(Color.BLACK);// 设置画笔颜色为黑色
        // Only D-to-D pairs draw. With multiple 2, "U0,0;D400,800;D800,800" draws one line from
        // (20,40) to (40,40) px. Coordinates that are not integers throw here in parseInt.
        for (int i = 0; i < PType.size() - 1; i++) {
            if (PType.get(i) == "D" && PType.get(i + 1) == "D") {
                float x1 = Integer.parseInt(XCoordinat.get(i)) / 40f;
                float x1Enlarge = x1 * multiple;

                float y1 = Integer.parseInt(YCoordinat.get(i)) / 40f;
                float y1Enlarge = y1 * multiple;

                float x2 = Integer.parseInt(XCoordinat.get(i + 1)) / 40f;
                float x2Enlarge = x2 * multiple;

                float y2 = Integer.parseInt(YCoordinat.get(i + 1)) / 40f;
                float y2Enlarge = y2 * multiple;
                canvas.drawLine(x1Enlarge, y1Enlarge, x2Enlarge, y2Enlarge, p);
            }
        }
    }

    //把指令字符串解析为点的类型和坐标
    public void ReadFiletoPoint(String content) {
        PType.clear();
        XCoordinat.clear();
        YCoordinat.clear();
        Log.e(TAG, content);
        // Tokens that do not start with U or D are skipped. The text after the letter is split on
        // commas, and a token with no comma throws when split[1] is read.
        String[] ss = content.split(type == 0 ? ";" : " ");
        for (int i = 0; i < ss.length; i++) {
            String s = ss[i];
            if (s.startsWith("U")) {
                PType.add("U");
                String substring = s.substring(s.indexOf("U") + 1);
                String[] split = substring.split(",");
                XCoordinat.add(split[0]);
                YCoordinat.add(split[1]);
            } else if (s.startsWith("D")) {
                PType.add("D");
                String substring = s.substring(s.indexOf("D") + 1);
                String[] split = substring.split(",");
                XCoordinat.add(split[0]);
                YCoordinat.add(split[1]);
            }
        }
    }
}
