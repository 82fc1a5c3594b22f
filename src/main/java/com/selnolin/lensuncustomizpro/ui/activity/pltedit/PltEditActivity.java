/*
 * Lets the user select groups of points loaded from a plot file, nudge or rescale them in
 * millimetre steps, preview the result, and upload the edited file. MyReadPointAsyncTask fills the
 * working group list in pltEditUtils and a deep copy of it that backs the horizontal list adapter;
 * MergeSavePointFileAsyncTask writes the working list to a file, which httpUpdatePlt then posts.
 * Move and scale clicks change xShift, yShift or scale on the selected working groups.
 * moveScaleObservable then rebuilds their point coordinates from originalX and originalY and
 * redraws pltDraw. Selected positions come from the adapter but index into the working list, so
 * both lists must keep the same order.
 */
package com.selnolin.lensuncustomizpro.ui.activity.pltedit;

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
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.selnolin.lensuncustomizpro.ui.adapter.PltEditListAdapter;
import com.selnolin.lensuncustomizpro.ui.views.DrawPLTEditView;
import com.selnolin.lensuncustomizpro.utils.DecimalUtil;
import com.selnolin.lensuncustomizpro.utils.HandleMirrorFileUtil;
import com.selnolin.lensuncustomizpro.utils.IToastStyle;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.utils.ToastBlackStyle;
import com.yanzhenjie.nohttp.FileBinary;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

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
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen state lives in fields: the paths and extras from the launching Intent, the current mode
 * in buttonClickType, and running move and scale totals. The toasts report those totals when
 * several groups are selected.
 */
public class PltEditActivity extends BaseBActivity {

    /**
     * Output location handed to pltEditUtils.saveToFile when saving.
     */
    private String service_path;
    /**
     * Fallback source file, read only when neither dataEditJson nor an existing editPltPath is
     * available. It is replaced by the returned path when mirroring runs on it.
     */
    private String downOriginalPath;
    /**
     * Identifies the drawing in the upload request and in the EventBus event posted after a
     * successful save.
     */
    private String draw_id;
    /**
     * Selects the screen-to-data direction mapping in getRealDirection and is passed to the
     * adapter and the drawing view. It defaults to 0 when the extra is missing.
     */
    private int fileType;
    /**
     * Previously edited file. Loading prefers it over downOriginalPath, and it is replaced by the
     * mirrored path when mirroring runs on it.
     */
    private String editPltPath;
    /**
     * JSON of a saved group list, in the form httpUpdatePlt returns. When present, its per-group
     * shifts, scale and extents are laid over the groups parsed from editPltPath.
     */
    private String dataEditJson;
    /**
     * List backing the adapter; tapping an item toggles isChecked on these objects. It holds a
     * deep copy of the working groups and is cleared and refilled in place on each load, so the
     * adapter keeps referring to the same list object.
     */
    private List<PLTPointGroup> pltPointGroupListAll = new ArrayList<>();
    private LinearLayout flToastLayout;
    private ImageView ivBack;
    private ImageView ivModel;
    private ImageView ivScan;
    private ImageView ivLogo;
    private FrameLayout flView;
    private FrameLayout flMoveLeft;
    private FrameLayout flMoveTop;
    private FrameLayout flMoveRight;
    private FrameLayout flMoveBottom;
    private FrameLayout flReduce;
    private FrameLayout flAdd;
    private DrawPLTEditView pltDraw;

    private ImageView ivImage1Next;
    private ImageView ivImage2Next;
    private RecyclerView rclView;
    /**
     * Holds the working group list that move, scale and save operate on. It is created lazily in
     * MyReadPointAsyncTask.onPreExecute and kept across reloads.
     */
    private PltEditUtils pltEditUtils;
    /**
     * Null until the first load yields at least one group. Its selected positions are used as
     * indexes into the pltEditUtils list.
     */
    private PltEditListAdapter mAdapter;
    private FrameLayout flBorder;
    private TextView tvTitle;
    private TextView tvTitleRight;
    private TextView tvSave;
    private TextView flEdit;
    private TextView flMove;
    private TextView flReset;
    private LinearLayout llScaleLayout;
    private RelativeLayout rlLeftLayout;
    private LinearLayout llTitleBg;
    private TextView tvMoveLeft;
    private TextView tvMoveTop;
    private TextView tvMoveRight;
    private TextView tvMoveBottom;
    private ConstraintLayout flConstraintLayout;
    private View viewLineBottom;
    /**
     * Stays 2 after a reset, which keeps the move and scale controls hidden until Edit or Move is
     * pressed again.
     */
    private int buttonClickType;//0-调整 1-移动 2-重置
    /**
     * Created on first use in Move mode and reused afterwards. movePoint shows its range message
     * in this dialog, and both movePoint and scalePoint dismiss it after a change is applied.
     */
    EdittextPltMoveDialog edittextPltMoveDialog;
    /**
     * Running total along x since the selection last changed. It is shown instead of a single
     * group's own shift when more than one group is selected.
     */
    private float multipleMoveX;//移动的mm值
    /**
     * Same running total for y, reset together with multipleMoveX on every item tap.
     */
    private float multipleMoveY;
    /**
     * Running scale change since the selection last changed, counted in steps of 0.01.
     */
    private float multipleScale;
    private String film_name;
    /**
     * Read from the Intent with default 0. A value of 1 together with a matching film_name turns
     * on mirroring at load and at save.
     */
    private int is_flat;
    /**
     * Set the first time mirroring runs, so a reset reload does not mirror the already mirrored
     * file a second time.
     */
    private boolean isMirrorHandled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks the layout from the orientation requested for this activity. Any value other than
        // landscape, including unspecified, falls back to the portrait layout.
        if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_plt_edit);
        } else if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_plt_edit_land);
        } else {
            setContentView(R.layout.activity_plt_edit);
        }
    }

    @Override
    public void initView() {
        flConstraintLayout = findViewById(R.id.fl_constraint_layout);
        flEdit = findViewById(R.id.fl_edit);
        flMove = findViewById(R.id.fl_move);
        flReset = findViewById(R.id.fl_reset);
        llScaleLayout = findViewById(R.id.ll_scale_layout);
        flReduce = findViewById(R.id.fl_reduce);
        flAdd = findViewById(R.id.fl_add);
        tvSave = findViewById(R.id.tv_save);
        flView = findViewById(R.id.fl_view);
        rclView = findViewById(R.id.rcl_view);
        ivImage1Next = findViewById(R.id.iv_image1_next);
        ivImage2Next = findViewById(R.id.iv_image2_next);
        flBorder = findViewById(R.id.fl_border);
        pltDraw = findViewById(R.id.plt_draw);
        flMoveLeft = findViewById(R.id.fl_move_left);
        tvMoveLeft = findViewById(R.id.tv_move_left);
        flMoveTop = findViewById(R.id.fl_move_top);
        tvMoveTop = findViewById(R.id.tv_move_top);
        flMoveRight = findViewById(R.id.fl_move_right);
        tvMoveRight = findViewById(R.id.tv_move_right);
        flMoveBottom = findViewById(R.id.fl_move_bottom);
        tvMoveBottom = findViewById(R.id.tv_move_bottom);
        flToastLayout = findViewById(R.id.fl_toast_layout);
        llTitleBg = findViewById(R.id.ll_title_bg);
        rlLeftLayout = findViewById(R.id.rl_left_layout);
        ivBack = findViewById(R.id.iv_back);
        ivModel = findViewById(R.id.iv_model);
        ivScan = findViewById(R.id.iv_scan);
        ivLogo = findViewById(R.id.iv_logo);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleRight = findViewById(R.id.tv_title_right);
        viewLineBottom = findViewById(R.id.view_line_bottom);

        // The model icon is hidden on this screen in both orientations.
        ivModel.setVisibility(View.GONE);

        hideControlLayout();
        // Portrait equalises the heights of the three mode buttons. Landscape instead swaps the
        // back icon and drops the logo, the title background and the bottom divider.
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
     * Gives the Edit, Move and Reset buttons one shared height. The label with the most characters
     * keeps WRAP_CONTENT, and the other two get height 0 with top and bottom pinned to it. Ties go
     * to the first in Edit, Move, Reset order. Example: labels of 4, 6 and 6 characters make Move
     * wrap its content, with Edit and Reset stretched to Move. Length is counted in characters,
     * not rendered width.
     */
    private void setConstraintSet() {
        int editLength = getResources().getString(R.string.plt_edit_adjust).length();
        int moveLength = getResources().getString(R.string.plt_edit_move).length();
        int resetLength = getResources().getString(R.string.plt_edit_reset).length();
        int maxWidth = Math.max(Math.max(editLength, moveLength), resetLength);
        ConstraintLayout.LayoutParams flEditLayoutParams = (ConstraintLayout.LayoutParams) flEdit.getLayoutParams();
        // Height 0 means match-constraint in ConstraintLayout, so a button left at 0 takes its
        // height from the top and bottom links set below.
        flEditLayoutParams.height = 0;
        ConstraintLayout.LayoutParams flMoveLayoutParams = (ConstraintLayout.LayoutParams) flMove.getLayoutParams();
        flMoveLayoutParams.height = 0;
        ConstraintLayout.LayoutParams flResetLayoutParams = (ConstraintLayout.LayoutParams) flReset.getLayoutParams();
        flResetLayoutParams.height = 0;
        if (editLength == maxWidth) {
            flEditLayoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        } else if (moveLength == maxWidth) {
            flMoveLayoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        } else if (resetLength == maxWidth) {
            flResetLayoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        }
        flEdit.setLayoutParams(flEditLayoutParams);
        flMove.setLayoutParams(flMoveLayoutParams);
        flReset.setLayoutParams(flResetLayoutParams);
        flConstraintLayout = findViewById(R.id.fl_constraint_layout);
        // Cloning copies the current constraints, so applying the set changes only the top and
        // bottom links added here.
        ConstraintSet set = new ConstraintSet();
        set.clone(flConstraintLayout);
        if (editLength == maxWidth) {
            set.connect(R.id.fl_move, ConstraintSet.TOP, R.id.fl_edit, ConstraintSet.TOP);
            set.connect(R.id.fl_move, ConstraintSet.BOTTOM, R.id.fl_edit, ConstraintSet.BOTTOM);
            set.connect(R.id.fl_reset, ConstraintSet.TOP, R.id.fl_edit, ConstraintSet.TOP);
            set.connect(R.id.fl_reset, ConstraintSet.BOTTOM, R.id.fl_edit, ConstraintSet.BOTTOM);
        } else if (moveLength == maxWidth) {
            set.connect(R.id.fl_edit, ConstraintSet.TOP, R.id.fl_move, ConstraintSet.TOP);
            set.connect(R.id.fl_edit, ConstraintSet.BOTTOM, R.id.fl_move, ConstraintSet.BOTTOM);
            set.connect(R.id.fl_reset, ConstraintSet.TOP, R.id.fl_move, ConstraintSet.TOP);
            set.connect(R.id.fl_reset, ConstraintSet.BOTTOM, R.id.fl_move, ConstraintSet.BOTTOM);
        } else if (resetLength == maxWidth) {
            set.connect(R.id.fl_edit, ConstraintSet.TOP, R.id.fl_reset, ConstraintSet.TOP);
            set.connect(R.id.fl_edit, ConstraintSet.BOTTOM, R.id.fl_reset, ConstraintSet.BOTTOM);
            set.connect(R.id.fl_move, ConstraintSet.TOP, R.id.fl_reset, ConstraintSet.TOP);
            set.connect(R.id.fl_move, ConstraintSet.BOTTOM, R.id.fl_reset, ConstraintSet.BOTTOM);
        }

        set.applyTo(flConstraintLayout);
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        flEdit.setOnClickListener(this);
        flMove.setOnClickListener(this);
        flReset.setOnClickListener(this);
        flReduce.setOnClickListener(this);
        flAdd.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        ivImage1Next.setOnClickListener(this);
        ivImage2Next.setOnClickListener(this);
        flMoveLeft.setOnClickListener(this);
        flMoveTop.setOnClickListener(this);
        flMoveRight.setOnClickListener(this);
        flMoveBottom.setOnClickListener(this);

        // Any extra may be absent: strings then become null and the int extras default to 0. The
        // loader treats a null or empty path and a null JSON as a missing source.
        service_path = getIntent().getStringExtra("service_path");
        downOriginalPath = getIntent().getStringExtra("downOriginalPath");
        draw_id = getIntent().getStringExtra("draw_id");
        fileType = getIntent().getIntExtra("fileType", 0);
        editPltPath = getIntent().getStringExtra("editPltPath");
        dataEditJson = getIntent().getStringExtra("dataEditJson");
        is_flat = getIntent().getIntExtra("is_flat", 0);
        film_name = getIntent().getStringExtra("film_name");

        // Loading starts only after the fields above are set, because the task reads them on its
        // background thread.
        new MyReadPointAsyncTask().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_image1_next:
                // Scrolls so the item just before the first visible one comes into view, clamped
                // at index 0.
                LinearLayoutManager layoutManager = (LinearLayoutManager) rclView.getLayoutManager();
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                Log.e("AAA", "firstPosition: " + firstPosition);
                rclView.smoothScrollToPosition(Math.max(firstPosition - 1, 0));
                break;
            case R.id.iv_image2_next:
                LinearLayoutManager layoutManager2 = (LinearLayoutManager) rclView.getLayoutManager();
                int lastPosition = layoutManager2.findLastVisibleItemPosition();
                Log.e("AAA", "firstPosition: " + lastPosition);
                // Scrolls one item past the last visible one, clamped to the last index of the
                // loaded list.
                rclView.smoothScrollToPosition(Math.min(lastPosition + 1, pltPointGroupListAll.size() - 1));
                break;
            // Edit and Move only switch the mode and labels; neither changes any point.
            case R.id.fl_edit:
                buttonClickType = 0;
                clickChangeTypeView();
                break;
            case R.id.fl_move:
                buttonClickType = 1;
                clickChangeTypeView();
                break;
            // Reset asks for confirmation first, and only position 0, the single confirm button,
            // switches to mode 2 and reloads.
            case R.id.fl_reset:
                new AlertView(getResources().getString(R.string.plt_edit_reset) + "？",
                        null, getResources().getString(R.string.cancle),
                        new String[]{getResources().getString(R.string.b_sure)},
                        null, mContext, null,  new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            buttonClickType = 2;
                            clickChangeTypeView();
                        }
                    }
                }).show();
                break;
            case R.id.fl_reduce:
                // The pressed scale button is highlighted. scalePoint(1) shrinks by 0.01 and
                // scalePoint(2) grows by 0.01.
                flReduce.setBackgroundColor(getResources().getColor(R.color.theme));
                flAdd.setBackgroundColor(getResources().getColor(R.color.color_8c8c8c));
                scalePoint(1);
                break;
            case R.id.fl_add:
                flReduce.setBackgroundColor(getResources().getColor(R.color.color_8c8c8c));
                flAdd.setBackgroundColor(getResources().getColor(R.color.theme));
                scalePoint(2);
                break;
            // Saving runs off the main thread, and the upload starts from the task's onPostExecute
            // once the file exists.
            case R.id.tv_save:
                new MergeSavePointFileAsyncTask().execute();
                break;
            case R.id.iv_back:
                finishActivity();
                break;
            // The arrows pass screen directions: 1 left, 2 up, 3 right, 4 down.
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
        }
    }

    /**
     * 获取真实的按钮点击方向
     *
     * @param direction 1-左 2-上 3-右 4-下
     * @return
     */
    private int getRealDirection(int direction) {
        // Data directions mean: 1 lowers xShift, 2 lowers yShift, 3 raises xShift, 4 raises
        // yShift. fileType 0 swaps each pair of opposites, and fileType 1 keeps left and right but
        // swaps up and down. fileType 3 maps left to 4, up to 3, right to 2 and down to 1. Any
        // other fileType passes the screen direction through unchanged. Example: fileType 0 and
        // the left button (1) give 3, so xShift grows.
        int realDirection = direction;
        if (fileType == 0) {
            switch (direction) {
                case 1:
                    realDirection = 3;
                    break;
                case 2:
                    realDirection = 4;
                    break;
                case 3:
                    realDirection = 1;
                    break;
                case 4:
                    realDirection = 2;
                    break;
            }
        } else if (fileType == 1) {
            switch (direction) {
                case 1:
                    realDirection = 1;
                    break;
                case 2:
                    realDirection = 4;
                    break;
                case 3:
                    realDirection = 3;
                    break;
                case 4:
                    realDirection = 2;
                    break;
            }
        } else if (fileType == 3) {
            switch (direction) {
                case 1:
                    realDirection = 4;
                    break;
                case 2:
                    realDirection = 3;
                    break;
                case 3:
                    realDirection = 2;
                    break;
                case 4:
                    realDirection = 1;
                    break;
            }
        }
        return realDirection;
    }

    /**
     * Applies the mode in buttonClickType: highlights its button, sets the arrow labels and
     * refreshes control visibility. The labels show a fixed 0.1mm step for Edit and are blank for
     * Move, where the dialog asks for the amount.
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
                updateSelectedPointView();
                // Reset reruns MyReadPointAsyncTask, which rebuilds the working list from
                // dataEditJson, editPltPath or downOriginalPath and replaces the adapter's list
                // with a fresh copy.
                new MyReadPointAsyncTask().execute(editPltPath);
                break;
        }
    }

    /**
     * In Edit mode an arrow moves the selection by 0.1 mm at once. In Move mode it opens the value
     * dialog, which hands back the direction it was titled with. In Reset mode the arrows do
     * nothing.
     */
    private void showMoveDialog(int direction) {
        if (buttonClickType == 0) {
            movePoint(direction, null);
        } else if (buttonClickType == 1) {
            // One dialog instance is reused. Its listener and title are set again on every arrow
            // press, so the direction returned on confirm is always the most recent one.
            if (edittextPltMoveDialog == null) {
                edittextPltMoveDialog = new EdittextPltMoveDialog(mContext, com.lensun.lensuncustomizpro.R.style.custom_dialog2);
            }
            if (!edittextPltMoveDialog.isShowing()) {
                edittextPltMoveDialog.show();
            }
            edittextPltMoveDialog.setDialogViewListener(new EdittextPltMoveDialog.DialogViewListener() {
                @Override
                public void onSureClick(int direction, String moveValue) {
                    movePoint(direction, moveValue);
                }
            });
            String direction2;
            switch (direction) {
                case 1:
                // default shares the leftward title, so an out-of-range direction is titled as
                // left.
                default:
                    direction2 = getResources().getString(R.string.plt_edit_leftward);
                    break;
                case 2:
                    direction2 = getResources().getString(R.string.plt_edit_upward);
                    break;
                case 3:
                    direction2 = getResources().getString(R.string.plt_edit_rightward);
                    break;
                case 4:
                    direction2 = getResources().getString(R.string.plt_edit_downward);
                    break;
            }
            String finalDirection = String.format(getString(R.string.plt_edit_move_direction), direction2) + "(mm)";
            edittextPltMoveDialog.setTitleText(finalDirection, direction);
        }
    }

    /**
     * Applies one move of moveValue millimetres to every selected group, or 0.1 when moveValue is
     * null or empty. If a border group is selected, the first one in selection order is checked
     * first. The whole move is refused if either of its shifts would exceed 5 mm in magnitude.
     * Without a border group no range check is made. Example: a border xShift of 4.95 plus 0.1
     * gives 5.05, so nothing moves and the open dialog shows the range message.
     */
    private void movePoint(int direction, String moveValue) {
        float moveValueFloat = 0;
        //将界面上的移动方向转换成数据的实际移动方向
        int realDirection = getRealDirection(direction);
        moveValueFloat = TextUtils.isEmpty(moveValue) ? 0.1f : Float.parseFloat(moveValue);
        // Returns before any change when nothing is selected.
        if (mAdapter.getSelectPositionList().size() <= 0) {
            return;
        }
        List<Integer> selectPositionList = mAdapter.getSelectPositionList();
        // Both shifts start from the border group's current values, so the axis not being moved is
        // still checked at its present value.
        float xShift = 0;
        float yShift = 0;
        boolean finish = false;
        for (Integer position : selectPositionList) {
            PLTPointGroup pltPointGroup = pltEditUtils.getPltPointGroupList().get(position);
            if (pltPointGroup.isBorder) {
                xShift = pltPointGroup.xShift;
                yShift = pltPointGroup.yShift;
                Log.e("AAA", "xShift: " + xShift);
                Log.e("AAA", "moveValue: " + moveValueFloat);
                switch (realDirection) {
                    case 1:
                        xShift = DecimalUtil.scaleMath(pltPointGroup.xShift - moveValueFloat);
                        break;
                    case 2:
                        yShift = DecimalUtil.scaleMath(pltPointGroup.yShift - moveValueFloat);
                        break;
                    case 3:
                        xShift = DecimalUtil.scaleMath(pltPointGroup.xShift + moveValueFloat);
                        break;
                    case 4:
                        yShift = DecimalUtil.scaleMath(pltPointGroup.yShift + moveValueFloat);
                        break;
                }
                finish = true;
                break;
            }
        }
        if (finish) {
            Log.e("AAA", "xShift&&&: " + xShift);
            // Both signs show the same range message; the check only refuses the move and changes
            // nothing.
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
        // Every selected group, border or not, gets the same step. Each new shift goes through
        // DecimalUtil.scaleMath just as in the range check, so the checked and stored values
        // match.
        for (Integer position : selectPositionList) {
            PLTPointGroup pltPointGroup = pltEditUtils.getPltPointGroupList().get(position);
            switch (realDirection) {
                case 3:
                    pltPointGroup.xShift = DecimalUtil.scaleMath(pltPointGroup.xShift + moveValueFloat);
                    break;
                case 1:
                    pltPointGroup.xShift = DecimalUtil.scaleMath(pltPointGroup.xShift - moveValueFloat);
                    break;
                case 4:
                    pltPointGroup.yShift = DecimalUtil.scaleMath(pltPointGroup.yShift + moveValueFloat);
                    break;
                case 2:
                    pltPointGroup.yShift = DecimalUtil.scaleMath(pltPointGroup.yShift - moveValueFloat);
                    break;
            }
        }
        // The toast shows the running total when several groups are selected, otherwise the single
        // group's own shift on the moved axis.
        float setValue = 0;
        switch (realDirection) {
            case 3:
                multipleMoveX = DecimalUtil.scaleMath(multipleMoveX + moveValueFloat);
                if (selectPositionList.size() > 1) setValue = multipleMoveX;
                else {
                    setValue = pltEditUtils.getPltPointGroupList().get(selectPositionList.get(0)).xShift;
                }
                break;
            case 1:
                multipleMoveX = DecimalUtil.scaleMath(multipleMoveX - moveValueFloat);
                if (selectPositionList.size() > 1) setValue = multipleMoveX;
                else {
                    setValue = pltEditUtils.getPltPointGroupList().get(selectPositionList.get(0)).xShift;
                }
                break;
            case 4:
                multipleMoveY = DecimalUtil.scaleMath(multipleMoveY + moveValueFloat);
                if (selectPositionList.size() > 1) setValue = multipleMoveY;
                else {
                    setValue = pltEditUtils.getPltPointGroupList().get(selectPositionList.get(0)).yShift;
                }
                break;
            case 2:
                multipleMoveY = DecimalUtil.scaleMath(multipleMoveY - moveValueFloat);
                if (selectPositionList.size() > 1) setValue = multipleMoveY;
                else {
                    setValue = pltEditUtils.getPltPointGroupList().get(selectPositionList.get(0)).yShift;
                }
                break;
        }
        // The direction word is empty when the shown value is 0, and the toast then shows only the
        // amount.
        String tipsDirection = getTipsDirection(setValue, direction, realDirection);
        String showToastText = "";
        if (TextUtils.isEmpty(tipsDirection)) {
            showToastText = String.format(getString(R.string.plt_edit_move_direction), Math.abs(setValue) + "mm");
        } else {
            showToastText = String.format(getString(R.string.plt_edit_move_direction), tipsDirection) + String.format(getString(R.string.plt_edit_move_value), Math.abs(setValue) + "mm");
        }
        showToast(showToastText);
        // The dialog is dismissed only after a move is applied, so a refused move leaves it open
        // with its range message.
        if (edittextPltMoveDialog != null) edittextPltMoveDialog.dismiss();
        // Point coordinates are recomputed and redrawn only after all the shift fields have
        // changed.
        moveScaleObservable();
    }

    /**
     * Turns the sign of the shown shift into a direction word for the toast: left or right for the
     * horizontal buttons (1, 3), up or down for the vertical ones (2, 4). Whether a positive value
     * reads as the pressed direction or its opposite depends on the pair of screen and data
     * directions. Example: with fileType 0 the left button maps to data 3, and a shift of +0.1
     * reads as leftward. A value of exactly 0 gives an empty string.
     */
    private String getTipsDirection(float setValue, int direction, int realDirection) {
        String tipsDirection = "";
        switch (direction) {
            case 3:
                switch (realDirection) {
                    case 3:
                    case 4:
                        if (setValue != 0) {
                            if (setValue < 0) {
                                tipsDirection = getString(R.string.plt_edit_leftward);
                            } else {
                                tipsDirection = getString(R.string.plt_edit_rightward);
                            }
                        }
                        break;
                    case 1:
                    case 2:
                        if (setValue != 0) {
                            if (setValue < 0) {
                                tipsDirection = getString(R.string.plt_edit_rightward);
                            } else {
                                tipsDirection = getString(R.string.plt_edit_leftward);
                            }
                        }
                        break;
                }
                break;
            case 1:
                switch (realDirection) {
                    case 3:
                    case 4:
                        if (setValue != 0) {
                            if (setValue < 0) {
                                tipsDirection = getString(R.string.plt_edit_rightward);
                            } else {
                                tipsDirection = getString(R.string.plt_edit_leftward);
                            }
                        }
                        break;
                    case 1:
                    case 2:
                        if (setValue != 0) {
                            if (setValue < 0) {
                                tipsDirection = getString(R.string.plt_edit_leftward);
                            } else {
                                tipsDirection = getString(R.string.plt_edit_rightward);
                            }
                        }
                        break;
                }
                break;
            case 4:
                switch (realDirection) {
                    case 3:
                    case 4:
                        if (setValue != 0) {
                            if (setValue < 0) {
                                tipsDirection = getString(R.string.plt_edit_upward);
                            } else {
                                tipsDirection = getString(R.string.plt_edit_downward);
                            }
                        }
                        break;
                    case 1:
                    case 2:
                        if (setValue != 0) {
                            if (setValue < 0) {
                                tipsDirection = getString(R.string.plt_edit_downward);
                            } else {
                                tipsDirection = getString(R.string.plt_edit_upward);
                            }
                        }
                        break;
                }
                break;
            case 2:
                switch (realDirection) {
                    case 3:
                    case 4:
                        if (setValue != 0) {
                            if (setValue < 0) {
                                tipsDirection = getString(R.string.plt_edit_downward);
                            } else {
                                tipsDirection = getString(R.string.plt_edit_upward);
                            }
                        }
                        break;
                    case 1:
                    case 2:
                        if (setValue != 0) {
                            if (setValue < 0) {
                                tipsDirection = getString(R.string.plt_edit_upward);
                            } else {
                                tipsDirection = getString(R.string.plt_edit_downward);
                            }
                        }
                        break;
                }
                break;
        }
        return tipsDirection;
    }

    /**
     * Changes the scale of every selected group by 0.01, down for scaleType 1 and up for 2. If a
     * border group is selected, the first one in selection order is checked: its larger extent
     * times the absolute new scale must not exceed 400, or the whole step is refused with a toast.
     * Example: extents 12000 and 8000 with the scale going to 0.04 give 480, which is refused. A
     * step landing on 0.03 gives 360 and is allowed.
     */
    private void scalePoint(int scaleType) {
        if (mAdapter.getSelectPositionList().size() <= 0) {
            return;
        }
        float originalScale = 0;//缩放的数值
        List<Integer> selectPositionList = mAdapter.getSelectPositionList();
        boolean finish = false;
        float scaleValue = 0;
        for (Integer position : selectPositionList) {
            PLTPointGroup pltPointGroup = pltEditUtils.getPltPointGroupList().get(position);
            if (pltPointGroup.isBorder) {
                switch (scaleType) {
                    case 1:
                        originalScale = DecimalUtil.scaleMath(pltPointGroup.scale - 0.01f);
                        break;
                    case 2:
                        originalScale = DecimalUtil.scaleMath(pltPointGroup.scale + 0.01f);
                        break;
                }
                // Only the larger of the group's x and y extents is bounded.
                float lengthLineMax = Math.max(pltPointGroup.groupMaxXLength, pltPointGroup.groupMaxYLength);
                scaleValue = lengthLineMax * Math.abs(originalScale);
                finish = true;
                break;
            }
        }
        if (finish && scaleValue > 400) {
            if (originalScale < 0) {
                showToast(getResources().getString(R.string.plt_edit_rane));
                return;
            } else if (originalScale > 0) {
                showToast(getResources().getString(R.string.plt_edit_rane));
                return;
            }
        }
        // When only non-border groups are selected there is no limit check, and all of them step
        // together.
        for (Integer position : selectPositionList) {
            PLTPointGroup pltPointGroup = pltEditUtils.getPltPointGroupList().get(position);
            switch (scaleType) {
                case 1:
                    pltPointGroup.scale = DecimalUtil.scaleMath(pltPointGroup.scale - 0.01f);
                    break;
                case 2:
                    pltPointGroup.scale = DecimalUtil.scaleMath(pltPointGroup.scale + 0.01f);
                    break;
            }
        }
        // The value reported is the running total for several groups, or the group's own scale for
        // one. Its sign picks the shrink or enlarge message, and a zero value follows the button
        // that was pressed.
        float setValue = 0;
        String operationType = "";
        switch (scaleType) {
            case 1:
                multipleScale = DecimalUtil.scaleMath(multipleScale - 0.01f);
                if (selectPositionList.size() > 1) setValue = multipleScale;
                else {
                    setValue = pltEditUtils.getPltPointGroupList().get(selectPositionList.get(0)).scale;
                }
                if (setValue == 0) {
                    operationType = "缩小";
                } else if (setValue < 0) {
                    operationType = "缩小";
                } else {
                    operationType = "放大";
                }
                break;
            case 2:
                multipleScale = DecimalUtil.scaleMath(multipleScale + 0.01f);
                if (selectPositionList.size() > 1) setValue = multipleScale;
                else {
                    setValue = pltEditUtils.getPltPointGroupList().get(selectPositionList.get(0)).scale;
                }
                if (setValue == 0) {
                    operationType = "放大";
                } else if (setValue < 0) {
                    operationType = "缩小";
                } else {
                    operationType = "放大";
                }
                break;
        }
        // Both messages show the absolute value, because the choice of message already carries the
        // sign.
        if (operationType.equals("缩小")) {
            showToast(String.format(getResources().getString(R.string.plt_edit_scale_reduce), String.valueOf(Math.abs(setValue))));
        } else if (operationType.equals("放大")) {
            showToast(String.format(getResources().getString(R.string.plt_edit_scale_add), String.valueOf(Math.abs(setValue))));
        }
        if (edittextPltMoveDialog != null) edittextPltMoveDialog.dismiss();
        moveScaleObservable();
    }

    /**
     * Rebuilds a group's points from their original coordinates plus the shift, at 40 point units
     * per millimetre, so repeated moves never compound. Example: originalX 1000 with xShift -0.25
     * gives x = 990, and xShift 0.33 gives 1013 after the cast truncates 1013.2.
     */
    private void movePointPosition(int position) {
        PLTPointGroup pltPointGroup = pltEditUtils.getPltPointGroupList().get(position);
        // The list ends with a closing entry for its first point. That entry is removed here, and
        // afterwards the first point object is appended again so the closing point shares the
        // updated coordinates.
        pltPointGroup.pltPointList.remove(pltPointGroup.pltPointList.size() - 1);
        for (PLTPoint pltPoint : pltPointGroup.pltPointList) {
            pltPoint.x = (int) (pltPoint.originalX + 40f * pltPointGroup.xShift);
            pltPoint.y = (int) (pltPoint.originalY + 40f * pltPointGroup.yShift);
        }
        pltPointGroup.pltPointList.add(pltPointGroup.pltPointList.get(0));
    }

    /**
     * Moves each point of a group along the line from the group's bounding-box centre by the
     * factor 1 + scale. It works on the coordinates movePointPosition just rebuilt, so the scale
     * is applied to unscaled positions each time.
     */
    private void scalePointPosition(int position) {
        PLTPointGroup pltPointGroup = pltEditUtils.getPltPointGroupList().get(position);
        // The closing entry is the same object as the first point. Dropping it keeps it out of the
        // centre calculation and keeps that point from being scaled twice; it is appended again at
        // the end.
        pltPointGroup.pltPointList.remove(pltPointGroup.pltPointList.size() - 1);
        PLTPoint centerPoint = getCenterPoint(pltPointGroup.pltPointList);
        for (PLTPoint pltPoint : pltPointGroup.pltPointList) {
            PLTPoint pltPointEndNew = getEndPoint(centerPoint, pltPoint, pltPointGroup.scale);
            pltPoint.x = pltPointEndNew.x;
            pltPoint.y = pltPointEndNew.y;
        }
        pltPointGroup.pltPointList.add(pltPointGroup.pltPointList.get(0));
    }

    /**
     * Returns the centre of the points' bounding box, not their average. The -1 values mark that
     * no point has been seen yet, so an empty list returns (-1, -1). Example: x from 10 to 31
     * gives xLength 21 and centerX = (int)(10 + 10.5) = 20.
     */
    private PLTPoint getCenterPoint(List<PLTPoint> pltPoints) {
        int xMin = -1;
        int yMin = -1;
        int xMax = -1;
        int yMax = -1;
        for (PLTPoint pltPoint : pltPoints) {
            int x = pltPoint.x;
            int y = pltPoint.y;
            if (xMin == -1 && xMax == -1 && yMin == -1 && yMax == -1) {
                xMin = x;
                xMax = x;
                yMin = y;
                yMax = y;
            } else {
                xMin = Math.min(x, xMin);
                yMin = Math.min(y, yMin);
                xMax = Math.max(x, xMax);
                yMax = Math.max(y, yMax);
            }
        }
        int xLength = xMax - xMin;
        int yLength = yMax - yMin;

        int centerX = (int) (xMin + xLength / 2f);
        int centerY = (int) (yMin + yLength / 2f);
        return new PLTPoint(centerX, centerY);
    }


    /**
     * 【求直线上某个点距离为L】
     */
    public PLTPoint getEndPoint(PLTPoint centerPoint, PLTPoint currentPoint, float scale) {
        // Keeps the direction from centerPoint, using signed cos and sin, and sets the new
        // distance to lineLength1 times (1 + scale). Example: dx 30 and dy 40 give a distance of
        // 50, which scale 0.1 turns into 55, so the point lands at the centre plus (33, 44).
        // Results are truncated to int. A point at the centre comes back unchanged as a new
        // object.
        double xLength = Math.abs(currentPoint.x - centerPoint.x);
        double yLength = Math.abs(currentPoint.y - centerPoint.y);
        double lineLength1 = Math.sqrt(xLength * xLength + yLength * yLength);
        if (lineLength1 == 0) return new PLTPoint(currentPoint.x, currentPoint.y);
        double cos = (currentPoint.x - centerPoint.x) / lineLength1;
        double sin = (currentPoint.y - centerPoint.y) / lineLength1;
        double lineLength2 = lineLength1 + scale * lineLength1;
        return new PLTPoint((int) (centerPoint.x + cos * lineLength2), (int) (centerPoint.y + lineLength2 * sin));
    }


    /**
     * Every selected move runs before any scale, because scalePointPosition works from the
     * coordinates that movePointPosition rebuilds from the originals. Unselected groups keep their
     * last computed points. The method always returns true.
     */
    private boolean moveScale() {
        for (Integer position : mAdapter.getSelectPositionList()) {
            movePointPosition(position);
        }
        for (Integer position : mAdapter.getSelectPositionList()) {
            scalePointPosition(position);
        }
        return true;
    }


    /**
     * The group points are changed in the caller's (main) thread and the view is refreshed on
     * the main thread.
     * Errors are dropped, and no disposable is kept.
     */
    private void moveScaleObservable() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                boolean moveScale = moveScale();
                emitter.onNext(moveScale);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean success) {
                // Redraws with the current selection once the selected groups' points have been
                // rebuilt.
                if (success) {
                    pltDraw.setIndex(fileType, mAdapter.getSelectPositionList());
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
     * Sets up or refreshes the horizontal group list after each load. The adapter is created only
     * once, over pltPointGroupListAll; later loads reuse it and only notify, since onPostExecute
     * refills that same list. While the list is empty nothing is set up, so the adapter stays null
     * until a load yields at least one group.
     */
    private void initPltListAdapter() {
        // Called before the empty check so the controls of an existing adapter are refreshed even
        // when the new load is empty.
        updateSelectedPointView();
        if (pltPointGroupListAll.size() <= 0) return;

        if (mAdapter == null) {
            mAdapter = new PltEditListAdapter(mContext, R.layout.item_plt_edit_list, pltPointGroupListAll, fileType);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rclView.setLayoutManager(layoutManager);
            RecyclerView.ItemAnimator animator = rclView.getItemAnimator();
            // A zero change duration stops the selection highlight from cross-fading when
            // notifyItemChanged runs on each tap.
            animator.setChangeDuration(0);
            rclView.setAdapter(mAdapter);
            // In landscape, the scroll arrows are updated whenever scrolling settles.
            if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                rclView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            updateRecycleStatues();
                        }
                    }
                });
            }
        } else {
            mAdapter.notifyDataSetChanged();
        }

        // The click listener is set again on every load. Each tap toggles that group's isChecked
        // and redraws the highlight. It also resets the running move and scale totals, so the next
        // toast counts from zero for the new selection.
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                multipleMoveX = 0;
                multipleMoveY = 0;
                multipleScale = 0;
                pltPointGroupListAll.get(position).isChecked = !pltPointGroupListAll.get(position).isChecked;
                mAdapter.notifyItemChanged(position);
                if (pltDraw != null) {
                    pltDraw.setIndex(fileType, mAdapter.getSelectPositionList());
                }
                updateSelectedPointView();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The drawing view gets the working group list that move and scale edit, not the adapter's
        // copy, together with the current selection.
        pltDraw.setIndex(fileType, pltEditUtils.getPltPointGroupList(), mAdapter.getSelectPositionList());
        if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // The 100 ms delay lets the list lay out its items before the visible positions are
            // read from the layout manager.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateRecycleStatues();
                }
            }, 100);
        }
    }

    /**
     * Hides the back arrow while the first item is visible and the forward arrow while the last
     * item is visible.
     */
    private void updateRecycleStatues() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rclView.getLayoutManager();
        int firstPosition2 = layoutManager.findFirstVisibleItemPosition();
        int lastPosition2 = layoutManager.findLastVisibleItemPosition();
        if (firstPosition2 == 0) {
            ivImage1Next.setVisibility(View.GONE);
        } else {
            ivImage1Next.setVisibility(View.VISIBLE);
        }
        if (lastPosition2 == pltPointGroupListAll.size() - 1) {
            ivImage2Next.setVisibility(View.GONE);
        } else {
            ivImage2Next.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The arrows and the scale controls show only while at least one group is selected and the
     * mode is Edit or Move. INVISIBLE keeps their space, so the layout does not shift. Before an
     * adapter exists nothing is changed.
     */
    public void updateSelectedPointView() {
        if (mAdapter != null) {
            if (mAdapter.getSelectPositionList().size() > 0 && (buttonClickType == 0 || buttonClickType == 1)) {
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
    }

    /**
     * Copies an object through a Java serialization round trip, so the copy shares no mutable
     * state with the original. Everything reachable from the object must be Serializable. Any
     * failure is printed and null is returned.
     */
    public static <T extends Serializable> T customerClone(T oldObj) {
        T cloneObj = null;
        try {
            //写入字节流
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream obs = new ObjectOutputStream(out);
            obs.writeObject(oldObj);
            obs.close();
            //从字节流读出新对象
            ByteArrayInputStream ios = new ByteArrayInputStream(out.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(ios);
            //返回生成的新对象
            cloneObj = (T) ois.readObject();
            ois.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloneObj;
    }

    //深度拷贝
    public static <E> List<E> deepCopy(List<E> src) {
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            return (List<E>) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Reused label for in-layout messages, created on first use.
     */
    TextView textViewToast;

    /**
     * Shows tipMsg inside flToastLayout for 2 seconds. The fade and scale-in animation plays only
     * when no message is showing; otherwise only the text is swapped. Each call removes the
     * pending hide message and posts a new one, so the 2 seconds count from the latest message.
     */
    private void showToast(String tipMsg) {
        if (textViewToast == null) {
            textViewToast = createTextView(mContext, new ToastBlackStyle(mContext));
        }
        textViewToast.setText(tipMsg);
        if (flToastLayout.getChildCount() == 0) {
            flToastLayout.removeAllViews();
            flToastLayout.addView(textViewToast);
            AnimationSet set = new AnimationSet(false);
            AlphaAnimation alpha = new AlphaAnimation(0.5f, 1.0f);
            alpha.setDuration(200);
            set.addAnimation(alpha);
            ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(100);
            set.addAnimation(scale);
            textViewToast.startAnimation(set);
        }
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * Removing the label lets the next showToast add it back and replay the entry animation.
     */
    private void hideToast() {
        flToastLayout.removeAllViews();
    }

    /**
     * Created with the main thread's looper as the activity is built. Message 0 hides the toast,
     * and initPltListAdapter also posts its delayed arrow update here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                hideToast();
            }
        }
    };

    /**
     * Builds the message label from the style's colours, text size, padding, corner radius and
     * elevation. The text size is taken as raw pixels, and the line limit is applied only when the
     * style gives a positive value.
     */
    private static TextView createTextView(Context context, IToastStyle style) {
        TextView textView = new TextView(context);
        textView.setId(android.R.id.message);
        textView.setTextColor(style.getTextColor());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
        textView.setPaddingRelative(style.getPaddingStart(), style.getPaddingTop(),
                style.getPaddingEnd(), style.getPaddingBottom());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending hide message and the delayed arrow update, so neither touches views
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void httpUpdatePlt(File file) {
        // Uploads the saved file as draw_img, together with the stored user id and draw_id. A
        // baseJson of exactly "1" counts as success; any other reply shows the failure toast and
        // keeps the screen open, so saving can be tried again.
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/draw_edit", Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));
        mRequest.add("draw_id", draw_id);
        mRequest.add("draw_img", new FileBinary(file));

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<EmptyBean>(PltEditActivity.this, true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean data, String baseJson) {
                if (TextUtils.equals("1", baseJson)) {
                    EventBus.getDefault().post(new Event<>(EventCode.EVENT_EDITPLT_ADD, draw_id));

                    ToastUtil.showToast(mContext, getResources().getString(R.string.b_save) + " " + getResources().getString(R.string.success));

                    Intent intent = new Intent();
                    // On success the activity finishes with result code 200, returning the working
                    // groups as JSON and the file path under the same extra names that initData
                    // reads. The JSON carries each group's shifts, scale and extents.
                    intent.putExtra("dataEditJson", new Gson().toJson(pltEditUtils.getPltPointGroupList()));
                    intent.putExtra("editPltPath", file.getAbsolutePath());
                    setResult(200, intent);
                    finish();
                } else {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.fail));
                }
            }
        }, true, true);
    }

    /**
     * 读取点数据，Super Nano 且 is_flat 为 1 时先对文件做镜像处理
     */
    public class MyReadPointAsyncTask extends AsyncTask<String, Void, List<PLTPointGroup>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work. Keeping an existing instance
            // means a reset reuses the same working-list holder.
            if (pltEditUtils == null) pltEditUtils = new PltEditUtils();
        }

        @Override
        protected List<PLTPointGroup> doInBackground(String... voids) {
            // Mirroring applies only when film_name contains the checked name and is_flat is 1.
            boolean isSuperNano = false;
            if (film_name != null && film_name.contains("Super Nano")) {
                if (is_flat == 1) {
                    isSuperNano = true;
                }
            }
            // Mirroring runs once per screen. The path field is replaced with the returned path,
            // so later reloads and resets read the mirrored file. editPltPath is mirrored when it
            // exists, otherwise downOriginalPath.
            if (isSuperNano && !isMirrorHandled) {
                isMirrorHandled = true;
                HandleMirrorFileUtil mHandleMirrorFileUtil = new HandleMirrorFileUtil();
                if (!TextUtils.isEmpty(editPltPath) && new File(editPltPath).exists()) {
                    editPltPath = mHandleMirrorFileUtil.handleResult(editPltPath, false, false, false, false, "", false, false, false, false, "", isSuperNano, null);
                } else if (!TextUtils.isEmpty(downOriginalPath) && new File(downOriginalPath).exists()) {
                    downOriginalPath = mHandleMirrorFileUtil.handleResult(downOriginalPath, false, false, false, false, "", false, false, false, false, "", isSuperNano, null);
                }
            }
            // Sources are tried in order: the saved JSON, then an existing editPltPath, then an
            // existing downOriginalPath. null is returned when none of them applies.
            if (!TextUtils.isEmpty(dataEditJson)) {
                pltEditUtils.resetPltPoint(editPltPath);
                List<PLTPointGroup> listNew = new Gson().fromJson(dataEditJson, new TypeToken<ArrayList<PLTPointGroup>>() {
                }.getType());
                // Saved values are matched to parsed groups by index. A parsed group with no match
                // keeps its own values, and when the JSON repeats an index the last entry wins.
                for (PLTPointGroup pltPointGroup : pltEditUtils.getPltPointGroupList()) {
                    for (PLTPointGroup pltPointGroupNew : listNew) {
                        if (pltPointGroup.index == pltPointGroupNew.index) {
                            pltPointGroup.groupMinX = pltPointGroupNew.groupMinX;
                            pltPointGroup.groupMinY = pltPointGroupNew.groupMinY;
                            pltPointGroup.groupMaxXLength = pltPointGroupNew.groupMaxXLength;
                            pltPointGroup.groupMaxYLength = pltPointGroupNew.groupMaxYLength;
                            pltPointGroup.maxXLength = pltPointGroupNew.maxXLength;
                            pltPointGroup.maxYLength = pltPointGroupNew.maxYLength;
                            pltPointGroup.xShift = pltPointGroupNew.xShift;
                            pltPointGroup.yShift = pltPointGroupNew.yShift;
                            pltPointGroup.scale = pltPointGroupNew.scale;
                        }
                    }
                }
                pltEditUtils.setPltPointGroupList(pltEditUtils.getPltPointGroupList());
                // The adapter gets a deep copy, while pltEditUtils keeps the group objects that
                // move and scale edit.
                return deepCopy(pltEditUtils.getPltPointGroupList());
            } else if (!TextUtils.isEmpty(editPltPath) && new File(editPltPath).exists()) {
                return deepCopy(pltEditUtils.resetPltPoint(editPltPath));
            } else if (!TextUtils.isEmpty(downOriginalPath) && new File(downOriginalPath).exists()) {
                return deepCopy(pltEditUtils.resetPltPoint(downOriginalPath));
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<PLTPointGroup> pltPointGroupList) {
            super.onPostExecute(pltPointGroupList);

            // Runs on the main thread. The list is refilled in place because the adapter holds
            // this same object, and a null result leaves it empty.
            pltPointGroupListAll.clear();
            if (pltPointGroupList != null) {
                pltPointGroupListAll.addAll(pltPointGroupList);
            }

            initPltListAdapter();
        }
    }


    /**
     * 保存编辑后的点并上传，Super Nano 且 is_flat 为 1 时先对文件做镜像处理
     */
    public class MergeSavePointFileAsyncTask extends AsyncTask<Void, Void, File> {

        @Override
        protected File doInBackground(Void... voids) {
            // The output of saveEditPoint is written under service_path. onPostExecute treats a
            // null or missing result as failure.
            return pltEditUtils.saveToFile(service_path, pltEditUtils.saveEditPoint());
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            if (file != null && file.exists()) {
                boolean isSuperNano = false;
                if (film_name != null && film_name.contains("Super Nano")) {
                    if (is_flat == 1) {
                        isSuperNano = true;
                    }
                }
                File editFile;
                // The saved file is mirrored again before upload under the same film_name and
                // is_flat condition used at load. This step runs on the main thread, and the
                // upload uses the returned path.
                if (isSuperNano) {
                    HandleMirrorFileUtil mHandleMirrorFileUtil = new HandleMirrorFileUtil();
                    String newPath = mHandleMirrorFileUtil.handleResult(file.getAbsolutePath(), false, false, false, false, "", false, false, false, false, "", isSuperNano, null);
                    editFile = new File(newPath);
                } else {
                    editFile = file;
                }
                httpUpdatePlt(editFile);
            } else {
                ToastUtil.showToast(mContext, getResources().getString(R.string.fail));
            }
        }
    }

}
