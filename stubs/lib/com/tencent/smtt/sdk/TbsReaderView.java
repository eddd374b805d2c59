// Stand-in for Tencent TBS/X5's TbsReaderView (see QbSdk.java): the document reader needs the X5
// reader core, downloaded at run time, which can't be had here. This view takes the same calls
// (preOpen for the document formats X5 reads, openFile with the "filePath" bundle entry, onStop)
// and shows the opened file's name and size as text.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private static final String[] FORMATS = { "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf",
            "txt", "epub" };

    private final ReaderCallback callback;
    private final TextView tvFile;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
        tvFile = new TextView(context);
        tvFile.setGravity(Gravity.CENTER);
        tvFile.setPadding(24, 24, 24, 24);
        addView(tvFile, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Whether the format (a file extension) is one the reader opens. */
    private static boolean isSupportExt(String ext) {
        if (ext == null) {
            return false;
        }
        for (String f : FORMATS) {
            if (f.equals(ext.toLowerCase(Locale.US))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The download flag is ignored here; X5 may fetch its reader plugin.
     */
    public boolean preOpen(String ext, boolean download) {
        return isSupportExt(ext);
    }

    /**
     * Shows only the name and size; the X5 reader renders the document.
     */
    public void openFile(Bundle bundle) {
        String path = bundle == null ? null : bundle.getString("filePath");
        File file = path == null ? null : new File(path);
        if (file == null || !file.exists()) {
            tvFile.setText("文件不存在");
            return;
        }
        tvFile.setText(file.getName() + "\n" + formatSize(file.length()));
    }

    public void onStop() {
    }

    private static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0));
    }
}
