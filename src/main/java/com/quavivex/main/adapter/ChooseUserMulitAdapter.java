package com.quavivex.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.mine.user.model.User;
import com.zaltevio.mingjiegongcheng.R;

import java.util.ArrayList;
import java.util.HashSet;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Users to pick several from. The members list (filled by the screen, possibly after this adapter
 * is made) starts ticked; each tap on a row ticks or unticks it and hands the whole ticked set to
 * the callback.
 */
public class ChooseUserMulitAdapter extends QuaviVexAdapter {

	public interface CallbackMulit {
		public void click(HashSet<User> users);
	}

	/**
	 * Held by reference and read on every bind and tap, so entries the screen adds later are
	 * ticked too.
	 */
	private ArrayList<User> members;
	private CallbackMulit callbackMulit;
	/** Users tapped on (ticked by the last tap). */
	private HashSet<User> chosen = new HashSet<User>();
	/** Users tapped at all: a member tapped off stays off. */
	private HashSet<User> touched = new HashSet<User>();

	public ChooseUserMulitAdapter(Context c, ArrayList<User> dataList, ArrayList<User> members,
			CallbackMulit callbackMulit) {
		super(c, dataList);
		this.members = members;
		this.callbackMulit = callbackMulit;
	}

	/**
	 * A tapped user follows the last tap; an untapped one is ticked only if a member.
	 */
	private boolean isChosen(User user) {
		if (touched.contains(user)) {
			return chosen.contains(user);
		}
		return members != null && members.contains(user);
	}

	/** The ticked users: those tapped on, and the members not tapped off. */
	private HashSet<User> getChosen() {
		HashSet<User> set = new HashSet<User>(chosen);
		if (members != null) {
			for (User m : members) {
				if (!touched.contains(m)) {
					set.add(m);
				}
			}
		}
		return set;
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		return new ChooseUserMulitCellHolder();
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder h) {
		if (h != null) {
			x.view().inject(h, cellView);
			ChooseUserMulitCellHolder holder = (ChooseUserMulitCellHolder) h;
			final User user = (User) dataList.get(position);
			holder.tvRealName.setText(user.getRealName());
			holder.tvName.setText(user.getName());
			holder.cbChoose.setChecked(isChosen(user));
			cellView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The state is read before touched is updated, or a member's first tap would
					// see an empty chosen and stay ticked.
					boolean wasChosen = isChosen(user);
					// Once touched, membership no longer counts for this user.
					touched.add(user);
					if (wasChosen) {
						chosen.remove(user);
					} else {
						chosen.add(user);
					}
					notifyDataSetChanged();
					if (callbackMulit != null) {
						callbackMulit.click(getChosen());
					}
				}
			});
		}
		return cellView;
	}

	class ChooseUserMulitCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvRealName)
		private TextView tvRealName;
		@ViewInject(R.id.tvName)
		private TextView tvName;
		@ViewInject(R.id.cbChoose)
		private CheckBox cbChoose;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_main_chooseuser_mulit, null);
	}
}
