/*
 * Binds a layout whose RelativeLayout root contains four LinearLayout containers, four AutofitText
 * labels and four plain TextViews, and exposes each of them as a final field. inflate produces the
 * root, and bind looks up the twelve children by id in a fixed order, building the binding only
 * when every one is found. The root doubles as llBottom. AutofitText is this app's own view class,
 * so each of those four ids must hold that exact type or the casts in bind fail.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.views.AutofitText;

/**
 * A view binding class for the layout/layout_order.xml file.
 */
public final class LayoutOrderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Same object as rootView; bind assigns the root here rather than looking it up.
     */
    @NonNull
    public final RelativeLayout llBottom;

    /**
     * Each of the four groups (all, complete, leave comment, pick up) has a container, an
     * AutofitText label and a TextView ending in Num. The names pair them, but bind checks only
     * that each id exists, not how the views nest.
     */
    @NonNull
    public final LinearLayout llOrderAll;

    @NonNull
    public final LinearLayout llOrderComplete;

    @NonNull
    public final LinearLayout llOrderLeaveComment;

    @NonNull
    public final LinearLayout llOrderPickUp;

    /**
     * Declared as AutofitText rather than TextView: bind casts the found view to that subclass, so
     * a plain TextView at this id would throw ClassCastException instead of the missing-view
     * exception.
     */
    @NonNull
    public final AutofitText tvOrderAll;

    @NonNull
    public final TextView tvOrderAllNum;

    @NonNull
    public final AutofitText tvOrderComplete;

    @NonNull
    public final TextView tvOrderCompleteNum;

    @NonNull
    public final AutofitText tvOrderLeaveComment;

    @NonNull
    public final TextView tvOrderLeaveCommentNum;

    @NonNull
    public final AutofitText tvOrderPickUp;

    @NonNull
    public final TextView tvOrderPickUpNum;

    /**
     * Parameters arrive in the same order bind passes them. Several share a type (four
     * LinearLayout, four AutofitText, four TextView), so a swapped argument would compile and bind
     * the wrong view.
     */
    private LayoutOrderBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout llBottom, @NonNull LinearLayout llOrderAll,
            @NonNull LinearLayout llOrderComplete, @NonNull LinearLayout llOrderLeaveComment,
            @NonNull LinearLayout llOrderPickUp, @NonNull AutofitText tvOrderAll,
            @NonNull TextView tvOrderAllNum, @NonNull AutofitText tvOrderComplete,
            @NonNull TextView tvOrderCompleteNum, @NonNull AutofitText tvOrderLeaveComment,
            @NonNull TextView tvOrderLeaveCommentNum, @NonNull AutofitText tvOrderPickUp,
            @NonNull TextView tvOrderPickUpNum) {
        this.rootView = rootView;
        this.llBottom = llBottom;
        this.llOrderAll = llOrderAll;
        this.llOrderComplete = llOrderComplete;
        this.llOrderLeaveComment = llOrderLeaveComment;
        this.llOrderPickUp = llOrderPickUp;
        this.tvOrderAll = tvOrderAll;
        this.tvOrderAllNum = tvOrderAllNum;
        this.tvOrderComplete = tvOrderComplete;
        this.tvOrderCompleteNum = tvOrderCompleteNum;
        this.tvOrderLeaveComment = tvOrderLeaveComment;
        this.tvOrderLeaveCommentNum = tvOrderLeaveCommentNum;
        this.tvOrderPickUp = tvOrderPickUp;
        this.tvOrderPickUpNum = tvOrderPickUpNum;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false so the returned view is this layout's root; when
        // attachToParent is true it is added to parent here, which must then be non-null.
        View root = inflater.inflate(R.layout.layout_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutOrderBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup below assigns id first and breaks on null, so the exception reports the
        // first absent id in lookup order: containers first, then the label and Num pairs. With
        // ll_order_pick_up absent, the three earlier containers are found, id is
        // R.id.ll_order_pick_up at the break, and no text view is looked up.
        missingId: {
            // The root cast needs no id and cannot break; only a root that is not a RelativeLayout
            // fails here, with ClassCastException.
            RelativeLayout llBottom = (RelativeLayout) rootView;

            id = R.id.ll_order_all;
            LinearLayout llOrderAll = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llOrderAll == null) {
                break missingId;
            }

            id = R.id.ll_order_complete;
            LinearLayout llOrderComplete =
                    (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llOrderComplete == null) {
                break missingId;
            }

            id = R.id.ll_order_leave_comment;
            LinearLayout llOrderLeaveComment =
                    (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llOrderLeaveComment == null) {
                break missingId;
            }

            id = R.id.ll_order_pick_up;
            LinearLayout llOrderPickUp = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llOrderPickUp == null) {
                break missingId;
            }

            id = R.id.tv_order_all;
            AutofitText tvOrderAll = (AutofitText) ViewBindings.findChildViewById(rootView, id);
            if (tvOrderAll == null) {
                break missingId;
            }

            id = R.id.tv_order_all_num;
            TextView tvOrderAllNum = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOrderAllNum == null) {
                break missingId;
            }

            id = R.id.tv_order_complete;
            AutofitText tvOrderComplete = (AutofitText) ViewBindings.findChildViewById(rootView, id);
            if (tvOrderComplete == null) {
                break missingId;
            }

            id = R.id.tv_order_complete_num;
            TextView tvOrderCompleteNum = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOrderCompleteNum == null) {
                break missingId;
            }

            id = R.id.tv_order_leave_comment;
            AutofitText tvOrderLeaveComment =
                    (AutofitText) ViewBindings.findChildViewById(rootView, id);
            if (tvOrderLeaveComment == null) {
                break missingId;
            }

            id = R.id.tv_order_leave_comment_num;
            TextView tvOrderLeaveCommentNum =
                    (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOrderLeaveCommentNum == null) {
                break missingId;
            }

            id = R.id.tv_order_pick_up;
            AutofitText tvOrderPickUp = (AutofitText) ViewBindings.findChildViewById(rootView, id);
            if (tvOrderPickUp == null) {
                break missingId;
            }

            id = R.id.tv_order_pick_up_num;
            TextView tvOrderPickUpNum = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOrderPickUpNum == null) {
                break missingId;
            }

            return new LayoutOrderBinding((RelativeLayout) rootView, llBottom, llOrderAll,
                    llOrderComplete, llOrderLeaveComment, llOrderPickUp, tvOrderAll, tvOrderAllNum,
                    tvOrderComplete, tvOrderCompleteNum, tvOrderLeaveComment,
                    tvOrderLeaveCommentNum, tvOrderPickUp, tvOrderPickUpNum);
        }
        // Reached only by a break; turns the numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
