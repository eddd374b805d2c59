/*
 * Shows a full-width bottom popup with one text button per entry of arrBtnName, each followed by a
 * one-pixel divider, above a fixed cancel button. Tapping an entry reports its 1-based position to
 * the OnMenuClickListener. The main constructor inflates the layout, builds the buttons, wires
 * cancel, sets size, focus, animation and a translucent background, and dismisses the popup on a
 * release above the menu panel. The second constructor runs the first and then shows a heading
 * text.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;

public class SelectMenuPopupWindow extends PopupWindow implements View.OnClickListener {
      private View mMenuView;
      private LinearLayout layLinearLayout;
      private Button btnCancel;
      private TextView tvName;
      public static interface OnMenuClickListener {
            void onClick(View view,int index);
      }
      
      /**
       * Receives item clicks from onClick; it may be null, in which case item clicks do nothing.
       */
      private OnMenuClickListener callBackListener;
      
      
      public OnMenuClickListener getCallBackListener() {
            return callBackListener;
      }

      public void setCallBackListener(OnMenuClickListener callBackListener) {
            this.callBackListener = callBackListener;
      }

	public SelectMenuPopupWindow(Activity context, OnMenuClickListener itemsOnClick, String[] arrBtnName) {
		super(context);
		setCallBackListener( itemsOnClick);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.dialog_selectmenupopup_window, null);
                
                layLinearLayout  = (LinearLayout) mMenuView.findViewById(R.id.layoutOpreateBtn);
                // One params object is shared by every generated button: full width, wrap height,
                // 10 px left and right margins.
                android.widget.LinearLayout.LayoutParams layoutParams=
                        new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(10, 0, 10, 0);
                // Divider params: full width and a fixed height of 1 px.
                android.widget.LinearLayout.LayoutParams layoutParamsV=
                        new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
                // A null or empty array adds no buttons, so only the cancel button is shown.
                if(arrBtnName!=null&&arrBtnName.length>0){
                   int i=0;
                for (String title : arrBtnName) {
                      
                      // i is incremented before it is used as the tag, so positions start at 1;
                      // for {"A","B"} the buttons get tags 1 and 2.
                      i++;
                      Button btn = new Button(context);
                      btn.setLayoutParams(layoutParams);
                      btn.setTextColor(context.getResources().getColor( R.color.system_font_color_blue));
                      btn.setBackground(null);
                      btn.setTextSize(14);
                      btn.setText(title);
                      btn.setTag(i);
                      // All generated buttons share this window's onClick, which tells them apart
                      // only by the tag.
                      btn.setOnClickListener(SelectMenuPopupWindow.this);
                      layLinearLayout.addView(btn);
                      
                      View v=new View(context);
                      v.setLayoutParams(layoutParamsV);
                      v.setBackgroundColor(context.getResources().getColor(R.color.system_line_color));
                      layLinearLayout.addView(v);
                }}
				
                
		btnCancel = (Button) mMenuView.findViewById(R.id.btnCancel);
		// 取消按钮
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置SelectMenuPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectMenuPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectMenuPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectMenuPopupWindow弹出窗体可获取焦点
		this.setFocusable(true);
		// 设置SelectMenuPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置SelectMenuPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// The top of pop_layout within mMenuView marks where the visible menu starts;
				// touches with a smaller y lie in the dimmed area above it.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on mMenuView, not only the ones that
				// dismiss.
				return true;
			}
		});

	}

      @Override
      public void onClick(View view) {
            if(getCallBackListener()!=null){
                  // The tag is turned into an int by way of its string form: tag 2 becomes "2" and
                  // then 2. The popup stays open after an item click, so the listener must dismiss
                  // it if needed.
                  getCallBackListener().onClick(view, Integer.valueOf(view.getTag()+""));
            }
      }

	/**
	 * The heading text is shown only when this constructor is used; the other constructor leaves
	 * tvName at its layout default.
	 */
	public SelectMenuPopupWindow(String name,Activity context, String[] arrBtnName, OnMenuClickListener itemsOnClick) {
            this(context,itemsOnClick,arrBtnName);
            tvName= (TextView)mMenuView.findViewById(R.id.tvName);
            tvName.setText(name);
            tvName.setVisibility(View.VISIBLE);
	}
}
