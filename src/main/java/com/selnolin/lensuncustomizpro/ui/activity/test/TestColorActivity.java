/*
 * Fills the screen with one full-size view whose background steps through red, green, blue, white
 * and black, one colour per tap, then closes the activity on the fifth tap. clickCount, raised by
 * the click listener before each call to ledTest, selects the colour.
 */
package com.selnolin.lensuncustomizpro.ui.activity.test;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selnolin.lensuncustomizpro.base.BaseBActivity;

public class TestColorActivity extends BaseBActivity {
    private int clickCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideControlLayout();
        final View view = new View(this);  //this代表一个Activity
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ledTest(view);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The count is raised before redrawing, so the first tap shows green and case 0 is
                // only the opening colour.
                clickCount++;
                ledTest(view);
            }
        });
        setContentView(view);
    }

    /**
     * 描述:颜色渲染测试
     */
    private void ledTest(View view) {
        // The white default is used once clickCount passes 4: finishActivity is called, and the
        // background is still set once before the screen closes.
        int[] set = {255, 255, 255};

        switch (clickCount) {
            case 0:
                set = new int[]{255, 0, 0};
                break;
            case 1:
                set = new int[]{0, 255, 0};
                break;
            case 2:
                set = new int[]{0, 0, 255};
                break;
            case 3:
                set = new int[]{255, 255, 255};
                break;
            case 4:
                set = new int[]{0, 0, 0};
                break;
            default:
                finishActivity();

                break;
        }

        view.setBackgroundColor(Color.rgb(set[0], set[1], set[2]));
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {

    }
}
