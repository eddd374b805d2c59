/*
 * Lets the user pick several people from a paged user list and returns the picks to the caller.
 * initData first asks for the current project's detail. That response fills users with the
 * project's members, and only then is the first page of the full list requested, whose responses
 * fill items. Pull-to-refresh and load-more move the shared currentPage and request again. Each
 * adapter tap hands back the whole selected set, which is copied into userList, and onSave puts
 * that list in the result intent under EXTRA_NAME and closes.
 */
package com.quavivex.main.activity;

import android.content.Intent;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.main.adapter.ChooseUserMulitAdapter;
import com.quavivex.main.request.ChooseUserRequest;
import com.quavivex.mine.user.model.User;
import com.quavivex.project.model.Project;
import com.quavivex.project.request.ProjectRequest;

import java.util.ArrayList;
import java.util.HashSet;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择人员（多选）
 * 
 *
 */
@ContentView(R.layout.activity_main_chooseuser_mulit)
public class ChooseUserMulitActivity extends QuaviVexActivity implements XListView.IXListViewListener
{
  protected static final String TAG = "ChooseUserMulitActivity";

  /**
   * Key under which the selected list is put into the result intent in onSave.
   */
  public static final String EXTRA_NAME    = "USERLIST";
  public static final int    REQUESTCODE   = 2;
  @ViewInject(R.id.xListView)
  private XListView                xlistView;

  
  private ArrayList<User>         items         = new ArrayList<User>();
  private ChooseUserMulitAdapter  mAdapter;
  private Page                    currentPage   = new Page();
 
  private ChooseUserRequest       request;
  private ProjectRequest projectRequest;
  /**
   * Appended to on each project-detail response and never cleared here.
   */
  private ArrayList<User>          users = new ArrayList<>();//项目成员
  
  @Override
  public void initWidget()
  {
    setWindowTitle("请选择项目人员");
    setWindowOperateType(3);
    super.initWidget();
  }

  @Override
  public void initData()
  {
    // The adapter gets items and users while both are still empty; they are filled in place later
    // and notifyDataSetChanged redraws the list.
    mAdapter = new ChooseUserMulitAdapter(this, items,users, chCallback);
    request = new ChooseUserRequest(this);
    projectRequest=new ProjectRequest(this);
    request.addResponseListener(this);
    xlistView.setEmptyView(null);
    xlistView.setPullLoadEnable(true);
    xlistView.setPullRefreshEnable(true);
    // onRefresh and onLoadMore below take an id argument but do not use it.
    xlistView.setXListViewListener(this, 1);
    xlistView.setAdapter(mAdapter);
    
   projectRequest.addResponseListener(this);
   projectRequest.getProjectDetail(UserInfo.getInstance().getProject());//获取项目成员
  }
  
  @Override
  public void initDataFromThread()
  {
    super.initDataFromThread();
  }

  @Override
  protected void threadDataInited()
  {
    super.threadDataInited();
  }

  @Override
  public void OnMessageResponse(String url, Object result)
  {
    super.OnMessageResponse(url, result);
    if(url.endsWith("app/express/open/v1/projectagent/detail.do"))//项目详情
    {
      JsonResponse<Project> reponse  = (JsonResponse<Project>) result;
      Project p = reponse.getContent();      
      for(User user : p.getUsers()){
        users.add(user);
      }
      // The user list is first requested only here, after the members are known, so users is
      // already filled when the first page of items arrives.
      request.getChooseUserList(currentPage);//获取所有成员
    }
    if (url.endsWith("app/express/open/v1/useragent/list.do"))//人员列表
    {
      JsonResponse<ArrayList<User>> reponse = (JsonResponse<ArrayList<User>>) result;
      // Fewer than 10 results is taken as the last page. For example, 7 users disables load-more,
      // while exactly 10 keeps it on and a following empty or null page turns it off.
      if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10))
      {
        xlistView.setPullLoadEnable(false);
      }
      // Page 1 means a fresh load or a refresh, so earlier rows are dropped; later pages append.
      if (currentPage.getCurrentPageIndex() == 1)
      {
        items.clear();
      }
      if (reponse.getContent() != null)
      {
        for (User News : reponse.getContent())
        {
          items.add(News);
        }
      }
      mAdapter.notifyDataSetChanged();
    }
  }
  
  @Override
  public void onSave(Object result)
  {
    super.onSave(result);
    // With nothing tapped userList stays null; the toast is shown, the null list is returned and
    // the screen closes. Callers keep their earlier selection for a null list.
    if(ChooseUserMulitActivity.this.getUserList() == null)
    {
      org.kymjs.kjframe.ui.ViewInject.toast("请选择项目成员");
    }
    Intent data = new Intent();
    data.putExtra(EXTRA_NAME, ChooseUserMulitActivity.this.getUserList());
    setResult(RESULT_OK, data);
    finish();
  }
  
  @Override
  public void onRefresh(int id)
  {
    // Refresh restarts at page 1 and re-enables load-more, which a short page may have turned off.
    currentPage.setCurrentPageIndex(1);
    xlistView.setPullLoadEnable(true);
    request.getChooseUserList(currentPage);
  }

  @Override
  public void onLoadMore(int id)
  {
    // Advances the shared page before requesting. For example, from page 2 this asks for page 3
    // and its response is appended.
    currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
    request.getChooseUserList(currentPage);
  }
  
  /**
   * Set only by the adapter callback, so it stays null until the first tap.
   */
  private ArrayList<User> userList;
  public ArrayList<User> getUserList()
  {
    return userList;
  }

  public void setUserList(ArrayList<User> userList)
  {
    this.userList = userList;
  }
  
  private ChooseUserMulitAdapter.CallbackMulit chCallback = new ChooseUserMulitAdapter.CallbackMulit()
  {

    @Override
    public void click(HashSet<User> obj)
    {
      // Builds fresh User objects holding only id, name and real name, and replaces userList with
      // the current selection on every tap; an emptied selection gives an empty list, not null.
      ArrayList<User> usList = new ArrayList<User> ();
      for(User u : obj)
      {
        User us = new User();
        us.setId(u.getId());
        us.setName(u.getName());
        us.setRealName(u.getRealName());
        usList.add(us);
      }
      setUserList(usList);
    }
    
  };
}
