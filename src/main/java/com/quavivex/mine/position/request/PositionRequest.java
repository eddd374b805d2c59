package com.quavivex.mine.position.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quavivex.base.ApiConst;
import com.quavivex.base.model.BaseRequest;
import com.quavivex.base.model.Page;
import com.quavivex.mine.position.model.Position;

import java.util.ArrayList;

/**
 * 职务接口: each call posts one "json" form field to a positionagent path and hands a successful
 * reply to OnMessageResponse under that same path.
 */
public class PositionRequest extends BaseRequest {

	public PositionRequest(Context context) {
		super(context);
	}

	/** 职务列表 (分页); a network error steps the page index back so the same page can be retried. */
	public void getPositionList(final Page page) {
		// The runnable runs on a network error and undoes the page step taken before load-more, so
		// a retry fetches the same page; page 1 is never stepped below.
		post(ApiConst.POSITION_LIST, page, new TypeToken<ArrayList<Position>>() {}.getType(), new Runnable() {
			@Override
			public void run() {
				if (page.getCurrentPageIndex() > 1) {
					page.setCurrentPageIndex(page.getCurrentPageIndex() - 1);
				}
			}
		});
	}

	/** 职务详情 (position.id) */
	public void getPositionDetail(Position position) {
		post(ApiConst.POSITION_DETAIL, position, Position.class, null);
	}

	/** 添加职务 */
	public void getPositionSave(Position position) {
		post(ApiConst.POSITION_SAVE, position, Position.class, null);
	}

	/** 编辑职务 */
	public void getPositionUpdate(Position position) {
		post(ApiConst.POSITION_UPDATE, position, Position.class, null);
	}

	/** 删除职务 (position.id) */
	public void getPositionRemove(Position position) {
		post(ApiConst.POSITION_REMOVE, position, Position.class, null);
	}
}
