/*
 * Adapter that shows each Camera in the list as an item_app_camera_list row holding the camera's
 * name. createCellView inflates a row, createCellHolder supplies a CameraCellHolder, and bindData
 * injects the row's views into the holder before setting the title.
 */
package com.quavivex.app.monitoring.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.monitoring.model.Camera;
import com.quavivex.base.adapter.QuaviVexAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CameraAdapter extends QuaviVexAdapter {

	public CameraAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		CameraCellHolder holder = new CameraCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,QuaviVexCellHolder h) {
		// Injection runs on every bind, before the null check.
		x.view().inject(h, cellView);
		if (h != null) {
			// 获取列表的一项数据
			Camera camera= (Camera)dataList.get(position);
			// 给item组件赋值
			((CameraCellHolder) h).tvTitle.setText(camera.getName());
		}
		return cellView;
	}

	@Override
	public View createCellView() {
		// The row is inflated without a parent view.
		return mInflater.inflate(R.layout.item_app_camera_list, null);
	}

	// 定义列表item保存组件对象的类
	class CameraCellHolder extends QuaviVexCellHolder {
		// 定义列表item的组件对象，并实现空间注入xutils。
		@ViewInject(R.id.tvTitle)
		private TextView tvTitle;
	}
}
