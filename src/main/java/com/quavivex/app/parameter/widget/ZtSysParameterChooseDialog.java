/*
 * Shows a choose dialog filled with plan parameters fetched from the server. The constructor
 * registers the dialog as listener on its SysParameterRequest and sends the plan list request.
 * OnMessageResponse takes the reply, turns each entry into a SysParameter whose name holds the
 * entry's value, keeps them in sysParameterList and hands them to the base dialog.
 */
package com.quavivex.app.parameter.widget;

import android.content.Context;

import com.quavivex.base.model.BusinessCallBack;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.mine.financetype.model.SysParameter;
import com.quavivex.mine.financetype.request.SysParameterRequest;

import java.util.ArrayList;

public class ZtSysParameterChooseDialog extends ZtChooseDialog<SysParameter> implements BusinessCallBack {
    /**
     * Field initializers run after super(context) returns, so getContext() already has a context
     * here.
     */
    SysParameterRequest sysParameterRequest=new SysParameterRequest(getContext());
    ArrayList<SysParameter> sysParameterList;


    public ZtSysParameterChooseDialog(Context context) {
        super(context);   //参数一定要继承;否则getContext()会报错;

        sysParameterRequest.addResponseListener(this);
        sysParameterRequest.getSysParameterPlanList();
    }

    @Override
    public void OnMessageResponse(String url, Object result) {
        // Only the plan list reply is handled; any other URL reaching this listener is ignored.
        if (url.endsWith("app/express/open/v1/sysParameteragent/listPlan.do")) {
            JsonResponse<ArrayList<SysParameter>> reponse = (JsonResponse<ArrayList<SysParameter>>) result;
            if (reponse.getContent() != null){
                for (SysParameter sys: reponse.getContent()) {
                    SysParameter sysParameter=new SysParameter();
                    sysParameter.setId(sys.getId());
                    sysParameter.setName(sys.getValue());
                    // Entries are appended to the held list without clearing it first.
                    getSysParameterList().add(sysParameter);
                }
            }
            // The list getter never returns null, so this test comes down to whether any entries
            // are held.
            if (getSysParameterList() != null && getSysParameterList().size() > 0) {
                setData(getSysParameterList());
            }
            // The refresh runs even when no entries arrived.
            super.reflush();

        }
    }

    public ArrayList<SysParameter> getSysParameterList() {
        if (sysParameterList == null) {
            sysParameterList = new ArrayList<SysParameter>();
        }
        return sysParameterList;
    }

    public void setSysParameterList(ArrayList<SysParameter> projectList) {
        this.sysParameterList = projectList;
    }
}
