/*
 * Full-size image viewer: initData reads the URL extra and closes with a toast when it is missing
 * or empty. Otherwise it hands the URL to the shared Universal Image Loader, which loads it into
 * the single image view.
 */
package com.quavivex.main.activity;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.common.utils.StringUtils;
import com.zaltevio.mingjiegongcheng.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Shows one server image full size; the extra "remotepath" is its full URL.
 */
@ContentView(R.layout.activity_main_showbigimage)
public class ShowBigImageAcivity extends QuaviVexActivity {
	public static final String EXTRAS_REMOTE_PATH = "remotepath";

	@ViewInject(R.id.ivImage)
	private ImageView ivImage;

	@Override
	public void initWidget() {
		setWindowTitle("查看图片");
		super.initWidget();
	}

	@Override
	public void initData() {
		String remotePath = getIntent().getStringExtra(EXTRAS_REMOTE_PATH);
		if (StringUtils.isNullOrEmpty(remotePath)) {
			showToast("图片不存在");
			finish();
			return;
		}
		// If the image loader has not been initialised, the screen stays open and shows nothing.
		if (!ImageLoader.getInstance().isInited()) {
			return;
		}
		ImageLoader.getInstance().displayImage(remotePath, ivImage);
	}
}
