/*
 * Adapter that turns each Memorandum in its list into a list cell. createCellView inflates the
 * item layout, createCellHolder makes an empty holder, and bindData injects the holder's views
 * from the cell and fills them. Dates show as MM.dd and yyyy.MM.dd, and the weather text also
 * picks one of four icons. The creation date gives the weekday label.
 */
package com.quavivex.app.memorandum.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.memorandum.model.Memorandum;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 施工记要
 * */
public class MemorandumAdapter extends QuaviVexAdapter {

    public MemorandumAdapter(Context c, ArrayList<?> dataList) {
        super(c, dataList);
    }

    /**
     * A fresh holder with unset fields; its views are only set once bindData injects it.
     */
    @Override
    protected QuaviVexCellHolder createCellHolder(View cellView) {
    	MemorandumCellHolder  holder = new MemorandumCellHolder();
        return holder;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder h) {
        // Injection runs on every bind and fills the holder's annotated fields from this cellView
        // before they are used.
        x.view().inject(h, cellView);
        if (h != null) {
        	// dataList must hold a Memorandum at every position, or this cast fails.
        	Memorandum memorandum = (Memorandum) dataList.get(position);        	
            ((MemorandumCellHolder)h).tv_date.setText(DateUtils.format(memorandum.getDate(), "MM.dd"));
            ((MemorandumCellHolder)h).tv_weather.setText(memorandum.getWeather());
            ((MemorandumCellHolder)h).tv_title.setText(memorandum.getTitle());
            ((MemorandumCellHolder)h).tv_creator.setText(memorandum.getCreator());
            ((MemorandumCellHolder)h).tv_createTime.setText(DateUtils.format(memorandum.getCreateTime(), "yyyy.MM.dd"));
            
            // The checks are not chained with else, but each weather value matches at most one; an
            // unknown, empty or null value leaves the icon unchanged.
            if ("晴".equals(memorandum.getWeather())){
            	((MemorandumCellHolder)h).im_weather.setBackgroundResource(R.drawable.weather01);
            }if ("阴".equals(memorandum.getWeather())){
            	((MemorandumCellHolder)h).im_weather.setBackgroundResource(R.drawable.weather02);
            }if ("雨".equals(memorandum.getWeather())){
            	((MemorandumCellHolder)h).im_weather.setBackgroundResource(R.drawable.weather03);
            }if ("多云".equals(memorandum.getWeather())){
            	((MemorandumCellHolder)h).im_weather.setBackgroundResource(R.drawable.weather04);
            }
            
     //创建时间的星期获取
            if (memorandum.getCreateTime() != null){
            	// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday in the default time zone. A
            	// createTime on a Monday gives 2, so the label is 星期一. With a null createTime,
            	// tv_weekday keeps its previous text.
            	Calendar c = Calendar.getInstance();
                c.setTime(memorandum.getCreateTime());
                int weekday = c.get(Calendar.DAY_OF_WEEK);
                switch (weekday){
                case 1:
                	((MemorandumCellHolder)h).tv_weekday.setText("星期日");
                	break;
                case 2:
                	((MemorandumCellHolder)h).tv_weekday.setText("星期一");
                	break;
                case 3:
                	((MemorandumCellHolder)h).tv_weekday.setText("星期二");
                	break;
                case 4:
                	((MemorandumCellHolder)h).tv_weekday.setText("星期三");
                	break;
                case 5:
                	((MemorandumCellHolder)h).tv_weekday.setText("星期四");
                	break;
                case 6:
                	((MemorandumCellHolder)h).tv_weekday.setText("星期五");
                	break;
                case 7:
                	((MemorandumCellHolder)h).tv_weekday.setText("星期六");
                	break;
                }
            }
            
           
        }
        return cellView;
    }

    @Override
    public View createCellView() {
        // Inflated with no parent; bindData fills this same view and returns it.
        return mInflater.inflate(R.layout.item_app_memorandum_item, null);
    }
    /**
     * Filled by x.view().inject in bindData, with each field matched to the view id in its
     * annotation.
     */
    class MemorandumCellHolder extends QuaviVexCellHolder {
    	@ViewInject(R.id.tv_date)
    	private TextView tv_date;
    	@ViewInject(R.id.tv_weather)
    	private TextView tv_weather;
    	@ViewInject(R.id.tv_title)
    	private TextView tv_title;
    	@ViewInject(R.id.tv_createTime)
    	private TextView tv_createTime;
    	@ViewInject(R.id.im_weather)
    	private ImageView im_weather;
    	@ViewInject(R.id.tv_creator)
    	private TextView tv_creator;
    	@ViewInject(R.id.tv_weekday)
    	private TextView tv_weekday;
    }
}
