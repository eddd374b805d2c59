/*
 * Single-choice user list: the base QuaviVexAdapter supplies cell views and holders. bindData
 * injects the holder's views, fills the two name fields and checks the radio button only for the
 * chosen user. Each row's click listener records its user as chosen, redraws all rows and then
 * calls the callback.
 */
package com.quavivex.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.mine.user.model.User;
import com.zaltevio.mingjiegongcheng.R;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Users to pick one from: a tap on a row marks it (and only it) and hands its user to the
 * callback.
 */
public class ChooseUserAdapter extends QuaviVexAdapter {

	public interface Callback {
		public void click(View v, User user);
	}

	private Callback chooseCallback;
	/**
	 * The user last tapped, null until the first tap; rows compare against it with equals when
	 * they are drawn.
	 */
	private User chosen;

	public ChooseUserAdapter(Context c, ArrayList<User> dataList, Callback callback) {
		super(c, dataList);
		this.chooseCallback = callback;
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		return new ChooseUserCellHolder();
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder h) {
		if (h != null) {
			x.view().inject(h, cellView);
			ChooseUserCellHolder holder = (ChooseUserCellHolder) h;
			final User user = (User) dataList.get(position);
			holder.tvRealName.setText(user.getRealName());
			holder.tvName.setText(user.getName());
			holder.rbChoose.setChecked(chosen != null && chosen.equals(user));
			cellView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Redrawing every row after storing the choice is what unchecks the previous
					// choice, since rows keep no radio state of their own.
					chosen = user;
					notifyDataSetChanged();
					if (chooseCallback != null) {
						chooseCallback.click(v, user);
					}
				}
			});
		}
		return cellView;
	}

	class ChooseUserCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvRealName)
		private TextView tvRealName;
		@ViewInject(R.id.tvName)
		private TextView tvName;
		@ViewInject(R.id.rbChoose)
		private RadioButton rbChoose;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_main_chooseuser, null);
	}
}
