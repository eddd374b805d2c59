/*
 * Shows a read-only list of label and value rows with pulling turned off. The title falls back to
 * the app name unless EXTRAS_TITLE is given. The rows come from a serializable list of Menu passed
 * under EXTRAS_CONTENT, followed by three fixed rows added in initData.
 */
package com.quavivex.main.activity;

import android.content.Intent;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.main.adapter.CommonDetailAdapter;
import com.quavivex.mine.menu.model.Menu;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 通用详情
 * 
 *
 */
@ContentView(R.layout.common_detail)
public class CommonDetailActivity extends QuaviVexActivity {

  public static final String EXTRAS_TITLE           = "TITLE";
  public static final String EXTRAS_CONTENT = "CONTENT";
  
  @ViewInject(R.id.xListView)
  private XListView                xlistView;
  private ArrayList<Menu>         items         = new ArrayList<Menu>();
  private CommonDetailAdapter  mAdapter;
  
  @Override
  public void initWidget()
  {
    // App name is the default; a non-empty title extra replaces it below.
    setWindowTitle(getResources().getString(R.string.app_name));
    
    Intent intent = getIntent();
    if(intent.getExtras() != null)
    {
      String title = intent.getExtras().getString(CommonDetailActivity.EXTRAS_TITLE);
      if(!StringUtils.isNullOrEmpty(title))
      {
        this.setWindowTitle(title);
      }
    }
    super.initWidget();
  }
  
  @Override
  public void initData()
  {
    // A missing extra gives null, and then only the fixed rows are shown.
    @SuppressWarnings("unchecked")
    ArrayList<Menu> content = (ArrayList<Menu>) this.getIntent().getSerializableExtra(EXTRAS_CONTENT);
    // Passed rows keep their order and come before the fixed rows.
    if(content != null)
    {
      for(Menu c : content)
      {
        items.add(c);
      }
    }
    
    //假数据开始
    Menu m = new Menu();
    m.setName("日期：");
    m.setRemark("2019年2月2日");
    items.add(m);
    
    Menu m1 = new Menu();
    m1.setName("帮渣：");
    m1.setRemark("100延米");
    items.add(m1);
    
    Menu m2 = new Menu();
    m2.setName("乱个哦：");
    m2.setRemark("100延米");
    items.add(m2);
    //假数据结束
    
    mAdapter = new CommonDetailAdapter(this, items);
    // Pull-to-refresh and load-more are both turned off, as all rows are set here at once.
    xlistView.setEmptyView(null);
    xlistView.setAdapter(mAdapter);
    xlistView.setPullLoadEnable(false);
    xlistView.setPullRefreshEnable(false);
  }
}
