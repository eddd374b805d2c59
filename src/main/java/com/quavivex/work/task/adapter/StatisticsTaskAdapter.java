/*
 * Shows per-user task statistics as list rows, each with a task count, a user name and a state
 * value. createCellView inflates the statistics row layout and createCellHolder returns a holder
 * with no views yet. bindData injects the holder's annotated TextViews from the row view with
 * xUtils, then writes one TaskStatistics entry into them.
 */
package com.quavivex.work.task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.work.task.TaskStatistics;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StatisticsTaskAdapter extends QuaviVexAdapter {

    public StatisticsTaskAdapter(Context context, ArrayList<?> dataList) {
        super(context, dataList);
    }

    public StatisticsTaskAdapter(Context context, ArrayList<?> dataList, Callback callback) {
        super(context, dataList, callback);
    }

    /**
     * 创建ZhongTanCellHolder
     *
     * @param QuaviVexCellView
     * @return
     */
    @Override
    protected QuaviVexCellHolder createCellHolder(View QuaviVexCellView) {
        StatisticsTaskCellHolder cell = new StatisticsTaskCellHolder();
        return cell;
    }

    /**
     * 绑定数据
     *
     * @param position         单元格位置
     * @param QuaviVexCellView 可复用的单元格视图
     * @param parent           当前单元格的容器(ListView/GridView)
     * @param holder           单元格持有者
     * @return QuaviVexCellView
     */
    @Override
    protected View bindData(int position, View QuaviVexCellView,
                            ViewGroup parent, QuaviVexCellHolder holder) {
        // Injection happens on each bind, so the holder's fields match the row view being bound.
        x.view().inject(holder, QuaviVexCellView);
        if (holder != null) {
            // Each value is turned into text by string concatenation. This selects the
            // CharSequence overload of setText, so a numeric count or state is shown as digits
            // rather than read as a resource id. A null user name shows as the text null.
            TaskStatistics task = (TaskStatistics) dataList.get(position);
            ((StatisticsTaskCellHolder) holder).tvTask.setText(task.getCount() + "");
            ((StatisticsTaskCellHolder) holder).tvUser.setText("" + task.getUserName());
            ((StatisticsTaskCellHolder) holder).tvFinish.setText(task.getState()+"");
        }
        return QuaviVexCellView;
    }

    /**
     * 自定义单元视图（从xml加载）
     *
     * @return QuaviVexCellView
     */
    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.item_app_statisticstask_list, null);
    }


    /**
     * 自定义的单元格持有者,用于管理单元格上的控件
     * 使用内部类编写
     * <p/>
     */
    class StatisticsTaskCellHolder extends QuaviVexCellHolder {

        /**
         * These ids must exist in item_app_statisticstask_list, the layout that createCellView
         * inflates, for injection to find the views.
         */
        @ViewInject(R.id.tvTask)
        private TextView tvTask;

        @ViewInject(R.id.tvUser)
        private TextView tvUser;

        @ViewInject(R.id.tvFinish)
        private TextView tvFinish;

    }

}
