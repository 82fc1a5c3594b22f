/*
 * Update prompt that shows a version string and, on tapping update, picks a route. When
 * Consts.isSerial is set it switches to an in-dialog download progress view. When upgrade_setting
 * is 1 it opens the given url through an ACTION_VIEW intent. Otherwise it opens the app's Play
 * Store page. A caller then feeds download progress through setProgress(), which shows megabytes
 * and a whole-number percent. When isUpdate is 1, the dismiss icon clears the activity stack and
 * exits the process instead of closing the dialog.
 */
package com.selnolin.lensuncustomizpro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensunc.base.ActivityStack;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;

import java.text.NumberFormat;

public class UpdateDialog extends Dialog{
	private TextView tvVersion;
	private TextView tvUpdate;
	private LinearLayout llProgressLayout;
	private ProgressBar progressBar;
	private TextView progressPercent;
	private TextView progressNumber;
	private NumberFormat mProgressPercentFormat;
	private String mProgressNumberFormat;
	private ImageView ivDismiss;
	private Activity activity;
	private String url;
	private String version;
	private int isUpdate;
	private int upgrade_setting;

	public float dProgress;
	public float dMax;
	/**
	 * Bytes per megabyte (1024 × 1024), used to turn raw byte counts into the M figures shown.
	 */
	float valueDouble = 1024 * 1024;
	public float percent;

	public UpdateDialog(Context context, int theme, int isUpdate, String url, String version, int upgrade_setting) {
		super(context, theme);
		activity = (Activity) context;
		this.isUpdate = isUpdate;
		this.url = url;
		this.version = version;
		this.upgrade_setting = upgrade_setting;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update);
		
        initView();
	}

	private void initView() {
		tvVersion = (TextView) findViewById(R.id.tv_version);
		tvUpdate = (TextView) findViewById(R.id.tv_update);
		llProgressLayout = (LinearLayout) findViewById(R.id.ll_progress_layout);
		progressBar = (ProgressBar) findViewById(R.id.progress_layout);
		progressPercent = (TextView) findViewById(R.id.progress_percent);
		progressNumber = (TextView) findViewById(R.id.progress_number);
		ivDismiss = (ImageView) findViewById(R.id.iv_dismiss);

		tvVersion.setText(version);
		// When isUpdate is 1 the icon keeps whatever visibility the layout gives it.
		if (isUpdate != 1) ivDismiss.setVisibility(View.VISIBLE);
		// True when Consts.isSerial is set or upgrade_setting is 1. For example, isSerial false
		// with upgrade_setting 0 gives false and takes the Play Store path.
		final boolean isLocalUpdate = !Consts.isSerial && upgrade_setting != 1 ? false : true;

		tvUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(isLocalUpdate){
					if(Consts.isSerial){
						downFaceFiles(url);
					}else{
						launchAppBrowser(url);
					}
				}else{
					launchAppGoogle();
				}
			}
		});

		ivDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(isUpdate==1){
					ActivityStack.getScreenManager().popAllActivitys();
					System.exit(0);
				}else{
					dismiss();
				}
			}
		});

		//进度和百分比
		mProgressNumberFormat = "%1.2fM/%2.2fM";
		mProgressPercentFormat = NumberFormat.getPercentInstance();
		mProgressPercentFormat.setMaximumFractionDigits(0);
	}
	
	private void launchAppBrowser(String url) {
		try {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			activity.startActivity(intent);
			dismiss();
		} catch (Exception e) {
			downFaceFiles(url);
		}
	}

	public void launchAppGoogle() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The store link is built from this app's own package name.
		intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
		activity.startActivity(intent);
	}

	private void fullScreenImmersive(View view) {
		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		view.setSystemUiVisibility(uiOptions);
	}

	@Override
	public void show() {
		if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;
		if (Consts.SCREENORIENTATIONI == 0) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			super.show();
			fullScreenImmersive(getWindow().getDecorView());
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		} else {
			super.show();
		}
	}

	private void downFaceFiles(String res) {

		// An empty or null url only shows a toast and leaves the update button in place.
		if (TextUtils.isEmpty(res)) {
			ToastUtil.showToast(activity, activity.getResources().getString(R.string.no_file));
			return;
		}

		tvUpdate.setVisibility(View.INVISIBLE);
		llProgressLayout.setVisibility(View.VISIBLE);

		// Counters and labels are reset, so figures from a previous run stay hidden until the
		// first setProgress().
		dProgress = 0;
		dMax = 0;
		percent = 0;
		progressBar.setProgress(0);
		progressNumber.setText("");
		progressPercent.setText("");
	}

	/**
	 * Takes byte counts: now 5242880 and max 10485760 show 5.00M/10.00M and 50%. The views exist
	 * only after onCreate, so this must follow the first show().
	 */
	public void setProgress(int now, int max) {
		progressBar.setMax(max);
		progressBar.setProgress(now);
		dProgress = now/valueDouble;
		dMax = max/valueDouble;
		if (mProgressNumberFormat != null) {
			String format = mProgressNumberFormat;
			progressNumber.setText(String.format(format, dProgress, dMax));
		} else {
			progressNumber.setText("");
		}
		if (mProgressPercentFormat != null) {
			// This is float division, so a max of 0 yields NaN or Infinity rather than an
			// exception.
			percent = (float) now * 1.0f / (float) max;
			progressPercent.setText(mProgressPercentFormat.format(percent));
		} else {
			progressPercent.setText("");
        }
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
