/*
 * Shows each Document as a list row with its name, its creation date and uploader, and an icon
 * chosen by kind and type. createCellView inflates item_app_document_item, createCellHolder
 * returns an empty holder, and bindData injects that holder's views from the row and fills them
 * for the item at the position. The operation area and the icon are both tagged with the row's
 * holder and use this adapter as their click listener, so a click handler can read the tag to find
 * the row.
 */
package com.quavivex.app.document.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DocumentAdapter extends QuaviVexAdapter {

	public DocumentAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	public DocumentAdapter(Context c, ArrayList<?> dataList, Callback callback) {
		super(c, dataList, callback);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		return new DocumentCellHolder();
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder holder) {

		// xUtils fills the holder's @ViewInject fields by finding each id inside cellView, so this
		// must run before any holder field is read.
		x.view().inject(holder, cellView);

		if (null != holder) {
			// Each element of dataList must be a Document, or this cast throws ClassCastException.
			Document model = (Document) dataList.get(position);
			((DocumentCellHolder) holder).name.setText(model.getName());
			((DocumentCellHolder) holder).massage.setText(DateUtils.format(model.getCreateTime(), "yyyy.MM.dd") + "  上传人：" + model.getCreator());

			((DocumentCellHolder) holder).linear_operation.setTag(holder);
			((DocumentCellHolder) holder).linear_operation.setOnClickListener(this);

			// Only kind 文件 (file) picks an icon by type. Any other kind gets the folder icon.
			// getKind() and getType() must be non-null, since equals is called on them.
			if(model.getKind().equals("文件")){
				// 照片, 视频 and 音频 map to the image, video and audio icons. Any other type falls back
				// to document_other.
				if(model.getType().equals("照片")){
					((DocumentCellHolder) holder).ivType.setImageResource(R.drawable.document_image);
				}else if(model.getType().equals("视频")){
					((DocumentCellHolder) holder).ivType.setImageResource(R.drawable.document_video);
				}else if(model.getType().equals("音频")){
					((DocumentCellHolder) holder).ivType.setImageResource(R.drawable.document_audio);
				}else{
					((DocumentCellHolder) holder).ivType.setImageResource(R.drawable.document_other);
				}
			}else{
				((DocumentCellHolder) holder).ivType.setImageResource(R.drawable.document_folder);
			}

			((DocumentCellHolder) holder).ivType.setTag(holder);
			((DocumentCellHolder) holder).ivType.setOnClickListener(this);
		}
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_document_item, null);
	}

	/**
	 * Holds the four row views that xUtils injects by id, so each id must exist in
	 * item_app_document_item for its field to be filled.
	 */
	class DocumentCellHolder extends QuaviVexCellHolder {

		@ViewInject(R.id.tvName)
		private TextView name;
		@ViewInject(R.id.tvMassage)
		private TextView massage;
		@ViewInject(R.id.linear_operation)
		private LinearLayout linear_operation;
		@ViewInject(R.id.ivType)
		private ImageView ivType;

	}
}
