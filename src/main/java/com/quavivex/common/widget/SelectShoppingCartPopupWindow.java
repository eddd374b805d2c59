/*
 * Shows a bottom popup that lists Material items in an XListView, with pull-to-refresh and
 * load-more turned off, plus sure and cancel buttons. Both buttons are forwarded to a
 * SelectShoppingCartCallBack. The adapter reports remove-icon taps to shoppingCartcallback, which
 * asks for confirmation, removes the item from the list, reports the new item count and refreshes
 * the list. The list passed in is shared with the adapter and changed in place, so the caller sees
 * the removals.
 */
package com.quavivex.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.material.adapter.MaterialShoppingCartAdapter;
import com.quavivex.app.material.model.Material;
import com.quavivex.common.widget.xlistview.XListView;

import java.util.ArrayList;

public class SelectShoppingCartPopupWindow extends PopupWindow implements XListView.IXListViewListener {
	/**
	 * 回调监听接口
	 */
	public static interface SelectShoppingCartCallBack {
		/**
		 * After a removal this receives a null view and the remaining item count as obj.
		 */
		void callBack(View view, Object obj);

		void onCancelListener(View view);

		void onOkListener(View view);
	}

	private View mMenuView;
	private Button btnSure;
	private Button btnCancel;

	private XListView xlistView;
	private ArrayList<Material> materialList;

	private Context mContext;
	
 	private MaterialShoppingCartAdapter mAdapter;

	/**
	 * The adapter calls this for clicks inside a row; only the ivRemove id is handled and other
	 * ids are ignored.
	 */
	private MaterialShoppingCartAdapter.MaterialShoppingCartCallback shoppingCartcallback=new MaterialShoppingCartAdapter.MaterialShoppingCartCallback() {
 		
		@Override
		public void click(View v, Object obj) {
			// With a null or empty list there is nothing to remove, so no dialog is shown.
			if (materialList == null || materialList.size() <= 0){
				return;
			}
			switch (v.getId()) {
			case R.id.ivRemove:
				ZtConfirmDialog atConfirmDialog = new ZtConfirmDialog(mContext);
				atConfirmDialog.setTitle("\u60a8\u786e\u5b9a\u5220\u9664\u8fd9\u4e2a\u7269\u8d44\u5417\uff1f");
				atConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
					@Override
					public void onOK(View v) {
						// The count is reported only if the item was still present, but the
						// adapter is refreshed either way.
						if(materialList.contains(obj)){
							materialList.remove(obj);
							// With three items, removing one reports 2.
							getCallBack().callBack(null, materialList.size());
						}
						mAdapter.notifyDataSetChanged();
					}
				});
				atConfirmDialog.show();
				break;
			}
		}
	};

	public SelectShoppingCartCallBack getCallBack() {
		return callBack;
	}

	public void setCallBack(SelectShoppingCartCallBack callBack) {
		this.callBack = callBack;
	}

	private SelectShoppingCartCallBack callBack;

	public SelectShoppingCartPopupWindow(final ArrayList<Material> items,
			Activity context) {
		super(context);
		mContext=context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(
				R.layout.dialog_selectshoppingcartpopup_window, null);

		xlistView = (XListView) mMenuView.findViewById(R.id.xListView);

		btnCancel = (Button) mMenuView.findViewById(R.id.btnCancel);
		// 取消按钮
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
				// The popup is dismissed first, and the callback is notified afterwards.
				if (getCallBack() != null) {
					getCallBack().onCancelListener(v);
				}
			}
		});

		btnSure = (Button) mMenuView.findViewById(R.id.btnSure);
		// 设置按钮监听
		btnSure.setOnClickListener(new View.OnClickListener() {

			// Unlike cancel, sure does not dismiss the popup; closing it is left to the callback.
			public void onClick(View v) {
				if (getCallBack() != null) {
					getCallBack().onOkListener(v);
				}
			}
		});
		// 设置SelectShoppingCartPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectShoppingCartPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectShoppingCartPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// 设置SelectShoppingCartPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置SelectShoppingCartPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

		// The same list object is kept here and given to the adapter, so removals in the click
		// handler show up in the list.
		materialList = items;
		mAdapter = new MaterialShoppingCartAdapter(context, items,shoppingCartcallback);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(false);
		// Pull refresh and load-more are disabled just above, so the empty onRefresh and
		// onLoadMore are never triggered by pulling.
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter);
	}

	@Override
	public void onLoadMore(int id) {
	}

	@Override
	public void onRefresh(int id) {
	}
}
