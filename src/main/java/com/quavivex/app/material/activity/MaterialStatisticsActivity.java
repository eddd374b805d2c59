/*
 * Requests two material report lists at start and opens a shared horizontal report screen for
 * whichever row is tapped. initData fires both requests at once, and OnMessageResponse matches
 * each reply by URL suffix and stores it in its own field. The click handlers read those fields
 * through getters that create an empty list when no reply has arrived yet. A tap before loading
 * finishes therefore opens the report screen with an empty list rather than null.
 */
package com.quavivex.app.material.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaltevio.mingjiegongcheng.R;
import com.quavivex.app.finance.model.Report;
import com.quavivex.app.finance.request.ReportRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.main.activity.CommonHorizontalReportActivity;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description 物资统计
 */
@ContentView(R.layout.activity_app_material_statistics)
public class MaterialStatisticsActivity extends QuaviVexActivity {

    @ViewInject(R.id.relative_nailReport)
    private RelativeLayout relative_nailReport;

    @ViewInject(R.id.relative_purchaseReport)
    private RelativeLayout relative_purchaseReport;

    private ReportRequest reportRequest;
    private ArrayList<Report> reports1;//甲供物资统计
    private ArrayList<Report> reports2;//自购物资统计

    /**
     * Passes the first stored list and a fixed title under the "CONTENT" and "TITLE" keys, which
     * are shared with the purchase handler below.
     */
    @Event(value = R.id.relative_nailReport)
    private void getNailReport(View view) {

        Intent intent = new Intent(this, CommonHorizontalReportActivity.class);
        intent.putExtra("CONTENT", getReports1());
        intent.putExtra("TITLE", "甲供材料报表");
        startActivity(intent);

    }

    /**
     * Same as the handler above, but with the second list and its own title.
     */
    @Event(value = R.id.relative_purchaseReport)
    private void getPurchaseReport(View view) {

        Intent intent = new Intent(this, CommonHorizontalReportActivity.class);
        intent.putExtra("CONTENT", getReports2());
        intent.putExtra("TITLE", "自购材料报表");
        startActivity(intent);

    }

    @Override
    public void initData() {
        reportRequest = new ReportRequest(this);
        reportRequest.addResponseListener(this);
        // The two requests are independent, and each reply fills only its own field. They may
        // therefore arrive in either order.
        reportRequest.getReportMaterialListByNail();
        reportRequest.getReportMaterialListByPurchase();
    }

    @Override
    public void initDataFromThread() {
        super.initDataFromThread();
    }

    @Override
    protected void threadDataInited() {
        super.threadDataInited();
    }

    @Override
    public void initWidget() {
        setWindowTitle("物资统计");
        super.initWidget();
    }

    @Override
    public void OnMessageResponse(String url, Object result) {
        super.OnMessageResponse(url, result);
        if (url.endsWith("app/express/open/v1/reportagent/listMaterialAllByNailOne.do")) {
            JsonResponse<ArrayList<Report>> reponse = (JsonResponse<ArrayList<Report>>) result;
            ArrayList<Report> reports;
            // A reply with null content leaves the earlier list (or null) in place. Otherwise the
            // rows are copied one by one into a new list, which then replaces the stored one.
            if(reponse.getContent() != null){
                reports = new ArrayList<>();
                for (Report rc : reponse.getContent()) {
                    reports.add(rc);
                }
                setReports1(reports);
            }
        }
        // Mirrors the branch above for the self-purchase endpoint and fills the second field.
        if (url.endsWith("app/express/open/v1/reportagent/listMaterialAllByPurchaseOne.do")) {
            JsonResponse<ArrayList<Report>> reponse = (JsonResponse<ArrayList<Report>>) result;
            ArrayList<Report> reports;
            if(reponse.getContent() != null){
                reports = new ArrayList<>();
                for (Report rc : reponse.getContent()) {
                    reports.add(rc);
                }
                setReports2(reports);
            }
        }

    }

    /**
     * Lazily creates an empty list, so callers such as the click handlers never receive null.
     */
    public ArrayList<Report> getReports1() {
        if(reports1 == null){
            reports1 = new ArrayList<>();
        }
        return reports1;
    }

    public void setReports1(ArrayList<Report> reports1) {
        this.reports1 = reports1;
    }

    /**
     * Lazily creates an empty list, matching the first getter.
     */
    public ArrayList<Report> getReports2() {
        if(reports2 == null){
            reports2 = new ArrayList<>();
        }
        return reports2;
    }

    public void setReports2(ArrayList<Report> reports2) {
        this.reports2 = reports2;
    }
}
