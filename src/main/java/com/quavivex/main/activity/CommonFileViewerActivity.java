/*
 * Previews a remote document inside the app and keeps a local cached copy of it. initData reads
 * the URL from the intent and builds the cache file name, then either shows the cached file in a
 * TbsReaderView or downloads it with xUtils while a progress dialog tracks the download. A
 * successful download leads to displayFile. A broadcast receiver for WPS key and close actions is
 * registered in initData and unregistered in onDestroy. onExport hands the same cached file to WPS
 * through an explicit VIEW intent.
 */
package com.quavivex.main.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltevio.mingjiegongcheng.R;
import com.tencent.smtt.sdk.TbsReaderView;
import com.quavivex.base.QuaviVexApp;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.ZtProgressUpload;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * 通用文件预览activity
 * 
 */
@ContentView(R.layout.common_file_viewer)
public class CommonFileViewerActivity extends QuaviVexActivity implements TbsReaderView.ReaderCallback {
	/**
	 * Extra keys: FILE_PATH carries the remote URL read in initData, and TITLE carries an optional
	 * window title read in initWidget.
	 */
	public static final String EXTRAS_REMOTE_FILE_PATH = "FILE_PATH";
	public static final String EXTRAS_TITLE = "TITLE";
	/**
	 * Starts empty and is replaced by the FILE_PATH extra; a missing or empty value makes initData
	 * finish the activity before any view or download is set up.
	 */
	private String mFileUrl = "";
	

	/**
	 * Created only after the URL check passes, so it stays null when the activity finishes early;
	 * onDestroy checks for null before calling onStop.
	 */
	private TbsReaderView mTbsReaderView;

	private String mFileName;

	private ZtProgressUpload progressDialog;
	/**
	 * Handle of the running download, set only when downloadFile runs; onDestroy cancels it when
	 * the activity closes during a download.
	 */
	private Callback.Cancelable cancelable;
	@Override
	public void initWidget() {
		setWindowOperateType(4);
		// The app name is the default title and is replaced only by a non-empty TITLE extra;
		// super.initWidget runs after the title is chosen.
		this.setWindowTitle(getResources().getString(R.string.app_name));
		Intent theIntent = getIntent();
		if (theIntent.getExtras() != null) {
			String title = theIntent.getExtras().getString(EXTRAS_TITLE);
			if (!StringUtils.isNullOrEmpty(title)) {
				this.setWindowTitle(title);
			}
		}
		super.initWidget();
	}

	@Override
	public void initData() {
		Intent theIntent = getIntent();
		if (theIntent.getExtras() != null) {
			mFileUrl = theIntent.getExtras().getString(EXTRAS_REMOTE_FILE_PATH);
		}
		if (StringUtils.isNullOrEmpty(mFileUrl)) {
			this.showToast("文件不存在");
			finish();
			return;
		}
		// The activity is both the context and the ReaderCallback, and the reader fills
		// layout_parent.
		mTbsReaderView = new TbsReaderView(this, this);
        LinearLayout rl = (LinearLayout) findViewById(R.id.layout_parent);
        rl.addView(mTbsReaderView, new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
		// Example: for ".../docs/a.pdf" the name is the hex of the URL's hashCode, then "_a.pdf";
		// parseFormat later takes "pdf" from this name.
		mFileName = Integer.toHexString(mFileUrl.hashCode()) + "_" + parseName(mFileUrl);
		if(isLocalExist()) {
			// A cached copy is keyed by a hash of the whole URL plus the last URL segment, so two
			// URLs ending in the same name use separate cached files.
			displayFile();
		} else {
			// 没有下载,则从网络下载文件
			downloadFile();
		}
		
		 /* 先注册BroadcastReceiver,用于WPS服务获取保存事件*/
        try {
            // Registration is wrapped in try so that a failure only logs and the preview still
            // goes on; onDestroy unregisters inside try as well, because unregisterReceiver throws
            // when the receiver is not registered.
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.kingsoft.writer.back.key.down");
            filter.addAction("cn.wps.moffice.file.close");

            filter.addAction("com.kingsoft.writer.back.key.down");
            filter.addAction("com.kingsoft.writer.home.key.down");
            registerReceiver(broadcastReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

	}

	/**
	 * Passes the cached file path and the external storage root as temp path; openFile runs only
	 * when preOpen accepts the extension, otherwise nothing is shown.
	 */
	private void displayFile() {
		Bundle bundle = new Bundle();

        bundle.putString("filePath",  getLocalFile().getPath());
        bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
        boolean bRet = mTbsReaderView.preOpen(parseFormat(mFileName), false);
        if (bRet) {
        	mTbsReaderView.openFile(bundle);
        } 
	}
	
	 private String parseFormat(String fileName)
	    {
	    	// Text after the last dot, e.g. "1a2b_report.docx" gives "docx"; with no dot
	    	// lastIndexOf returns -1, so the whole name is returned.
	    	return fileName.substring(fileName.lastIndexOf(".")+1);
	    }
	
	/**
	 * 缓存文件的名称
	 * 
	 * @param url
	 * @return
	 */
	private String parseName(String url) {
		String filename = null;
		try {
			// Takes the part after the last "/"; for a URL ending in "/" that part is empty and
			// the current time in milliseconds becomes the name. The finally block has no catch,
			// so exceptions still reach the caller.
			filename = url.substring(url.lastIndexOf("/") + 1);
		} finally {
			if (TextUtils.isEmpty(filename)) {
				filename = String.valueOf(System.currentTimeMillis());
			}
		}
		return filename;
	}
	
	private boolean isLocalExist() {
		// Checks only that the file exists under the cache directory.
		return getLocalFile().exists();
	}
	
	private File getLocalFile() {
		// Needs mFileName set by initData first; onExport and displayFile both rely on this path.
		return new File(QuaviVexApp.getInstance().getAppCashFileDir(), mFileName);
	}
	
	
	@Override
	protected void onDestroy() {
		// Stops the reader, cancels any running download, then unregisters the receiver.
		super.onDestroy();
		if (mTbsReaderView != null) {
			mTbsReaderView.onStop();
		}
		if(cancelable != null) {
			cancelable.cancel();
		}

        try {
            unregisterReceiver(broadcastReceiver); // 注销广播接收者
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	@Override
	public void onCallBackAction(Integer actionType, Object args, Object result) {
	}
	/**
	 * 加载文件
	 */
	private void downloadFile() {
		// The dialog must exist before the request starts, because onStarted, onLoading, onError
		// and onFinished all use progressDialog.
		initProgressDialog();
		// The request resumes partial downloads, keeps the given name and saves into the cache
		// directory under mFileName.
		RequestParams params = new RequestParams(mFileUrl);
		//断点续传
		params.setAutoResume(true);
		//文件名称
		params.setAutoRename(false);
		//保存路径
		params.setSaveFilePath(QuaviVexApp.getInstance().getAppCashFileDir() + mFileName);

		/**
		 * 执行方式类型
		 */
		params.setExecutor(new PriorityExecutor(2, true));
		//当前执行队列中的下载任务快速取消
		params.setCancelFast(true);
		//返回Cancelable的对象，可以取消下载任务
		
		cancelable =x.http().get(params, new Callback.ProgressCallback<File>(){

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Log.i("tag", "取消"+Thread.currentThread().getName());
				
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				Log.i("tag", "onError: 失败"+Thread.currentThread().getName());
				// Dismisses the dialog on failure; nothing is shown and no message appears.
				progressDialog.dismiss();
				
			}

			@Override
			public void onFinished() {
				//完成,每次取消下载也会执行该方法
				Log.i("tag", "完成,每次取消下载也会执行该方法"+Thread.currentThread().getName());
				// Runs after success, error or cancel, so the dialog is dismissed in every
				// outcome.
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(File result) {
				//下载成功的时候执行
				Log.i("tag", "下载成功的时候执行"+Thread.currentThread().getName());
				// Shows the file that was just saved, through the same path as the cached case.
				displayFile();
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				if(isDownloading) {
					// total can be 0 or less before the length is known, so progress is set only
					// when it is positive; current * 100 is done in long before the cast, so large
					// files do not overflow.
					if (total > 0) {
						// Example: total 2,000,000 and current 500,000 give 50.
						progressDialog.setCurrentProgress((int) ((current * 100)/total));
					}
					//下载中,会不断的进行回调
					Log.i("tag", "下载中,会不断的进行回调:"+Thread.currentThread().getName());
				}
				
			}

			@Override
			public void onStarted() {
				//开始下载的时候执行
				Log.i("tag", "开始下载的时候执行"+Thread.currentThread().getName());
				// The dialog is shown once the transfer starts; onWaiting comes before this and
				// does nothing.
				progressDialog.show();
				
			}

			@Override
			public void onWaiting() {
				//等待,在onStarted方法之前执行
				Log.i("tag", "等待,在onStarted方法之前执行"+Thread.currentThread().getName());
				
			}});
	}
	private void initProgressDialog() {
		// Cancelling the dialog only dismisses it.
		progressDialog = ZtProgressUpload.show(this, "下载文件...", true, new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * Matches actions by suffix; only the WPS close action shows a toast to the user, and the
	 * other actions are only printed.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().endsWith("com.kingsoft.writer.back.key.down")) {
                System.out.println("com.kingsoft.writer.back.key.down");
            } else if (intent.getAction().endsWith("cn.wps.moffice.file.close")) {
                System.out.println("cn.wps.moffice.file.close");
                CommonFileViewerActivity.this.showToast("保存完成，重新打开文件预览。");
            } else if (intent.getAction().endsWith("com.kingsoft.writer.home.key.down")) {
                System.out.println("com.kingsoft.writer.home.key.down");
            } else if (intent.getAction().endsWith("cn.wps.moffice.file.save")){
                System.out.println("cn.wps.moffice.file.save");
            }
        }

    };

    /**
     * 使用WPS打开本地缓存的文件
     */
    @Override
    public void onExport(Object object) {
    	// Runs the base export first, then opens the cached file; any exception from openFileByWPS
    	// ends in a toast rather than a crash.
    	super.onExport(object);
        try {
			openFileByWPS(getLocalFile().getAbsolutePath());
		} catch (Exception e) {
			this.showToast("文件打开异常");
			e.printStackTrace();
		}
        
    }


    /**
     * Returns true once the WPS activity is started, and false when the file is missing or no such
     * activity exists.
     */
    boolean openFileByWPS(String pathName) {

        boolean bRet = true;

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("OpenMode", "Normal");  // 打开模式

        // The close broadcast uses the cn.wps.moffice.file.close action that initData registers
        // for.
        bundle.putBoolean("SendCloseBroad", true);  // 关闭时是否发送广播
        bundle.putString("ThirdPackage", getPackageName());



        bundle.putBoolean("ClearTrace", true);

        // NEW_TASK together with an explicit package and class targets one WPS activity and no
        // other app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");

        File file = new File(pathName);
        // A missing cache file shows a toast and returns false without starting anything.
        if (null == file || !file.exists()) {

            System.out.println("文件为空或者不存在");
            this.showToast("文件不存在");
            bRet = false;

        } else {
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            intent.putExtras(bundle);
            try {
                // Only ActivityNotFoundException is caught here; other exceptions go up to
                // onExport's catch.
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                this.showToast("打开文件异常,请检查是否已安装WPS软件");
                System.out.println("打开wps异常：" + e.toString());
                e.printStackTrace();
                bRet = false;
            }
        }
        return bRet;
    }
    
}
