/*
 * Shows each Document as a row of item_app_document_move_item with its name, its creation date and
 * uploader, and an icon chosen by kind and type. createCellView inflates the row, createCellHolder
 * returns an empty holder, and bindData injects the holder's three views and fills them. Unlike
 * DocumentAdapter, it sets no tags or click listeners on the row's views.
 */
package com.quavivex.app.document.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.document.model.Document;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DocumentMoveAdapter extends QuaviVexAdapter {

	public DocumentMoveAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	public DocumentMoveAdapter(Context c, ArrayList<?> dataList, Callback callback) {
		super(c, dataList, callback);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		return new DocumentCellHolder();
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder holder) {

		// Injection runs on every bind, so the holder's fields are refreshed from whichever
		// cellView is being bound.
		x.view().inject(holder, cellView);

		if (null != holder) {
			// Each element of dataList must be a Document, or this cast throws ClassCastException.
			Document model = (Document) dataList.get(position);
			((DocumentCellHolder) holder).name.setText(model.getName());
			((DocumentCellHolder) holder).massage.setText(DateUtils.format(model.getCreateTime(), "yyyy.MM.dd") + "  上传人：" + model.getCreator());
			
			// Kind 文件 selects the image, video, audio or other icon by type. Any other kind shows
			// the folder icon. Both getters must return non-null values.
			if(model.getKind().equals("文件")){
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
		}
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_document_move_item, null);
	}

	/**
	 * The ids tvName, tvMassage and ivType must exist in the move row layout for injection to fill
	 * these fields.
	 */
	class DocumentCellHolder extends QuaviVexCellHolder {

		@ViewInject(R.id.tvName)
		private TextView name;
		@ViewInject(R.id.tvMassage)
		private TextView massage;
		@ViewInject(R.id.ivType)
		private ImageView ivType;

	}
}
