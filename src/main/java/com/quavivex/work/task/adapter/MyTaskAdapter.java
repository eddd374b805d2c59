/*
 * Shows a list of tasks, one row per MyTask, with the task's formatted deadline, its user's real
 * name and its description. createCellView inflates the row layout and createCellHolder returns an
 * empty holder. bindData fills the holder's TextViews by xUtils annotation injection, then writes
 * the task's fields into them.
 */
package com.quavivex.work.task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.work.task.MyTask;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyTaskAdapter extends QuaviVexAdapter {

    public MyTaskAdapter(Context context, ArrayList<?> dataList) {
        super(context, dataList);
    }

    public MyTaskAdapter(Context context, ArrayList<?> dataList, Callback callback) {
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
        // The holder starts with null views; they are set only when bindData injects them from the
        // row view.
        MyTaskCellHolder cell = new MyTaskCellHolder();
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
        // Injection runs on every bind and fills the holder's annotated TextView fields from the
        // given row view by their view ids.
        x.view().inject(holder, QuaviVexCellView);
        if (holder != null) {
            // Each element of dataList must be a MyTask, and holder must be a MyTaskCellHolder, or
            // the casts throw ClassCastException; the task must also have a user set.
            MyTask task = (MyTask) dataList.get(position);
            ((MyTaskCellHolder) holder).tvDeadline.setText(DateUtils.getTimeStr(task.getDeadline()));
            ((MyTaskCellHolder) holder).tvUser.setText(task.getUser().getRealName());
            ((MyTaskCellHolder) holder).tvDescribe.setText(task.getDescribe());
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
        return mInflater.inflate(R.layout.item_app_mytask_list, null);
    }


    /**
     * 自定义的单元格持有者,用于管理单元格上的控件
     * 使用内部类编写
     * <p/>
     */
    class MyTaskCellHolder extends QuaviVexCellHolder {

        /**
         * These ids must exist in item_app_mytask_list, the layout that createCellView inflates,
         * or injection cannot find the views.
         */
        @ViewInject(R.id.tvDeadline)
        private TextView tvDeadline;

        @ViewInject(R.id.tvUser)
        private TextView tvUser;

        @ViewInject(R.id.tvDescribe)
        private TextView tvDescribe;

    }

}
