/*
 * Shows a tree of people that starts from one root node labelled for all staff, with multi-select
 * handled by the tree adapter. Each selection change arrives in the callback, which toasts the
 * selected names; nothing is returned to a caller.
 */
package com.quavivex.main.activity;

import android.widget.ListView;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.common.treelist.Node;
import com.quavivex.main.adapter.ChooseUserMulitTreeAdapter;
import com.quavivex.mine.user.model.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;
import org.xutils.view.annotation.ContentView;

/**
 * 选择人员（多选，树显示）
 * 
 *
 */
@ContentView(R.layout.activity_main_select_contacts)
public class ChooseUserMulitTreeActivity extends QuaviVexActivity
{  
  @org.xutils.view.annotation.ViewInject(R.id.lvContacts)
  private ListView                    lvContacts;   //人员列表

  private ArrayList<Node>             items      = new ArrayList<Node>();
  private ChooseUserMulitTreeAdapter    mAdapter;

  @Override
  public void initWidget()
  {
    setWindowOperateType(3);
    setWindowTitle("请选择负责人");
    super.initWidget();
  }

  @Override
  public void initData()
  {
    // The tree starts with this single root node; the adapter also receives the list view, two
    // icon drawables and the callback.
    items.add(new Node(0L, "-1", "全体人员"));
    
    mAdapter = new ChooseUserMulitTreeAdapter(lvContacts, this, items, 1, R.drawable.icon_26, R.drawable.icon_25, chCallback);
    lvContacts.setAdapter(mAdapter);
  }
  
  private ChooseUserMulitTreeAdapter.CallbackMulit chCallback = new ChooseUserMulitTreeAdapter.CallbackMulit(){

    @Override
    public void click(HashSet<User> obj)
    {
      // Each selected name is followed by a space, so picking A and B toasts "A B " in the set's
      // iteration order, which HashSet does not fix.
      String str = "";
      List<User> usList = new ArrayList<User>();
      for(User u : obj)
      {
        User us = new User();
        us.setId(u.getId());
        us.setName(u.getName());
        us.setRealName(u.getRealName());
        usList.add(us);
        str += u.getName() + " ";
      }
      ViewInject.toast(str);
    }
    
  };
  
}
