/*
 * Lets the user shift and rescale the border outlines of a PLT point file, then writes the result
 * to a file and uploads it. MyReadPointAsyncTask loads point groups into a shared PltEditUtils
 * instance, taking them from saved JSON edits, from an earlier edit file or from the downloaded
 * original, and selects every border group. The arrow and +/- buttons change each selected group's
 * xShift, yShift or scale after a range check. moveScaleObservable then recomputes the point
 * coordinates from their originals and redraws DrawPLTEditView. Save writes the points on a
 * background task and posts the file over HTTP; on success it returns the edit JSON and file path
 * to the caller and finishes. buttonClickType chooses between fixed 0.1 mm steps, distances typed
 * into a dialog, and a reset that reloads the file.
 */
package com.selnolin.lensuncustomizpro.ui.activity.print;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnolin.lensunc.bean.EmptyBean;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.PLTPoint;
import com.selnolin.lensuncustomizpro.bean.PLTPointGroup;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.dialog.EdittextPltMoveDialog;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.pltedit.PltEditUtils;
import com.selnolin.lensuncustomizpro.ui.views.DrawPLTEditView;
import com.selnolin.lensuncustomizpro.utils.DecimalUtil;
import com.selnolin.lensuncustomizpro.utils.IToastStyle;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.utils.ToastBlackStyle;
import com.yanzhenjie.nohttp.FileBinary;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * mContext and mRequest are inherited from BaseBActivity, which also declares the initView and
 * initData hooks overridden here.
 */
public class UVPltEditActivity extends BaseBActivity {

    private ImageView ivBack,ivModel,ivScan,ivLogo;// 返回
    private TextView tvTitle,tvTitleRight;// 标题
    private LinearLayout llTitleBg;
    private RelativeLayout rlLeftLayout;
    private View viewLineBottom;

    private LinearLayout flToastLayout;

    private ConstraintLayout flConstraintLayout;
    private TextView flEdit,flMove,flReset;
    private LinearLayout llScaleLayout;
    private FrameLayout flReduce,flAdd;
    private TextView tvLValue,tvWValue,tvRadiusValue;

    private FrameLayout  flBorder;
    private TextView tvMoveLeft,tvMoveTop,tvMoveRight,tvMoveBottom;
    private FrameLayout flMoveLeft,flMoveTop,flMoveRight,flMoveBottom;
    private TextView tvSave;
    /**
     * Read from the launching Intent in initData. service_path is the target handed to saveToFile,
     * and draw_id identifies the record in the upload and in the EventBus event.
     */
    private String service_path,downOriginalPath,draw_id;
    /**
     * Read before downOriginalPath when it names an existing file, and reloaded on reset. After a
     * successful upload the caller receives the saved file's path under this same extra name, so a
     * later launch can pass it back.
     */
    private String editPltPath;//上次编辑保存的plt路径，直接读这个路径
    /**
     * Gson array of PLTPointGroup produced in httpUpdatePlt. When it is non-empty it takes
     * priority on load, and its per-group bounds, shifts and scale are copied onto the freshly
     * parsed groups by index.
     */
    private String dataEditJson;

    /**
     * Selects the direction remapping in getRealDirection and is passed to pltDraw.setIndex. The
     * Intent default is 0.
     */
    private int fileType;//文件类型
    /**
     * 0 = fixed 0.1 mm steps, 1 = distance typed in the dialog, 2 = reset. Only 0 and 1 show the
     * arrow and scale controls. It starts at 0 by field default.
     */
    private int buttonClickType;//按钮0：编辑，1：移动，2：重置

    private DrawPLTEditView pltDraw;


    /**
     * Running total of the 0.01 scale steps across all presses. It is shown in the toast when more
     * than one group is selected and is zeroed on reset.
     */
    private float multipleScale;//放大倍数

    /**
     * Running totals of horizontal and vertical moves, in the same units as the shift fields. They
     * are shown in the toast for multi-group selections and zeroed on reset.
     */
    private float multipleMoveX;//移动多次横坐标的值
    private float multipleMoveY;//移动多次纵坐标的值
    private PltEditUtils pltEditUtils;
    /**
     * Activity-side copy of the loaded groups. Its indices are used as selection indices into
     * pltEditUtils.getPltPointGroupList(), so both lists must keep the same order.
     */
    private List<PLTPointGroup> pltPointGroupListAll = new ArrayList<>();
    /**
     * Created on the first move-mode arrow press and reused afterwards. movePoint and scalePoint
     * dismiss it after a change, and range messages are shown inside it only while it is showing.
     */
    EdittextPltMoveDialog edittextPltMoveDialog;

    /**
     * Indices of the groups being edited. getSelectPositionList rebuilds it to hold every border
     * group, and movePoint, scalePoint and moveScale iterate it.
     */
    List<Integer> selectPositionList = new ArrayList<>();
    //自定义Toast
    TextView textViewToast;

    /**
     * Message 0 removes the in-layout toast. showToast schedules it 2000 ms after the latest call,
     * and onDestroy clears pending messages. The no-argument Handler binds to the looper of the
     * thread that creates the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                hideToast();
            }
        }
    };


    /**
     * Only inflates the layout. View lookup, listeners and loading happen in initView and
     * initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uv_plt_edit);
    }

    /**
     * Binds every view and hides the model icon, then styles the screen by requested orientation.
     * Portrait equalises the three mode buttons' heights; any other orientation switches to a
     * transparent title bar without the logo or the bottom divider.
     */
    @Override
    public void initView() {
        llTitleBg = findViewById(R.id.ll_title_bg);
        rlLeftLayout = findViewById(R.id.rl_left_layout);
        ivBack = findViewById(R.id.iv_back);
        ivModel = findViewById(R.id.iv_model);
        ivScan = findViewById(R.id.iv_scan);
        ivLogo = findViewById(R.id.iv_logo);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleRight = findViewById(R.id.tv_title_right);
        viewLineBottom = findViewById(R.id.view_line_bottom);

        flConstraintLayout = findViewById(R.id.fl_constraint_layout);
        flEdit = findViewById(R.id.fl_edit);
        flMove = findViewById(R.id.fl_move);
        flReset = findViewById(R.id.fl_reset);
        llScaleLayout = findViewById(R.id.ll_scale_layout);
        flReduce = findViewById(R.id.fl_reduce);
        flAdd = findViewById(R.id.fl_add);
        tvLValue = findViewById(R.id.tv_l_value);
        tvWValue = findViewById(R.id.tv_w_value);
        tvRadiusValue = findViewById(R.id.tv_radius_value);
        flBorder = findViewById(R.id.fl_border);
        pltDraw = findViewById(R.id.plt_draw);
        tvMoveLeft = findViewById(R.id.tv_move_left);
        tvMoveTop = findViewById(R.id.tv_move_top);
        tvMoveRight = findViewById(R.id.tv_move_right);
        tvMoveBottom = findViewById(R.id.tv_move_bottom);
        flMoveLeft = findViewById(R.id.fl_move_left);
        flMoveTop = findViewById(R.id.fl_move_top);
        flMoveRight = findViewById(R.id.fl_move_right);
        flMoveBottom = findViewById(R.id.fl_move_bottom);
        tvSave = findViewById(R.id.tv_save);
        flToastLayout = findViewById(R.id.fl_toast_layout);


        ivModel.setVisibility(View.GONE);

        hideControlLayout();
        // Checks the orientation requested for the activity, not the current physical rotation.
        if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setConstraintSet();
        } else {
            ivBack.setImageResource(R.mipmap.fanhui1_b);
            ivLogo.setVisibility(View.GONE);
            llTitleBg.setBackgroundColor(Color.TRANSPARENT);
            viewLineBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the edit, move and reset buttons equally tall, using the one whose label string is
     * longest. That button wraps its content. The other two get height 0 and are pinned top and
     * bottom to it, which in ConstraintLayout stretches them to its height. Ties go to edit, then
     * move, then reset, following the if-else order. Example: label lengths 2, 2 and 4 make reset
     * the reference.
     */
    private void setConstraintSet() {
        int adjustLength = getResources().getString(R.string.plt_edit_adjust).length();
        int moveLength = getResources().getString(R.string.plt_edit_move).length();
        int resetLength = getResources().getString(R.string.plt_edit_reset).length();
        int maxLength = Math.max(Math.max(adjustLength, moveLength), resetLength);

        ConstraintLayout.LayoutParams layoutParamsFlEdit = (ConstraintLayout.LayoutParams) flEdit.getLayoutParams();
        // All three heights start at 0, and only the chosen reference is switched to WRAP_CONTENT
        // below.
        layoutParamsFlEdit.height = 0;

        ConstraintLayout.LayoutParams layoutParamsFlMove = (ConstraintLayout.LayoutParams) flMove.getLayoutParams();
        layoutParamsFlMove.height = 0;

        ConstraintLayout.LayoutParams layoutParamsFlReset = (ConstraintLayout.LayoutParams) flReset.getLayoutParams();
        layoutParamsFlReset.height = 0;

        if (adjustLength == maxLength) {
            layoutParamsFlEdit.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        } else if (moveLength == maxLength) {
            layoutParamsFlMove.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        } else if (resetLength == maxLength) {
            layoutParamsFlReset.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        }

        flEdit.setLayoutParams(layoutParamsFlEdit);
        flMove.setLayoutParams(layoutParamsFlMove);
        flReset.setLayoutParams(layoutParamsFlReset);

        // The new layout params are set before cloning so that clone captures the changed heights
        // and applyTo does not write the old ones back.
        flConstraintLayout = findViewById(R.id.fl_constraint_layout);
        ConstraintSet set = new ConstraintSet();
        set.clone(flConstraintLayout);
        if (adjustLength == maxLength) {
            set.connect(R.id.fl_move, ConstraintSet.TOP, R.id.fl_edit, ConstraintSet.TOP);
            set.connect(R.id.fl_move, ConstraintSet.BOTTOM, R.id.fl_edit, ConstraintSet.BOTTOM);

            set.connect(R.id.fl_reset, ConstraintSet.TOP, R.id.fl_edit, ConstraintSet.TOP);
            set.connect(R.id.fl_reset, ConstraintSet.BOTTOM, R.id.fl_edit, ConstraintSet.BOTTOM);
        } else if (moveLength == maxLength) {
            set.connect(R.id.fl_edit, ConstraintSet.TOP, R.id.fl_move, ConstraintSet.TOP);
            set.connect(R.id.fl_edit, ConstraintSet.BOTTOM, R.id.fl_move, ConstraintSet.BOTTOM);

            set.connect(R.id.fl_reset, ConstraintSet.TOP, R.id.fl_move, ConstraintSet.TOP);
            set.connect(R.id.fl_reset, ConstraintSet.BOTTOM, R.id.fl_move, ConstraintSet.BOTTOM);
        } else if (resetLength == maxLength) {
            set.connect(R.id.fl_edit, ConstraintSet.TOP, R.id.fl_reset, ConstraintSet.TOP);
            set.connect(R.id.fl_edit, ConstraintSet.BOTTOM, R.id.fl_reset, ConstraintSet.BOTTOM);

            set.connect(R.id.fl_move, ConstraintSet.TOP, R.id.fl_reset, ConstraintSet.TOP);
            set.connect(R.id.fl_move, ConstraintSet.BOTTOM, R.id.fl_reset, ConstraintSet.BOTTOM);
        }

        set.applyTo(flConstraintLayout);
    }

    /**
     * Registers this activity as the click listener for all eleven controls, reads the six launch
     * extras and starts the first load. The extras must be read before execute, because
     * doInBackground reads these fields directly.
     */
    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        flEdit.setOnClickListener(this);
        flMove.setOnClickListener(this);
        flReset.setOnClickListener(this);
        flReduce.setOnClickListener(this);
        flAdd.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        flMoveLeft.setOnClickListener(this);
        flMoveTop.setOnClickListener(this);
        flMoveRight.setOnClickListener(this);
        flMoveBottom.setOnClickListener(this);

        service_path = getIntent().getStringExtra("service_path");
        downOriginalPath = getIntent().getStringExtra("downOriginalPath");
        draw_id = getIntent().getStringExtra("draw_id");
        fileType = getIntent().getIntExtra("fileType", 0);
        editPltPath = getIntent().getStringExtra("editPltPath");
        dataEditJson = getIntent().getStringExtra("dataEditJson");

        // No argument is passed here; the task chooses its source from the fields just read.
        new MyReadPointAsyncTask().execute();

    }

    /**
     * Dispatches by view id: back, the three mode buttons, shrink and enlarge, the four arrows
     * mapped to directions 1 left, 2 up, 3 right and 4 down, and save.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.fl_edit:
                this.buttonClickType = 0;
                clickChangeTypeView();
                break;
            case R.id.fl_move:
                this.buttonClickType = 1;
                clickChangeTypeView();
                break;
            case R.id.fl_reset:
                // Reset runs only after confirmation. The other-buttons array holds the single
                // confirm entry, so position 0 means confirmed, and any other position leaves the
                // mode unchanged.
                new AlertView(getResources().getString(R.string.plt_edit_reset) + "？", null,
                        getResources().getString(R.string.cancle), new String[]{getResources().getString(R.string.b_sure)},
                        null, mContext, null, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            UVPltEditActivity.this.buttonClickType = 2;
                            clickChangeTypeView();
                        }
                    }
                }).show();

                break;
            case R.id.fl_reduce:
                // Highlights the pressed scale button and greys the other one, then shrinks the
                // selection by one 0.01 step. The enlarge branch below mirrors it.
                flReduce.setBackgroundColor(getResources().getColor(R.color.theme));
                flAdd.setBackgroundColor(getResources().getColor(R.color.color_8c8c8c));
                scalePoint(1);
                break;
            case R.id.fl_add:
                flReduce.setBackgroundColor(getResources().getColor(R.color.color_8c8c8c));
                flAdd.setBackgroundColor(getResources().getColor(R.color.theme));
                scalePoint(2);
                break;
            case R.id.fl_move_left:
                showMoveDialog(1);
                break;
            case R.id.fl_move_top:
                showMoveDialog(2);
                break;
            case R.id.fl_move_right:
                showMoveDialog(3);
                break;
            case R.id.fl_move_bottom:
                showMoveDialog(4);
                break;
            case R.id.tv_save:
                // The file is written from the current groups on every press, whether or not
                // anything was changed.
                new MergeSavePointFileAsyncTask().execute();
                break;
        }
    }

    /**
     * Converts an arrow direction (1 left, 2 up, 3 right, 4 down) into the direction applied to
     * the shift values for the current fileType. Type 0 swaps left with right and up with down.
     * Type 1 swaps only up and down. Type 3 maps 1 to 4, 2 to 3, 3 to 2 and 4 to 1. Any other type
     * passes the value through unchanged. Example: fileType 0 with the left arrow returns 3, so
     * xShift grows.
     */
    private int getRealDirection(int direction) {
        switch (this.fileType) {
            case 0:
                switch (direction) {
                    case 1:
                        direction = 3;
                        break;
                    case 2:
                        direction = 4;
                        break;
                    case 3:
                        direction = 1;
                        break;
                    case 4:
                        direction = 2;
                        break;
                }
                break;
            case 1:
                switch (direction) {
                    case 2:
                        direction = 4;
                        break;
                    case 4:
                        direction = 2;
                        break;
                }
                break;
            case 3:
                switch (direction) {
                    case 1:
                        direction = 4;
                        break;
                    case 2:
                        direction = 3;
                        break;
                    case 3:
                        direction = 2;
                        break;
                    case 4:
                        direction = 1;
                        break;
                }
                break;
        }
        return direction;
    }

    /**
     * Applies buttonClickType to the UI: it highlights the active mode button, sets the arrow
     * captions, then refreshes control visibility. Edit mode captions each arrow with its fixed
     * 0.1mm step. Move mode clears the captions because the distance comes from the dialog.
     */
    private void clickChangeTypeView() {
        switch (buttonClickType) {
            case 0:
                flEdit.setBackgroundColor(getResources().getColor(R.color.theme));
                flMove.setBackgroundColor(getResources().getColor(R.color.color_8c8c8c));
                flReset.setBackgroundColor(getResources().getColor(R.color.color_aaaaaa));
                tvMoveLeft.setText("0.1mm");
                tvMoveTop.setText("0.1mm");
                tvMoveRight.setText("0.1mm");
                tvMoveBottom.setText("0.1mm");

                updateSelectedPointView();
                break;
            case 1:
                flEdit.setBackgroundColor(getResources().getColor(R.color.color_8c8c8c));
                flMove.setBackgroundColor(getResources().getColor(R.color.theme));
                flReset.setBackgroundColor(getResources().getColor(R.color.color_aaaaaa));
                tvMoveLeft.setText("");
                tvMoveTop.setText("");
                tvMoveRight.setText("");
                tvMoveBottom.setText("");

                updateSelectedPointView();
                break;
            case 2:
                flEdit.setBackgroundColor(getResources().getColor(R.color.color_8c8c8c));
                flMove.setBackgroundColor(getResources().getColor(R.color.color_aaaaaa));
                flReset.setBackgroundColor(getResources().getColor(R.color.theme));
                // Reset clears the three running totals and reloads the groups. doInBackground
                // does not read the execute argument and picks its source from fields, so when
                // dataEditJson is set the reload restores the last saved shifts and scale rather
                // than zeros. buttonClickType stays 2, which keeps the arrows and the scale row
                // hidden until edit or move is chosen.
                multipleScale = 0;
                multipleMoveX = 0;
                multipleMoveY = 0;

                updateSelectedPointView();
                new MyReadPointAsyncTask().execute(editPltPath);
                break;
        }
    }

    /**
     * In edit mode the selection moves at once by the fixed step. In move mode the distance dialog
     * opens, titled with the direction; its confirm callback calls movePoint with the direction
     * handed to setTitleText and the typed value. Any other mode ignores the press.
     */
    private void showMoveDialog(int direction) {
        if (buttonClickType == 0) {//按钮编辑
            movePoint(direction, null);
        } else if (buttonClickType == 1) {//按钮移动
            if (edittextPltMoveDialog == null) {
                edittextPltMoveDialog = new EdittextPltMoveDialog(mContext,
                        com.lensun.lensuncustomizpro.R.style.custom_dialog2);
            }
            if (!edittextPltMoveDialog.isShowing()) {
                edittextPltMoveDialog.show();
            }
            // The listener is replaced on every press. It captures nothing from this call, because
            // the direction comes back from the dialog itself.
            edittextPltMoveDialog.setDialogViewListener(new EdittextPltMoveDialog.DialogViewListener() {
                @Override
                public void onSureClick(int direction, String moveValue) {
                    movePoint(direction, moveValue);
                }
            });

            // Leftward is the fallback title for any direction outside 1 to 4.
            String moveDirection = getResources().getString(R.string.plt_edit_leftward);
            switch (direction) {
                case 1:
                    moveDirection = getResources().getString(R.string.plt_edit_leftward);
                    break;
                case 2:
                    moveDirection = getResources().getString(R.string.plt_edit_upward);
                    break;
                case 3:
                    moveDirection = getResources().getString(R.string.plt_edit_rightward);
                    break;
                case 4:
                    moveDirection = getResources().getString(R.string.plt_edit_downward);
                    break;
            }
            moveDirection=String.format(getString(R.string.plt_edit_move_direction),moveDirection)+"(mm)";
            edittextPltMoveDialog.setTitleText(moveDirection, direction);
        }
    }

    /**
     * Shifts every selected group by fltMoveValue in the remapped direction, in three phases.
     * First a range check on the first border group, then an update of every selected group's
     * xShift or yShift, then a toast of the resulting offset followed by a recompute and redraw. A
     * null or empty moveValue means the fixed 0.1 step. A non-numeric value makes Float.parseFloat
     * throw NumberFormatException.
     */
    private void movePoint(int direction, String moveValue) {
        int realDirection = getRealDirection(direction);
        float fltMoveValue = 0.1f;
        if (!TextUtils.isEmpty(moveValue)) {
            fltMoveValue = Float.parseFloat(moveValue);
        }

        // With nothing selected, no state changes and no toast appears.
        if (selectPositionList.size() <= 0) {
            return;
        }

        // Only the first border group in the selection is tested. Because getSelectPositionList
        // selects exactly the border groups, that is the first selected index. The trial values
        // are computed without changing the group.
        boolean isAdjust = false;//是否调整
        float xShift = 0;
        float yShift = 0;
        for (Integer integer : selectPositionList) {
            PLTPointGroup pltPointGroup = pltEditUtils.getPltPointGroupList().get(integer);
            if (!pltPointGroup.isBorder) {
                continue;
            }
            xShift = pltPointGroup.xShift;
            yShift = pltPointGroup.yShift;
            Log.e("AAA", "xShift: " + xShift);
            Log.e("AAA", "moveValue: " + fltMoveValue);
            switch (realDirection) {
                case 1:
                    //水平向左
                    xShift = DecimalUtil.scaleMath(pltPointGroup.xShift - fltMoveValue);
                    break;
                case 2:
                    //垂直向上
                    yShift = DecimalUtil.scaleMath(pltPointGroup.yShift - fltMoveValue);
                    break;
                case 3:
                    //水平向右
                    xShift = DecimalUtil.scaleMath(pltPointGroup.xShift + fltMoveValue);
                    break;
                case 4:
                    //垂直向下
                    yShift = DecimalUtil.scaleMath(pltPointGroup.yShift + fltMoveValue);
                    break;
            }
            isAdjust = true;
            break;
        }
        // A trial shift beyond 5 in either axis and either sign cancels the move for every group.
        // Example: xShift 4.95 with a 0.1 step gives 5.05, so nothing moves. The range message
        // appears only inside the dialog while it is showing, so an edit-mode press gives no
        // message.
        if (isAdjust) {//判断是否调整
            Log.e("AAA", "xShift&&&: " + xShift);
            if (Math.abs(xShift) > 5) {
                if (xShift < 0) {
                    if (edittextPltMoveDialog != null && edittextPltMoveDialog.isShowing()) {
                        edittextPltMoveDialog.showToast(getResources().getString(R.string.plt_edit_rane));
                    }
                    return;
                } else if (xShift > 0) {
                    if (edittextPltMoveDialog != null && edittextPltMoveDialog.isShowing()) {
                        edittextPltMoveDialog.showToast(getResources().getString(R.string.plt_edit_rane));
                    }
                    return;
                }
            }
            if (Math.abs(yShift) > 5) {
                if (yShift < 0) {
                    if (edittextPltMoveDialog != null && edittextPltMoveDialog.isShowing()) {
                        edittextPltMoveDialog.showToast(getResources().getString(R.string.plt_edit_rane));
                    }
                    return;
                } else if (yShift > 0) {
                    if (edittextPltMoveDialog != null && edittextPltMoveDialog.isShowing()) {
                        edittextPltMoveDialog.showToast(getResources().getString(R.string.plt_edit_rane));
                    }
                    return;
                }
            }
        }
        // Each selected group moves by the same amount from its own current shift, so groups with
        // different shifts keep the difference between them.
        for (Integer integer : selectPositionList) {
            PLTPointGroup pltPointGroup = pltEditUtils.getPltPointGroupList().get(integer);
            switch (realDirection) {
                case 1:
                    //水平向左
                    pltPointGroup.xShift = DecimalUtil.scaleMath(pltPointGroup.xShift - fltMoveValue);
                    break;
                case 2:
                    //垂直向上
                    pltPointGroup.yShift = DecimalUtil.scaleMath(pltPointGroup.yShift - fltMoveValue);
                    break;
                case 3:
                    //水平向右
                    pltPointGroup.xShift = DecimalUtil.scaleMath(pltPointGroup.xShift + fltMoveValue);
                    break;
                case 4:
                    //垂直向下
                    pltPointGroup.yShift = DecimalUtil.scaleMath(pltPointGroup.yShift + fltMoveValue);
                    break;
            }
        }
        // Works out the number for the toast, reusing xShift to hold it even for vertical moves.
        // With several groups selected it shows the running total in multipleMoveX or
        // multipleMoveY; with a single group it shows that group's own shift on the moved axis.
        switch (realDirection) {
            case 1:
                //水平向左
                multipleMoveX = DecimalUtil.scaleMath(multipleMoveX - fltMoveValue);
                xShift = multipleMoveX;
                if (selectPositionList.size() <= 1) {
                    xShift = pltEditUtils.getPltPointGroupList().get(selectPositionList.get(0)).xShift;
                }
                break;
            case 2:
                //垂直向上
                multipleMoveY = DecimalUtil.scaleMath(multipleMoveY - fltMoveValue);
                xShift = multipleMoveY;
                if (selectPositionList.size() <= 1) {
                    xShift = pltEditUtils.getPltPointGroupList().get(selectPositionList.get(0)).yShift;
                }
                break;
            case 3:
                //水平向右
                multipleMoveX = DecimalUtil.scaleMath(multipleMoveX + fltMoveValue);
                xShift = multipleMoveX;
                if (selectPositionList.size() <= 1) {
                    xShift = pltEditUtils.getPltPointGroupList().get(selectPositionList.get(0)).xShift;
                }
                break;
            case 4:
                //垂直向下
                multipleMoveY = DecimalUtil.scaleMath(multipleMoveY + fltMoveValue);
                xShift = multipleMoveY;
                if (selectPositionList.size() <= 1) {
                    xShift = pltEditUtils.getPltPointGroupList().get(selectPositionList.get(0)).yShift;
                }
                break;
            default:
                xShift = 0;
                break;
        }
        // Turns the sign of the shown value into a direction word relative to the pressed arrow. A
        // zero value yields an empty word, and the toast then shows only the magnitude.
        String move_direction = getTipsDirection(xShift, direction, realDirection);

        String moveDirection="";
        if (!TextUtils.isEmpty(move_direction)) {
            moveDirection=String.format(getString(R.string.plt_edit_move_direction),
                    move_direction)+ String.format(getString(R.string.plt_edit_move_value), Math.abs(xShift)+"mm");
        }else{
            moveDirection=String.format(getString(R.string.plt_edit_move_direction),
                    Math.abs(xShift)+"mm");
        }
        showToast(moveDirection);

        if (edittextPltMoveDialog != null) {
            edittextPltMoveDialog.dismiss();
        }
        // Coordinates are recalculated only after every shift field is set, so movePointPosition
        // sees the final values.
        moveScaleObservable();
    }

    /**
     * 操作按钮：【左1、上2、右3、下4】
     */
    private String getTipsDirection(float xShift, int controlDirection, int realDirection) {
        // Picks the word from the pressed arrow and the sign of the shown value. For realDirection
        // 1 or 2, which subtract from the shift, a negative value names the pressed arrow's own
        // direction and a positive value the opposite one. For 3 or 4 the mapping flips. Example:
        // fileType 0, left arrow, realDirection 3 and value 0.1 give leftward.
        String move_direction = "";
        switch (controlDirection) {
            case 1://左
                if (realDirection == 1 || realDirection == 2) {
                    if (xShift == 0) break;
                    move_direction = xShift < 0 ? getString(R.string.plt_edit_leftward): getString(R.string.plt_edit_rightward);
                } else if (realDirection == 3 || realDirection == 4) {
                    if (xShift == 0) break;
                    move_direction = xShift < 0? getString(R.string.plt_edit_rightward):getString(R.string.plt_edit_leftward);
                }
                break;
            case 2://上
                if (realDirection == 1 || realDirection == 2) {
                    if (xShift == 0) break;
                    move_direction = xShift < 0?  getString(R.string.plt_edit_upward):getString(R.string.plt_edit_downward);
                } else if (realDirection == 3 || realDirection == 4) {
                    if (xShift == 0) break;
                    move_direction = xShift < 0?  getString(R.string.plt_edit_downward):getString(R.string.plt_edit_upward);
                }
                break;
            case 3://右
                if (realDirection == 1 || realDirection == 2) {
                    if (xShift == 0) break;
                    move_direction = xShift < 0? getString(R.string.plt_edit_rightward):getString(R.string.plt_edit_leftward);
                } else if (realDirection == 3 || realDirection == 4) {
                    if (xShift == 0) break;
                    move_direction = xShift < 0? getString(R.string.plt_edit_leftward):getString(R.string.plt_edit_rightward);
                }
                break;
            case 4://下
                if (realDirection == 1 || realDirection == 2) {
                    if (xShift == 0) break;
                    move_direction = xShift < 0?  getString(R.string.plt_edit_downward) :getString(R.string.plt_edit_upward);
                } else if (realDirection == 3 || realDirection == 4) {
                    if (xShift == 0) break;
                    move_direction = xShift < 0? getString(R.string.plt_edit_upward):getString(R.string.plt_edit_downward);
                }
                break;
        }
        return move_direction;
    }

    /**
     * @param cirectionType 1:缩小、2：放大
     */
    private void scalePoint(int cirectionType) {
        // Changes the scale offset of each selected group by 0.01, where 1 shrinks and 2 enlarges.
        // It uses the same check, apply, toast and redraw phases as movePoint, and with nothing
        // selected it returns before any change.
        if (selectPositionList.size() <= 0) {
            return;
        }

        // This is the same list object as selectPositionList, not a copy.
        List<Integer> scalePositonList = selectPositionList;
        boolean isAdjust = false;//是否调整
        float scaleAllLength = 0;
        float scale = 0;
        for (Integer integer : scalePositonList) {
            PLTPointGroup pltPointGroup = pltEditUtils.getPltPointGroupList().get(integer);
            if (!pltPointGroup.isBorder) {
                continue;
            }
            switch (cirectionType) {
                case 1:
                    scale = DecimalUtil.scaleMath(pltPointGroup.scale - 0.01f);
                    break;
                case 2:
                    scale = DecimalUtil.scaleMath(pltPointGroup.scale + 0.01f);
                    break;
            }
            // The size test multiplies the group's larger extent by the absolute trial offset.
            // Example: groupMaxXLength 30000, groupMaxYLength 20000 and a trial offset of 0.02
            // give max(600, 400) = 600.
            float scaleMaxXLength = pltPointGroup.groupMaxXLength * Math.abs(scale);
            float scaleMaxYLength = pltPointGroup.groupMaxYLength * Math.abs(scale);
            scaleAllLength = Math.max(scaleMaxXLength, scaleMaxYLength);//放大后最长的边
            isAdjust = true;
            break;
        }
        // Above 400 the press is refused for all groups and a toast is shown. A trial offset of
        // exactly 0 still passes, because neither sign branch matches.
        if (isAdjust) {
            if (scaleAllLength > 400) {
                if (scale < 0) {
                    showToast(getResources().getString(R.string.plt_edit_rane));
                    return;
                } else if (scale > 0) {
                    showToast(getResources().getString(R.string.plt_edit_rane));
                    return;
                }
            }
        }
        // Every selected group receives the same 0.01 step from its own current offset.
        for (Integer integer : scalePositonList) {
            PLTPointGroup pltPointGroup = pltEditUtils.getPltPointGroupList().get(integer);
            switch (cirectionType) {
                case 1:
                    pltPointGroup.scale = DecimalUtil.scaleMath(pltPointGroup.scale - 0.01f);
                    break;
                case 2:
                    pltPointGroup.scale = DecimalUtil.scaleMath(pltPointGroup.scale + 0.01f);
                    break;
            }
        }

        // The toast value is the running multipleScale for several groups, or the single group's
        // own offset. Its sign, not the button pressed, chooses the wording, so a positive offset
        // after a shrink press is still reported as an enlargement. Example: offset 0.05 followed
        // by shrink gives 0.04 and the enlarge message. An offset of exactly 0 reads as shrink
        // after a shrink press and as enlarge after an enlarge press.
        String scale_direction = "";
        switch (cirectionType) {
            case 1:
                scale_direction = "缩小";
                multipleScale = DecimalUtil.scaleMath(multipleScale - 0.01f);
                scale = multipleScale;
                if (selectPositionList.size() <= 1) {
                    scale = pltEditUtils.getPltPointGroupList().get(selectPositionList.get(0)).scale;
                }
                if (scale>0){
                    scale_direction ="放大";
                }else{
                    scale_direction ="缩小";
                }
                break;
            case 2:
                scale_direction = "放大";
                multipleScale = DecimalUtil.scaleMath(multipleScale + 0.01f);
                scale = multipleScale;
                if (selectPositionList.size() <= 1) {
                    scale = pltEditUtils.getPltPointGroupList().get(selectPositionList.get(0)).scale;
                }
                if (scale>0){
                    scale_direction ="放大";
                }else if (scale<0){
                    scale_direction ="缩小";
                }
                break;
        }
        // The two marker strings only choose between the reduce and add format resources; the
        // marker text itself never reaches the screen.
        if (scale_direction.equals("缩小")) {
            String toastText=String.format(getResources().getString(R.string.plt_edit_scale_reduce),String.valueOf(Math.abs(scale)));
            showToast(toastText);
        } else if (scale_direction.equals("放大")) {
            String toastText=String.format(getResources().getString(R.string.plt_edit_scale_add),String.valueOf(Math.abs(scale)));
            showToast(toastText);
        }

        if (edittextPltMoveDialog != null) {
            edittextPltMoveDialog.dismiss();
        }
        moveScaleObservable();
    }

    /**
     * 改变点和图像位置
     */
    private void movePointPosition(int integer) {
        // Rebuilds the group's points from their unchanged originalX and originalY plus the shift
        // times 40, so repeated moves never accumulate error in x and y. The cast truncates.
        // Example: originalX 1000 with xShift 0.5 gives x = 1020. The last point is dropped first
        // and the first point is appended again afterwards, keeping the closing point identical to
        // the first. The group must hold at least one point.
        PLTPointGroup pltPointGroup = pltEditUtils.getPltPointGroupList().get(integer);
        pltPointGroup.pltPointList.remove(pltPointGroup.pltPointList.size() - 1);
        for (PLTPoint pltPoint : pltPointGroup.pltPointList) {
            pltPoint.x = (int) (pltPoint.originalX + pltPointGroup.xShift * 40);
            pltPoint.y = (int) (pltPoint.originalY + pltPointGroup.yShift * 40);
        }
        pltPointGroup.pltPointList.add(pltPointGroup.pltPointList.get(0));
    }

    /**
     * 按缩放比例改变点的位置
     */
    private void scalePointPosition(int integer) {
        // Scales the already moved points about their bounding-box centre by the group's scale
        // offset. The closing point is removed first, so the centre comes from the distinct
        // points, and is re-added after scaling so it still matches the first point. This reads
        // the x and y written by movePointPosition, so it must run after it.
        PLTPointGroup pltPointGroup = pltEditUtils.getPltPointGroupList().get(integer);
        pltPointGroup.pltPointList.remove(pltPointGroup.pltPointList.size() - 1);
        PLTPoint centerPoint = getCenterPoint(pltPointGroup.pltPointList);
        for (PLTPoint pltPoint : pltPointGroup.pltPointList) {
            PLTPoint endPoint = getEndPoint(centerPoint, pltPoint, pltPointGroup.scale);
            pltPoint.x = endPoint.x;
            pltPoint.y = endPoint.y;
        }
        pltPointGroup.pltPointList.add(pltPointGroup.pltPointList.get(0));
    }

    /**
     * 获取中心点坐标
     */
    private PLTPoint getCenterPoint(List<PLTPoint> pltPointList) {
        // Returns the integer midpoint of the points' bounding box; -1 in all four bounds means no
        // point has been seen yet. Example: x from 10 to 31 gives 10 + 21 / 2 = 20.5, truncated to
        // 20. An empty list returns (-1, -1).
        int topLeftX = -1;
        int topLeftY = -1;
        int bottomRightX = -1;
        int bottomRightY = -1;
        for (int i = 0; i < pltPointList.size(); i++) {
            PLTPoint currentPoint = pltPointList.get(i);
            int currentX = currentPoint.x;
            int currentY = currentPoint.y;
            if (topLeftX == -1 && topLeftY == -1 && bottomRightX == -1 && bottomRightY == -1) {
                topLeftX = currentX;
                bottomRightX = currentX;
                topLeftY = currentY;
                bottomRightY = currentY;
                continue;
            }

            topLeftX = Math.min(topLeftX, currentX);
            topLeftY = Math.min(topLeftY, currentY);
            bottomRightX = Math.max(bottomRightX, currentX);
            bottomRightY = Math.max(bottomRightY, currentY);
        }

        int x = (int) (topLeftX + (bottomRightX - topLeftX) / 2f);
        int y = (int) (topLeftY + (bottomRightY - topLeftY) / 2f);

        return new PLTPoint(x, y);
    }

    //获取放大后终点坐标
    public PLTPoint getEndPoint(PLTPoint startPoint, PLTPoint endPoint, float scale) {
        // Moves endPoint along the ray from startPoint so its distance becomes length times (1 +
        // scale). A scale of 0 leaves it in place, a negative scale pulls it toward startPoint,
        // and -1 collapses it onto startPoint. Example: start (0, 0), end (30, 40), length 50 and
        // scale 0.1 give length 55 and the point (33, 44). A point lying on startPoint is returned
        // unchanged, which avoids dividing by zero.
        double xDiff = Math.abs(endPoint.x - startPoint.x);
        double yDiff = Math.abs(endPoint.y - startPoint.y);
        double xyLength = Math.sqrt(Math.pow(yDiff, 2) + Math.pow(xDiff, 2));
        if (xyLength == 0) return new PLTPoint(endPoint.x, endPoint.y);

        double cosXy = (endPoint.x - startPoint.x) / xyLength;
        double sinXy = (endPoint.y - startPoint.y) / xyLength;
        int nx = (int) (startPoint.x + (xyLength + scale * xyLength) * cosXy);
        int ny = (int) (startPoint.y + (xyLength + scale * xyLength) * sinXy);
        return new PLTPoint(nx, ny);
    }

    /**
     * 移动并缩放选中的描边
     */
    private boolean moveScale() {
        // Move must come before scale for each group. movePointPosition resets x and y from the
        // originals, and scalePointPosition then scales those values; in the reverse order the
        // move would discard the scaling. The method always returns true.
        for (Integer integer : selectPositionList) {
            movePointPosition(integer);
        }

        for (Integer integer : selectPositionList) {
            scalePointPosition(integer);
        }
        return true;
    }

    /**
     * The points are recomputed in the caller's (main) thread and the view is redrawn on the
     * main thread. If moveScale throws, onError does nothing, so no redraw happens.
     */
    private void moveScaleObservable() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                boolean yuanJiao = moveScale();
                e.onNext(yuanJiao);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean yuanJiao) {
                        // moveScale always emits true, so every recompute that does not throw
                        // reaches pltDraw.setIndex with the current selection.
                        if (yuanJiao) {
                            pltDraw.setIndex(fileType, selectPositionList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Selects every border group and clears isChecked on the rest, storing indices in list order.
     * The list is rebuilt from scratch on each call, so no index repeats. An empty group list
     * leaves the selection empty, which hides the editing controls.
     */
    public void getSelectPositionList() {
        selectPositionList.clear();
        //获取描边所在的位置
        for (int i = 0; i < pltPointGroupListAll.size(); i++) {
            if (pltPointGroupListAll.get(i).isBorder) {
                pltPointGroupListAll.get(i).isChecked = true;
                selectPositionList.add(i);
            } else {
                pltPointGroupListAll.get(i).isChecked = false;
            }
        }
    }

    /**
     * Runs after each load in this order: selection, control visibility, then, only when a group
     * exists, the corner analysis on the first group and a full redraw with the new list and
     * selection.
     */
    private void initPltListAdapter() {
        getSelectPositionList();
        updateSelectedPointView();

        if(pltPointGroupListAll.size() <= 0)return;

        getPltTangentStokeBitmap(pltPointGroupListAll.get(0));
        pltDraw.setIndex(fileType, pltPointGroupListAll, selectPositionList);
    }

    /**
     * The controls are shown only with a non-empty selection in edit or move mode. INVISIBLE
     * rather than GONE keeps their space, so the layout does not jump when they toggle.
     */
    public void updateSelectedPointView() {
        if (selectPositionList.size() > 0 && (buttonClickType == 0 || buttonClickType == 1)) {
            tvMoveLeft.setVisibility(View.VISIBLE);
            tvMoveTop.setVisibility(View.VISIBLE);
            tvMoveRight.setVisibility(View.VISIBLE);
            tvMoveBottom.setVisibility(View.VISIBLE);
            flMoveLeft.setVisibility(View.VISIBLE);
            flMoveTop.setVisibility(View.VISIBLE);
            flMoveRight.setVisibility(View.VISIBLE);
            flMoveBottom.setVisibility(View.VISIBLE);
            llScaleLayout.setVisibility(View.VISIBLE);
        } else {
            tvMoveLeft.setVisibility(View.INVISIBLE);
            tvMoveTop.setVisibility(View.INVISIBLE);
            tvMoveRight.setVisibility(View.INVISIBLE);
            tvMoveBottom.setVisibility(View.INVISIBLE);
            flMoveLeft.setVisibility(View.INVISIBLE);
            flMoveTop.setVisibility(View.INVISIBLE);
            flMoveRight.setVisibility(View.INVISIBLE);
            flMoveBottom.setVisibility(View.INVISIBLE);
            llScaleLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 实现深度对象的拷贝
     */
    public static <T extends Serializable> T customerClone(T object) {
        // Deep-copies an object graph by serializing it to memory and reading it back, so every
        // reachable object must be Serializable. Any exception is printed, and the method returns
        // null instead of throwing.
        T obj = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            objectOutputStream.close();

            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            obj = (T) objectInputStream.readObject();
            objectInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Builds the output file off the main thread from the current groups through pltEditUtils,
     * then uploads it from onPostExecute on the main thread. A null or nonexistent file ends with
     * the fail toast and no upload.
     */
    public class MergeSavePointFileAsyncTask extends AsyncTask<Void, Void, File> {
        public MergeSavePointFileAsyncTask() {
            super();
        }

        @Override
        protected File doInBackground(Void... voids) {
            return pltEditUtils.saveToFile(service_path, pltEditUtils.saveEditPoint());
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            if (file != null && file.exists()) {
                httpUpdatePlt(file);

            } else {
                ToastUtil.showToast(mContext, getResources().getString(R.string.fail));
            }
        }
    }

    /**
     * Loads point groups in the background and hands them to the activity in onPostExecute. It
     * serves both the first load from initData and every reset.
     */
    public class MyReadPointAsyncTask extends AsyncTask<String, Void, List<PLTPointGroup>> {

        public MyReadPointAsyncTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created once on the main thread and reused, so a reset reloads into the same
            // PltEditUtils instance that the save and redraw code read.
            if (UVPltEditActivity.this.pltEditUtils == null) {
                UVPltEditActivity.this.pltEditUtils = new PltEditUtils(true);
            }
        }

        @Override
        protected List<PLTPointGroup> doInBackground(String... strings) {
            // Source priority: saved JSON edits, then an existing editPltPath file, then an
            // existing downOriginalPath file. With none of them the result is null and the no_file
            // toast appears.
            if (!TextUtils.isEmpty(dataEditJson)) {
                //首次初始化回显，取编辑上次保存的数据
                UVPltEditActivity.this.pltEditUtils.resetPltPoint(editPltPath);
                Gson gson = new Gson();
                List<PLTPointGroup> fromJsonPltPoint = gson.fromJson(dataEditJson, new TypeToken<ArrayList<PLTPointGroup>>() {
                }.getType());
                // This local shadows the activity field of the same name, so the activity's list
                // is not touched here; it is refilled in onPostExecute on the main thread.
                List<PLTPointGroup> pltPointGroupListAll = UVPltEditActivity.this.pltEditUtils.getPltPointGroupList();
                for (PLTPointGroup pltPointGroup : pltPointGroupListAll) {
                    for (PLTPointGroup pointGroup : fromJsonPltPoint) {
                        // Groups match on index. The saved bounds, shifts and scale are copied
                        // over, while the points stay those just parsed from the file. If several
                        // saved entries share an index the last one wins, and a group with no
                        // match keeps its parsed values.
                        if (pltPointGroup.index == pointGroup.index) {
                            pltPointGroup.groupMinX = pointGroup.groupMinX;
                            pltPointGroup.groupMinY = pointGroup.groupMinY;
                            pltPointGroup.groupMaxXLength = pointGroup.groupMaxXLength;
                            pltPointGroup.groupMaxYLength = pointGroup.groupMaxYLength;
                            pltPointGroup.maxXLength = pointGroup.maxXLength;
                            pltPointGroup.maxYLength = pointGroup.maxYLength;
                            pltPointGroup.xShift = pointGroup.xShift;
                            pltPointGroup.yShift = pointGroup.yShift;
                            pltPointGroup.scale = pointGroup.scale;
                        }
                    }
                }
                UVPltEditActivity.this.pltEditUtils.setPltPointGroupList(UVPltEditActivity.this.pltEditUtils.getPltPointGroupList());
                return UVPltEditActivity.this.pltEditUtils.getPltPointGroupList();
            } else if (!TextUtils.isEmpty(editPltPath) && new File(editPltPath).exists()) {
                return pltEditUtils.resetPltPoint(editPltPath);
            } else if (!TextUtils.isEmpty(downOriginalPath) && new File(downOriginalPath).exists()) {
                return pltEditUtils.resetPltPoint(downOriginalPath);
            }

            return null;
        }

        @Override
        protected void onPostExecute(List<PLTPointGroup> pltPointGroupList) {
            super.onPostExecute(pltPointGroupList);
            // The same list object is cleared and refilled, so any holder of a reference to
            // pltPointGroupListAll sees the new groups.
            if (pltPointGroupList != null) {
                pltPointGroupListAll.clear();
                pltPointGroupListAll.addAll(pltPointGroupList);
                initPltListAdapter();
            } else {
                ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.no_file));
            }
        }
    }

    private void unused() {

    }

    /**
     * Examines one outline for rounded corners and reports the result through Log.e only. It finds
     * the points lying on the extreme lines pltEditUtils.iMinY, iMaxY, iMinX and iMaxX, and for
     * each side the two ends of its straight run with their list indices. It then decides the
     * winding order and collects the points of each corner between the end of one side and the
     * start of the next. Finally it tests whether those points lie at a common distance from the
     * corner's centre.
     */
    public void getPltTangentStokeBitmap(PLTPointGroup pltPointGroup) {

        // -1 marks a side with no point found yet; the matching indices default to 0.
        int minTopX = -1;
        int maxTopX = -1;
        int topMinXIndex = 0;
        int topMaxXIndex = 0;

        int minBottomX = -1;
        int maxBottomX = -1;
        int bottomMinXIndex = 0;
        int bottomMaxXIndex = 0;

        int minLeftY = -1;
        int maxLeftY = -1;
        int leftMinYIndex = 0;
        int leftMaxYIndex = 0;

        int minRightY = -1;
        int maxRightY = -1;
        int rightMinYIndex = 0;
        int rightMaxYIndex = 0;


        for (int i = 0; i < pltPointGroup.pltPointList.size(); i++) {
            PLTPoint tempPoint = pltPointGroup.pltPointList.get(i);
            if (tempPoint.y == pltEditUtils.iMinY) {//顶部
                if (minTopX == -1 && maxTopX == -1) {
                    minTopX = tempPoint.x;
                    maxTopX = tempPoint.x;
                    topMinXIndex = i;
                    topMaxXIndex = i;
                } else {
                    // Strict comparisons keep the index of the first point found at an equal
                    // extreme.
                    if (tempPoint.x < minTopX) {
                        topMinXIndex = i;
                    }
                    if (tempPoint.x > maxTopX) {
                        topMaxXIndex = i;
                    }
                    minTopX = Math.min(minTopX, tempPoint.x);
                    maxTopX = Math.max(maxTopX, tempPoint.x);
                }
            }
            if (tempPoint.y == pltEditUtils.iMaxY) {//底部
                if (minBottomX == -1 && maxBottomX == -1) {
                    minBottomX = tempPoint.x;
                    maxBottomX = tempPoint.x;
                    bottomMinXIndex = i;
                    bottomMaxXIndex = i;
                } else {
                    if (tempPoint.x < minBottomX) {
                        bottomMinXIndex = i;
                    }
                    if (tempPoint.x > maxBottomX) {
                        bottomMaxXIndex = i;
                    }
                    minBottomX = Math.min(minBottomX, tempPoint.x);
                    maxBottomX = Math.max(maxBottomX, tempPoint.x);
                }
            }
            if (tempPoint.x == pltEditUtils.iMinX) {//左边
                if (minLeftY == -1 && maxLeftY == -1) {
                    minLeftY = tempPoint.y;
                    maxLeftY = tempPoint.y;
                    leftMinYIndex = i;
                    leftMaxYIndex = i;
                } else {
                    if (tempPoint.y < minLeftY) {
                        leftMinYIndex = i;
                    }
                    if (tempPoint.y > maxLeftY) {
                        leftMaxYIndex = i;
                    }
                    minLeftY = Math.min(minLeftY, tempPoint.y);
                    maxLeftY = Math.max(maxLeftY, tempPoint.y);
                }
            }
            if (tempPoint.x == pltEditUtils.iMaxX) {//右边
                if (minRightY == -1 && maxRightY == -1) {
                    minRightY = tempPoint.y;
                    maxRightY = tempPoint.y;
                    rightMinYIndex = i;
                    rightMaxYIndex = i;
                } else {
                    if (tempPoint.y < minRightY) {
                        rightMinYIndex = i;
                    }
                    if (tempPoint.y > maxRightY) {
                        rightMaxYIndex = i;
                    }
                    minRightY = Math.min(minRightY, tempPoint.y);
                    maxRightY = Math.max(maxRightY, tempPoint.y);
                }
            }
        }

        // These are the eight points where the straight sides end. A side with no point on its
        // extreme line keeps -1 in its coordinate, so its cut markers below never match.
        PLTPoint topLeftPoint = new PLTPoint(minTopX, pltEditUtils.iMinY);//顶部1
        PLTPoint leftTopPoint = new PLTPoint(pltEditUtils.iMinX, minLeftY);//左边1
        PLTPoint leftBottomPoint = new PLTPoint(pltEditUtils.iMinX, maxLeftY);//左边2

        PLTPoint bottomLeftPoint = new PLTPoint(minBottomX, pltEditUtils.iMaxY);//底部1
        PLTPoint bottomRightPoint = new PLTPoint(maxBottomX, pltEditUtils.iMaxY);//底部2
        PLTPoint rightBottomPoint = new PLTPoint(pltEditUtils.iMaxX, maxRightY);//右边2
        PLTPoint rightTopPoint = new PLTPoint(pltEditUtils.iMaxX, minRightY);//右边1
        PLTPoint topRightPoint = new PLTPoint(maxTopX, pltEditUtils.iMinY);//顶部2

        //判断描边的方向，true:顺时针，false:逆时针
        boolean isClockWise = true;//顺时针
        // Winding vote: each side whose larger-coordinate end comes later in the list than its
        // smaller end counts for z, otherwise for n, and the top side's vote is folded into the
        // starting counts. n greater than z sets clockwise. Example: indices rising along all four
        // sides give z = 4 and n = 0, so the flag is false. A 2 to 2 tie also leaves it false.
        if (topMaxXIndex > topMinXIndex) {
            int z = 1;
            int n = 0;
            if (bottomMaxXIndex > bottomMinXIndex) {
                z += 1;
            } else {
                n += 1;
            }
            if (leftMaxYIndex > leftMinYIndex) {
                z += 1;
            } else {
                n += 1;
            }
            if (rightMaxYIndex > rightMinYIndex) {
                z += 1;
            } else {
                n += 1;
            }
            if (n > z) {
                isClockWise = true;//顺时针
            } else {
                isClockWise = false;//逆时针
            }
        } else {
            int z = 0;
            int n = 1;
            if (bottomMaxXIndex > bottomMinXIndex) {
                z += 1;
            } else {
                n += 1;
            }
            if (leftMaxYIndex > leftMinYIndex) {
                z += 1;
            } else {
                n += 1;
            }
            if (rightMaxYIndex > rightMinYIndex) {
                z += 1;
            } else {
                n += 1;
            }
            if (n > z) {
                isClockWise = true;//顺时针
            } else {
                isClockWise = false;//逆时针
            }
        }
        // topList, leftList, bottomList and rightList hold the top-left, bottom-left, bottom-right
        // and top-right corner arcs respectively.
        List<PLTPoint> topList = new ArrayList<>();
        List<PLTPoint> bottomList = new ArrayList<>();
        List<PLTPoint> leftList = new ArrayList<>();
        List<PLTPoint> rightList = new ArrayList<>();
        if (isClockWise) {//顺时针
            boolean isStartTCut = false;
            boolean isStartLCut = false;
            boolean isStartRCut = false;
            boolean isStartBCut = false;
            // Each flag turns on where one side's straight run ends and off where the next side's
            // run begins, so the points in between form the corner arc. The opening point is
            // included and the closing one is not, because the off test comes before the add. The
            // walk is one pass without wrapping, so an arc that crosses the end of the list keeps
            // only the part after its opening point.
            for (int i = 0; i < pltPointGroup.pltPointList.size(); i++) {
                PLTPoint tempPoint = pltPointGroup.pltPointList.get(i);
                if (tempPoint.x == topLeftPoint.x && tempPoint.y == topLeftPoint.y) {
                    isStartTCut = true;
                }
                if (tempPoint.x == leftTopPoint.x && tempPoint.y == leftTopPoint.y) {
                    isStartTCut = false;
                }
                if (isStartTCut) {
                    topList.add(tempPoint);
                }


                if (tempPoint.x == leftBottomPoint.x && tempPoint.y == leftBottomPoint.y) {
                    isStartLCut = true;
                }
                if (tempPoint.x == bottomLeftPoint.x && tempPoint.y == bottomLeftPoint.y) {
                    isStartLCut = false;
                }
                if (isStartLCut) {
                    leftList.add(tempPoint);
                }


                if (tempPoint.x == bottomRightPoint.x && tempPoint.y == bottomRightPoint.y) {
                    isStartBCut = true;
                }
                if (tempPoint.x == rightBottomPoint.x && tempPoint.y == rightBottomPoint.y) {
                    isStartBCut = false;
                }
                if (isStartBCut) {
                    bottomList.add(tempPoint);
                }


                if (tempPoint.x == rightTopPoint.x && tempPoint.y == rightTopPoint.y) {
                    isStartRCut = true;
                }
                if (tempPoint.x == topRightPoint.x && tempPoint.y == topRightPoint.y) {
                    isStartRCut = false;
                }
                if (isStartRCut) {
                    rightList.add(tempPoint);
                }
            }
        } else {//逆时针
            // The counter-clockwise walk swaps each pair's on and off points, so the same corner
            // lists fill when the outline runs the other way.
            boolean isStartTCut = false;
            boolean isStartLCut = false;
            boolean isStartRCut = false;
            boolean isStartBCut = false;
            for (int i = 0; i < pltPointGroup.pltPointList.size(); i++) {
                PLTPoint tempPoint = pltPointGroup.pltPointList.get(i);
                if (tempPoint.x == leftTopPoint.x && tempPoint.y == leftTopPoint.y) {
                    isStartTCut = true;
                }
                if (tempPoint.x == topLeftPoint.x && tempPoint.y == topLeftPoint.y) {
                    isStartTCut = false;
                }
                if (isStartTCut) {
                    topList.add(tempPoint);
                }


                if (tempPoint.x == bottomLeftPoint.x && tempPoint.y == bottomLeftPoint.y) {
                    isStartLCut = true;
                }
                if (tempPoint.x == leftBottomPoint.x && tempPoint.y == leftBottomPoint.y) {
                    isStartLCut = false;
                }
                if (isStartLCut) {
                    leftList.add(tempPoint);
                }

                if (tempPoint.x == rightBottomPoint.x && tempPoint.y == rightBottomPoint.y) {
                    isStartBCut = true;
                }
                if (tempPoint.x == bottomRightPoint.x && tempPoint.y == bottomRightPoint.y) {
                    isStartBCut = false;
                }
                if (isStartBCut) {
                    bottomList.add(tempPoint);
                }


                if (tempPoint.x == topRightPoint.x && tempPoint.y == topRightPoint.y) {
                    isStartRCut = true;
                }
                if (tempPoint.x == rightTopPoint.x && tempPoint.y == rightTopPoint.y) {
                    isStartRCut = false;
                }
                if (isStartRCut) {
                    rightList.add(tempPoint);
                }
            }
        }
        // The corner centre sits at the top run's left-end x and the left run's top-end y. The
        // expected radius xylength averages the two insets from the bounding box and divides by
        // 40. Each arc point's distance from the centre, also divided by 40 and truncated, must be
        // within 2 of it. Example: insets 200 and 200 give round(400 / 40 / 2) = 5, and an arc
        // point 200 away gives 5, so the corner passes. An empty list leaves the flag true.
        PLTPoint cornerTopLeftPoint = new PLTPoint(topLeftPoint.x, leftTopPoint.y);
        int xDistance = topLeftPoint.x - pltEditUtils.iMinX;
        int yDistance = leftTopPoint.y - pltEditUtils.iMinY;
        int xylength = Math.round((xDistance + yDistance) / 40f / 2);
        boolean isEqualQuadrilateralTopLeftCorner = true;
        for (PLTPoint pltPoint : topList) {
            int x = (int) (Math.sqrt(Math.pow((cornerTopLeftPoint.x - pltPoint.x), 2) + Math.pow((cornerTopLeftPoint.y - pltPoint.y), 2)) / 40);
            if (Math.abs(x - xylength) > 2) {
                isEqualQuadrilateralTopLeftCorner = false;
                break;
            }
        }
        Log.e("BBB", "isLeftTopCorner: " + xylength + "--" + isEqualQuadrilateralTopLeftCorner);

        // Same test for the bottom-left corner, centred at the bottom run's left-end x and the
        // left run's bottom-end y.
        PLTPoint cornerBottomLeftPoint = new PLTPoint(bottomLeftPoint.x, leftBottomPoint.y);
        int xDistance1 = bottomLeftPoint.x - pltEditUtils.iMinX;
        int yDistance1 = pltEditUtils.iMaxY - leftBottomPoint.y;
        int xylength1 = Math.round((xDistance1 + yDistance1) / 40f / 2);
        boolean isEqualQuadrilateralBottomLeftCorner = true;
        for (PLTPoint pltPoint : leftList) {
            int x = (int) (Math.sqrt(Math.pow((cornerBottomLeftPoint.x - pltPoint.x), 2) + Math.pow((cornerBottomLeftPoint.y - pltPoint.y), 2)) / 40);
            if (Math.abs(x - xylength1) > 2) {
                isEqualQuadrilateralBottomLeftCorner = false;
                break;
            }
        }
        Log.e("BBB", "isLeftBottomCorner: " + xylength1 + "--" + isEqualQuadrilateralBottomLeftCorner);


        // Same test for the bottom-right corner, centred at the bottom run's right-end x and the
        // right run's bottom-end y.
        PLTPoint cornerBottomRightPoint = new PLTPoint(bottomRightPoint.x, rightBottomPoint.y);
        int xDistance2 = pltEditUtils.iMaxX - bottomRightPoint.x;
        int yDistance2 = pltEditUtils.iMaxY - rightBottomPoint.y;
        int xylength2 = Math.round((xDistance2 + yDistance2) / 40f / 2);
        boolean isEqualQuadrilateralBottomRightCorner = true;
        for (PLTPoint pltPoint : bottomList) {
            int x = (int) (Math.sqrt(Math.pow((cornerBottomRightPoint.x - pltPoint.x), 2) + Math.pow((cornerBottomRightPoint.y - pltPoint.y), 2)) / 40);
            Log.e("BBB", "isRightBottomCorner: distance：" + x);
            if (Math.abs(x - xylength2) > 2) {
                isEqualQuadrilateralBottomRightCorner = false;
                break;
            }
        }
        Log.e("BBB", "isRightBottomCorner: " + xylength2 + "--" + isEqualQuadrilateralBottomRightCorner);
        // Same test for the top-right corner, centred at the top run's right-end x and the right
        // run's top-end y.
        PLTPoint cornerTopRightPoint = new PLTPoint(topRightPoint.x, rightTopPoint.y);
        int xDistance3 = pltEditUtils.iMaxX - topRightPoint.x;
        int yDistance3 = rightTopPoint.y - pltEditUtils.iMinY;
        int xylength3 = Math.round((xDistance3 + yDistance3) / 40f / 2);
        boolean isEqualQuadrilateralTopRightCorner = true;
        for (PLTPoint pltPoint : rightList) {
            int x = (int) (Math.sqrt(Math.pow((cornerTopRightPoint.x - pltPoint.x), 2) + Math.pow((cornerTopRightPoint.y - pltPoint.y), 2)) / 40);
            if (Math.abs(x - xylength3) > 2) {
                isEqualQuadrilateralTopRightCorner = false;
                break;
            }
        }
        Log.e("BBB", "isTopRightCorner: " + xylength3 + "--" + isEqualQuadrilateralTopRightCorner);
    }

    /**
     * Returns the overall width and height from pltEditUtils together with an average corner
     * radius estimated from the original coordinates. Right-edge points within half the height of
     * iMaxY, and bottom-edge points within half the width of iMaxX, add their distance to that
     * corner; the mean is divided by 40 and rounded. The loop skips the last point, the closing
     * copy of the first. Example: three distances of 200 give round(600 / 40 / 3) = 5. With no
     * contributing point, 0 / 0 is NaN and Math.round returns 0.
     */
    public float[] getPltInfo(PLTPointGroup pltPointGroup) {
        //计算定制半径
        float distanceAll = 0;//所有左右角的距离
        int count = 0;//左右角的个数
        for (int i = 0; i < pltPointGroup.pltPointList.size() - 1; i++) {
            PLTPoint tempPoint = pltPointGroup.pltPointList.get(i);
            if (tempPoint.originalX == pltEditUtils.iMaxX) {
                float distance = Math.abs(pltEditUtils.iMaxY - tempPoint.originalY);
                if (distance < (Math.abs(pltEditUtils.iMaxY - pltEditUtils.iMinY) / 2f)) {
                    count++;
                    distanceAll += distance;
                    Log.e("HHH", "半径111: " + distance + "--" + (distance / 40));
                }
            }
            if (tempPoint.originalY == pltEditUtils.iMaxY) {
                float distance = Math.abs(pltEditUtils.iMaxX - tempPoint.originalX);
                if (distance < (Math.abs(pltEditUtils.iMaxX - pltEditUtils.iMinX) / 2f)) {
                    count++;
                    distanceAll += distance;
                    Log.e("HHH", "半径222: " + distance + "--" + (distance / 40));
                }
            }
        }
        int average = Math.round(distanceAll / 40f / count);
        Log.e("HHH", "平均半径333:average: " + "--" + average);

        float[] floats = {pltEditUtils.maxXLength, pltEditUtils.maxYLength, average};

        return floats;
    }

    /**
     * Shows text in flToastLayout instead of a system toast. The TextView is created once. It is
     * added and animated, fading in from half opacity and zooming from 90%, only when the
     * container is empty, so a call while it is visible just replaces the text. Each call cancels
     * the pending hide and schedules a new one, so the toast stays until 2 s after the last call.
     */
    private void showToast(String text) {
        if (textViewToast == null) {
            textViewToast = createTextView(mContext, new ToastBlackStyle(mContext));
        }
        textViewToast.setText(text);

        //释放原来的container
        if (flToastLayout.getChildCount() == 0) {
            flToastLayout.removeAllViews();
            flToastLayout.addView(textViewToast);
            //动画
            AnimationSet animationSet = new AnimationSet(false);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1f);
            alphaAnimation.setDuration(200);
            animationSet.addAnimation(alphaAnimation);

            ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(100);
            animationSet.addAnimation(scaleAnimation);
            textViewToast.startAnimation(animationSet);
        }

        //判断如果读异步消息，就先释放
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * Removing all children also makes the next showToast add and animate the view again.
     */
    private void hideToast() {
        flToastLayout.removeAllViews();//隐藏弹窗
    }

    /**
     * Builds the toast view from an IToastStyle: text size in px, relative padding, a rounded
     * GradientDrawable background and elevation through setZ. A max-lines value of 0 or less
     * leaves the line count unlimited.
     */
    private static TextView createTextView(Context context, IToastStyle style) {
        final TextView textView = new TextView(context);
        textView.setId(android.R.id.message);
        textView.setTextColor(style.getTextColor());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
        textView.setPaddingRelative(style.getPaddingStart(), style.getPaddingTop(),
                style.getPaddingEnd(), style.getPaddingBottom());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(style.getBackgroundColor());
        drawable.setCornerRadius(style.getCornerRadius());
        textView.setBackground(drawable);
        textView.setZ(style.getZ());
        if (style.getMaxLines() > 0) {
            textView.setMaxLines(style.getMaxLines());
        }
        return textView;
    }

    /**
     * Clears pending hide messages so hideToast cannot run on the views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Posts the saved file as draw_img together with the stored user id and draw_id. Only code "1"
     * counts as success. It then broadcasts EVENT_EDITPLT_ADD with draw_id on EventBus and returns
     * result code 200 with the groups as Gson JSON and the file's absolute path, under the same
     * extra names initData reads, before finishing. Any other code shows the fail toast and keeps
     * the screen open.
     */
    private void httpUpdatePlt(File file) {
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/draw_edit", Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));
        mRequest.add("draw_id", draw_id);
        mRequest.add("draw_img", new FileBinary(file));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<EmptyBean>(this, true, EmptyBean.class) {

            @Override
            public void doWork(EmptyBean dataInfo, String code) {
                if (TextUtils.equals("1", code)) {
                    EventBus.getDefault().post(new Event<>(EventCode.EVENT_EDITPLT_ADD, draw_id));
                    ToastUtil.showToast(mContext, getResources().getString(R.string.b_save) + " " + getResources().getString(R.string.success));
                    Intent intent = new Intent();
                    String json = new Gson().toJson(pltEditUtils.getPltPointGroupList());
                    intent.putExtra("dataEditJson", json);
                    intent.putExtra("editPltPath", file.getAbsolutePath());
                    setResult(200, intent);
                    finish();
                } else {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.fail));
                }
            }
        }, true, true);
    }
}
