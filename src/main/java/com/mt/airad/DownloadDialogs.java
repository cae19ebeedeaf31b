/*
 * Builds the dialog shown after a download finishes and launches viewers for files saved under
 * /download. The four show methods differ only in title, main-button label and main-button
 * listener, and all of them go through showDialog. openFile chooses an intent from the file's MIME
 * type, and buildViewIntent serves the wallpaper action. One lazily created instance is shared
 * through getInstance.
 */
package com.mt.airad;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

final class DownloadDialogs {
	private static DownloadDialogs instance;

	private DownloadDialogs() {
	}

	static Intent buildViewIntent(Uri path, String defaultMime) {
		String mtype = defaultMime;
		if (path.getScheme().equals("file")) {
			int dot = path.getPath().lastIndexOf('.');
			if (dot != -1) {
				mtype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
						path.getPath().substring(dot + 1).toLowerCase());
			}
		}
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		intent.setDataAndType(path, mtype);
		intent.putExtra("mimeType", mtype);
		return intent;
	}

	protected static DownloadDialogs getInstance() {
		if (instance == null) {
			instance = new DownloadDialogs();
		}
		return instance;
	}

	/**
	 * Builds the layout top to bottom: title, divider, a tappable label with the save location, an
	 * optional preview, a divider, then the main and back buttons. The casts require context to be
	 * an Activity.
	 */
	private void showDialog(final Context context, String filename, String title, final String button,
							final View.OnClickListener listener) {
		// Shows nothing when the download gave no file name or the Activity is closing.
		if (filename == null || filename.equals("") || ((Activity) context).isFinishing()) {
			return;
		}
		// Created first so the button listeners can hold it; it is shown only after the layout is
		// built.
		final AlertDialog alert = new AlertDialog.Builder(context).create();
		LinearLayout lyt = new LinearLayout(context);
		lyt.setOrientation(LinearLayout.VERTICAL);
		// Shared by the name label and the preview, so tapping either opens the file without
		// closing the dialog.
		OpenFileClickListener open = new OpenFileClickListener(this,
				context, filename);

		TextView tTitle = new TextView(context);
		tTitle.setText(title);
		tTitle.setPadding(0, 0, 0, 20);
		tTitle.setTextSize(18.0F);
		tTitle.setTextColor(Color.argb(255, 22, 22, 22));

		tTitle.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
		lyt.addView(tTitle, params);

		ImageView topDivider = new ImageView(context);
		topDivider.setImageDrawable(DrawableFactory.createImageDrawable(0, -1, 20));

		params = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
		lyt.addView(topDivider, params);

		TextView tName = new TextView(context);
		tName.setText("文件保存在SD卡 /download/" + filename);
		tName.setPadding(0, 20, 0, 20);
		tName.setTextSize(14.0F);
		tName.setTextColor(Color.argb(255, 55, 55, 55));
		tName.setOnClickListener(open);

		params = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
		lyt.addView(tName, params);

		// decodeFile returns null for a missing or non-image file, so such downloads get no
		// preview.
		Bitmap preview = BitmapFactory.decodeFile(
				Environment.getExternalStorageDirectory()
						+ "/download/" + filename);
		if (preview != null) {
			ImageView previewView = new ImageView(context);
			previewView.setClickable(true);
			previewView.setOnClickListener(open);
			previewView.setImageBitmap(preview);
			previewView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			previewView.setPadding(0, 20, 0, 20);
			int height = ((Activity) context).getWindowManager().getDefaultDisplay()
					.getHeight();
			// The preview is limited to a third of the display height, e.g. 640 px on a 1920 px
			// display.
			params = new LinearLayout.LayoutParams(WRAP_CONTENT, height / 3);
			lyt.addView(previewView, params);
		}

		ImageView bottomDivider = new ImageView(context);
		bottomDivider.setImageDrawable(DrawableFactory.createImageDrawable(0, -1, 20));

		params = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
		lyt.addView(bottomDivider, params);

		TouchFeedback tf = new TouchFeedback(this);

		LinearLayout buttonRow = new LinearLayout(context);
		buttonRow.setPadding(0, 20, 0, 0);

		// Weight 1 on both buttons, reusing this one params object, gives them equal widths in the
		// row.
		params = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT,
				1.0F);
		params.setMargins(5, 0, 5, 0);

		buttonRow.setOrientation(LinearLayout.HORIZONTAL);

		Button btnAppOpen = new Button(context);
		btnAppOpen.setText(button);

		btnAppOpen.setOnTouchListener(tf);

		// The four show methods always pass a listener, so the open-and-dismiss default applies
		// only to a null listener.
		if (listener != null) {
			btnAppOpen.setOnClickListener(listener);
		} else {
			btnAppOpen.setOnClickListener(new OpenAndDismissListener(
					this, context, filename, alert));
		}
		btnAppOpen.setBackgroundDrawable(DrawableFactory.createButtonDrawable(5, -2, -2));
		buttonRow.addView(btnAppOpen, params);

		Button btnBack = new Button(context);
		btnBack.setText("返回");
		btnBack.setOnTouchListener(tf);

		btnBack.setOnClickListener(new DismissListener(this, alert));
		btnBack.setBackgroundDrawable(DrawableFactory.createButtonDrawable(5, -2, -2));
		buttonRow.addView(btnBack, params);

		params = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
		lyt.addView(buttonRow, params);

		lyt.setPadding(20, 20, 20, 20);
		lyt.setBackgroundColor(Color.WHITE);
		lyt.setBackgroundDrawable(DrawableFactory.createBackgroundDrawable(20, -1, -2));

		LinearLayout bg = new LinearLayout(context);
		bg.setPadding(20, 0, 20, 0);
		bg.addView(lyt);

		// setContentView comes after show because AlertDialog installs its own content when first
		// shown, which would replace a layout set earlier.
		alert.show();
		alert.getWindow().setGravity(Gravity.CENTER);
		alert.setContentView(bg);
	}

	static void openFile(Context context, String path) {
		String uri = "file:///sdcard/download/" + path;
		File file = new File(uri);
		String mimeType = AdNetworkState.getMimeType(file);
		if (mimeType.equals("*/*")) {
			Intent it = new Intent(Intent.ACTION_GET_CONTENT);
			it.setDataAndType(Uri.parse(uri), "*/*");
			try {
				context.startActivity(it);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, "找不到应用来打开文件。", Toast.LENGTH_SHORT).show();
				AdLog.logError("openFile", e);
			}
		} else {
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.setDataAndType(Uri.parse(uri), mimeType);
			try {
				context.startActivity(it);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, "找不到应用来打开文件。", Toast.LENGTH_SHORT).show();
				AdLog.logError("openFile", e);
			}
		}

	}

	protected final void showImageSaved(Context context, Intent it, String filename) {
		showDialog(context, filename, "图片下载完毕", "在应用中打开",
				new OpenInAppListener(this, filename,
						it, context));
	}

	protected final void showFileSaved(Context context, String filename) {
		showDialog(context, filename, "文件下载完毕", "打开",
				new OpenFileListener(this, context, filename));
	}

	protected final void showImageWallpaper(Context context, String filename) {
		showDialog(context, filename, "图片下载完毕", "设置为",
				new SetWallpaperListener(this, filename,
						context));
	}

	protected final void showImageOpened(Context context, String filename) {
		showDialog(context, filename, "图片下载完毕", "打开",
				new OpenImageListener(this, context,
						filename));
	}
}
