/*
 * Adapts an ArrayList to a list view. Subclasses supply the cell view, its holder and the binding
 * step. On first use of a cell, getView builds the view and holder and stores the holder as the
 * view's tag. On every call it refreshes the holder's position, applies the selection highlight
 * and then calls bindData. onClick reads that tagged position back to find the data item and
 * passes it to the Callback. Highlighting depends on selectItem, a 1-based row number where -1
 * turns it off.
 */
package com.quavivex.base.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;

import java.util.ArrayList;

/**
 * BaseAdapter的子类，扩展为ZhongTanAdapter的基类，实现抽象统一逻辑控制，方便一些调用
 *
 *
 */
public abstract class QuaviVexAdapter extends BaseAdapter implements
        View.OnClickListener {
    protected static final int TYPE_ITEM = 0;        // 一般项目单元格
    protected static final int TYPE_FOOTER = 1;        //Footer,
    protected static final int TYPE_HEADER = 2;        //顶部
    /**
     * A value of -1 (or any negative) leaves cell backgrounds untouched. Otherwise the row at
     * position selectItem - 1 is highlighted, so a value of 3 highlights position 2.
     */
    protected int selectItem = -1;
    protected LayoutInflater mInflater;
    public ArrayList<?> dataList;
    protected Callback mCallback;
    protected Context mContext;

    public QuaviVexAdapter(Context context, ArrayList<?> list) {
        super();
        mInflater = null;
        dataList = new ArrayList();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The adapter keeps the caller's list reference, so changes made to that list show up once
        // the list view is notified.
        dataList = list;
    }

    public QuaviVexAdapter(Context context, ArrayList<?> list, Callback callback) {
        this(context, list);
        mCallback = callback;
    }

    public void onClick(View v) {
        // Only views tagged with a QuaviVexCellHolder reach the callback; the holder's position
        // picks the data item passed along.
        if (v.getTag() != null && dataList != null && mCallback != null)
            mCallback.click(v, dataList.get(((QuaviVexCellHolder) v.getTag()).position));
    }



    /**
     * 返回cell类型的数量
     */
    public int getViewTypeCount() {
        // Only one view type is reported, so every recycled cell is treated as the same layout.
        return 1;
    }

    /**
     * 通过位置获得cell的类型(如：footer,item,header)
     *
     * @param position
     * @return
     */
    public int getItemVIewType(int position) {
        return TYPE_ITEM;
    }

    /**
     * 返回所有数据的行数
     */
    public int getCount() {
        // A null list counts as zero rows.
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    public abstract View createCellView();

    protected abstract QuaviVexCellHolder createCellHolder(View view);

    /**
     * 通过位置获得对象
     *
     * @param position
     * @return
     */
    public Object getItem(int position) {
        // Returns null rather than throwing for bad positions. With a null list, getCount is 0, so
        // every position fails this check before dataList is touched.
        if ((position < 0) || (position >= getCount())) {
            return null;
        }
        return dataList.get(position);
    }

    /**
     * 获得ID，固定返回0
     */
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0L;
    }

    protected View dequeueReuseableCellView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Returns a view corresponding to the specified index of data.
     */
    public View getView(int position, View cellView, final ViewGroup parent) {
        final QuaviVexCellHolder holder;
        // A fresh cell gets its holder created once and stored as the tag, so later recycling can
        // read it back.
        if (cellView == null) {
            cellView = createCellView();
            holder = createCellHolder(cellView);
            if (holder != null) {
                cellView.setTag(holder);
            }

        } else {
            // On a recycled cell the holder comes from the tag. If createCellHolder returned null,
            // it stays null and only a log entry is written.
            holder = (QuaviVexCellHolder) cellView.getTag();
            if (holder == null) {
                Log.v("lottery", "error");
            }
        }

        if (holder != null) {
            // The position must be refreshed on every call because a recycled cell may last have
            // shown another row. onClick depends on this value.
            holder.position = position;
        }

        if (selectItem > -1) {
            if (position == selectItem - 1) {
                cellView.setBackgroundColor(mContext.getResources().getColor(R.color.system_list_select_bgcolor));
                View vTitle = cellView.findViewById(R.id.tvTitle);
                if (vTitle != null && vTitle instanceof TextView) {
                    ((TextView) vTitle).setTextColor(mContext.getResources().getColor(android.R.color.white));
                }

            } else {
                // Rows that are not selected get the border drawable and the normal font color
                // back, which undoes a highlight left on a recycled cell.
                cellView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.linearlayout_border));
                View vTitle = cellView.findViewById(R.id.tvTitle);
                if (vTitle != null && vTitle instanceof TextView) {
                    ((TextView) vTitle).setTextColor(mContext.getResources().getColor(R.color.system_font_color));
                }
            }
        }
        // bindData's return value is ignored; the cell passed in is what the list receives.
        bindData(position, cellView, parent, holder);
        return cellView;
    }

    public void update(int i) {
        // Invalidates the whole data set, so the list drops its current views and asks for them
        // again.
        notifyDataSetInvalidated();
    }

    /**
     * 为单元格绑定数据
     */
    protected abstract View bindData(int i, View cellView, ViewGroup viewgroup, QuaviVexCellHolder holder);

    public class QuaviVexCellHolder {
        /**
         * Set by getView each time the cell is bound; onClick uses it to index dataList.
         */
        public int position;
    }

    //用于点击事件的回调
    public interface Callback {
        public void click(View v, Object data);
    }

    public int getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }
}
