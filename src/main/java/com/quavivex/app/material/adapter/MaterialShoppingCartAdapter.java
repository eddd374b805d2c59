/*
 * Binds a list of Material objects to editable cart rows that show name, model and unit, a
 * quantity field and a remove icon. xUtils injects the holder's views once, when the holder is
 * created, and init then attaches a watcher that writes each valid typed quantity back into the
 * matching Material in the shared dataList. bindData refills a reused row and tags both the remove
 * icon and the quantity field with the holder, so the adapter's click handling can tell which row
 * was touched.
 */
package com.quavivex.app.material.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.model.Material;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.StringUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MaterialShoppingCartAdapter extends QuaviVexAdapter {

	public MaterialShoppingCartAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	public MaterialShoppingCartAdapter(Context c, ArrayList<?> dataList, Callback callback) {
		super(c, dataList, callback);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		MaterialShoppingCartCellHolder holder = new MaterialShoppingCartCellHolder();
		// Injection must come before init, because init reads etNumber, which is still null until
		// xUtils fills it.
		x.view().inject(holder, cellView);
		holder.init();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder holder) {
		if (holder != null) {
			Material material = (Material) dataList.get(position);

			((MaterialShoppingCartCellHolder) holder).tvName.setText(material.getName());
			((MaterialShoppingCartCellHolder) holder).tvModel.setText(material.getModel());
			((MaterialShoppingCartCellHolder) holder).tvUnit.setText(material.getUnit());
			((MaterialShoppingCartCellHolder) holder).etNumber.setText(material.getNumber() + "");

			((MaterialShoppingCartCellHolder) holder).ivRemove.setTag(holder);
			((MaterialShoppingCartCellHolder) holder).ivRemove.setOnClickListener(this);

			((MaterialShoppingCartCellHolder) holder).etNumber.setTag(holder);
		}
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_materialshoppingcart_list, null);
	}

	/**
	 * Holds one row's views; xUtils fills the fields from the ViewInject ids.
	 */
	class MaterialShoppingCartCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvName)
		private TextView tvName;
		@ViewInject(R.id.tvModel)
		private TextView tvModel;
		@ViewInject(R.id.tvUnit)
		private TextView tvUnit;
		@ViewInject(R.id.etNumber)
		private EditText etNumber;
		@ViewInject(R.id.ivRemove)
		private ImageView ivRemove;

		public void init() {
			etNumber.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}

				@Override
				public void afterTextChanged(Editable et) {
					String numString = et.toString();
					try {
						if (!StringUtils.isNullOrEmpty(numString)) {
							int numInt = Integer.parseInt(numString);
							if (numInt > 0) {
								// Moves the cursor to the end of the current text.
								etNumber.setSelection(etNumber.getText().toString().length());
								((Material) dataList.get(position)).setNumber(numInt);
							}
						}
					} catch (NumberFormatException e) {
						// Rewriting the text fires this watcher again, this time with the stored,
						// parseable value.
						etNumber.setText(((Material) dataList.get(position)).getNumber() + "");
						e.printStackTrace();
					}
				}
			});
		}

	}

	/**
	 * Extends Callback with one click method that receives the clicked view and an accompanying
	 * object.
	 */
	public interface MaterialShoppingCartCallback extends Callback {
		void click(View view, Object obj);
	}
}
