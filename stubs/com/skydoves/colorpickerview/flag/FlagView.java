/* Stand-in for the colour-picker library com.skydoves.colorpickerview as this project's modified copy uses it (the served 2.2.4 AAR lacks those members): only the members this project calls, written for it. */
package com.skydoves.colorpickerview.flag;

import android.content.Context;
import android.widget.FrameLayout;

import com.skydoves.colorpickerview.ColorEnvelope;

/**
 * A small view that ColorPickerView keeps above its selector. Subclasses show the colour in
 * onRefresh. With flipAble set the picker puts the flag below the selector (turned upside down)
 * when there is no room above it.
 */
public abstract class FlagView extends FrameLayout {
    private FlagMode flagMode = FlagMode.ALWAYS;
    private boolean flipAble = true;

    public FlagView(Context context) {
        super(context);
        setClickable(false);
    }

    public abstract void onRefresh(ColorEnvelope colorEnvelope);

    public FlagMode getFlagMode() {
        return flagMode;
    }

    public void setFlagMode(FlagMode flagMode) {
        this.flagMode = flagMode == null ? FlagMode.ALWAYS : flagMode;
    }

    public boolean isFlipAble() {
        return flipAble;
    }

    public void setFlipAble(boolean flipAble) {
        this.flipAble = flipAble;
    }

    /** Called by the picker on touch down. */
    public void receiveOnTouchDown() {
        switch (flagMode) {
            case FADE:
                setVisibility(VISIBLE);
                animate().cancel();
                setAlpha(0f);
                animate().alpha(1f).setDuration(150).start();
                break;
            case LAST:
                setVisibility(GONE);
                break;
            default:
                setVisibility(VISIBLE);
        }
    }

    /** Called by the picker on touch up or cancel. */
    public void receiveOnTouchUp() {
        switch (flagMode) {
            case FADE:
                animate().cancel();
                animate().alpha(0f).setDuration(150).withEndAction(() -> setVisibility(GONE)).start();
                break;
            case LAST:
                setAlpha(1f);
                setVisibility(VISIBLE);
                break;
            default:
                setVisibility(VISIBLE);
        }
    }
}
