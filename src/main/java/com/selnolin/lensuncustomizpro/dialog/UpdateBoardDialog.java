/*
 * Centered update prompt, 80% of the screen width, with a version string, an update button, a
 * dismiss icon and an optional spinning progress overlay. Both buttons report to the
 * OnViewClickListener set by the caller. After that, the dismiss icon either closes the dialog or
 * finishes the host activity, depending on isUpdate. show(), showProgress() and hideProgress()
 * return early once the host activity is finishing or destroyed. Views are looked up in onCreate,
 * which runs on the first show(), so the progress methods must be called after that.
 */
package com.selnolin.lensuncustomizpro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.common.Consts;

public class UpdateBoardDialog extends Dialog{
	private TextView tvVersion;
	private TextView tvUpdate;
	private FrameLayout flProgressLayout;
	private ImageView ivProgress;
	private TextView tvProgressMessage;
	private ImageView ivDismiss;
	private Animation rotateAnimation;
	private Activity activity;
	private String url;
	private String version;
	/**
	 * With 0 the dismiss icon closes only this dialog, and with 1 it finishes the host activity.
	 * Any other value notifies the listener and leaves the dialog open.
	 */
	private int isUpdate;
	public OnViewClickListener onViewClickListener;

	public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
		this.onViewClickListener = onViewClickListener;
	}

	public UpdateBoardDialog(Context context, int theme, int isUpdate, String url, String version) {
		super(context, theme);
		// The context must be an Activity, or this cast throws ClassCastException. It is kept to
		// measure the screen and to finish it on dismiss.
		activity = (Activity) context;
		this.isUpdate = isUpdate;
		this.url = url;
		this.version = version;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update_board);
		
		// 设置window属性
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// For example, a 1080 px wide screen gives a window 864 px wide.
		params.width = (int) (ScreenUtils.getScreenWidth(activity)*0.8f);// 宽度为屏幕宽度的80%
		params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
		getWindow().setGravity(Gravity.CENTER);
		getWindow().setAttributes(params);
		// The window background is transparent, so only what the inflated layout draws itself is
		// visible.
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		
		initView();
	}

	private void initView() {
		tvVersion = (TextView) findViewById(R.id.tv_version);
		tvUpdate = (TextView) findViewById(R.id.tv_update);
		flProgressLayout = (FrameLayout) findViewById(R.id.fl_progress_layout);
		ivProgress = (ImageView) findViewById(R.id.iv_progress);
		tvProgressMessage = (TextView) findViewById(R.id.tv_progress_message);
		ivDismiss = (ImageView) findViewById(R.id.iv_dismiss);

		tvVersion.setText(version);

		tvUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(onViewClickListener!=null){
					onViewClickListener.sureClick();
				}
			}
		});

		ivDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(onViewClickListener!=null){
					onViewClickListener.cancleClick();
				}
				if(isUpdate==0){
					dismiss();
				}else if(isUpdate==1){
					activity.finish();
				}
			}
		});
	}

	private void fullScreenImmersive(View view) {
		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		view.setSystemUiVisibility(uiOptions);
	}

	@Override
	public void show() {
		if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;
		// In this mode the window is shown while not focusable, the immersive flags go on its
		// decor view, and only then is focus allowed, so showing the dialog does not bring the
		// system bars back.
		if (Consts.SCREENORIENTATIONI == 0) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			super.show();
			fullScreenImmersive(getWindow().getDecorView());
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		} else {
			super.show();
		}
	}

	public void showProgress(String content) {
		 if (activity == null || activity.isDestroyed() || activity.isFinishing())return;
		flProgressLayout.setVisibility(View.VISIBLE);
		tvProgressMessage.setText(content);
		if (ivProgress != null) {
			// The animation is loaded and given a linear interpolator once, then reused by every
			// later call.
			if (rotateAnimation == null) {
				rotateAnimation = AnimationUtils.loadAnimation(getContext(),
						R.anim.spinner);
				LinearInterpolator lin = new LinearInterpolator();
				rotateAnimation.setInterpolator(lin);
				ivProgress.setAnimation(rotateAnimation);
			}
			ivProgress.startAnimation(rotateAnimation);
		}
		// Tapping the overlay hides it again through hideProgress().
		flProgressLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideProgress();
			}
		});

	}

	/**
	 * The animation is cancelled before it is cleared, so the rotation stops and is detached from
	 * the view. The cached animation is kept for the next showProgress().
	 */
	public void hideProgress() {
		if (activity == null || activity.isDestroyed() || activity.isFinishing())return;
		flProgressLayout.setVisibility(View.GONE);
		if (ivProgress != null) {
			if (rotateAnimation != null)
				rotateAnimation.cancel();
			ivProgress.clearAnimation();
		}
	}

	public interface OnViewClickListener {
		void sureClick();
		void cancleClick();
	}
}
