/*
 * Downloads an update package on a background thread into the app's private files directory, then
 * launches the system installer for it. doInBackground opens the connection, reads the length
 * header and streams the body through downloadFile, which posts percentage text to the handler for
 * the confirm button. On success it logs an update event and posts the install label. The Long
 * result links the two threads: 100 makes onPostExecute call installApk, and -1 shows a dialog
 * that either starts a fresh task with the same arguments or finishes the activity. The context
 * must be an Activity because it is cast to one.
 */
package me.gall.tinybee.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.HashMap;

import me.gall.tinybee.Logger;
import me.gall.tinybee.utils.ConnectHelper;
import me.gall.tinybee.utils.LogHelper;
import me.gall.tinybee.utils.LogHelper.LOG_TYPE;

@SuppressLint("WorldReadableFiles")
/* ignore it and suppress warning */
public class DownloadAndInstallTask extends AsyncTask<URL, Integer, Long> {

        private static final String TAG = "DownloadAndInstallTask";
        // 刷新在Confrim上的Handler msgID
        public static final int MSG_ID_REFRESH_BUTTON_TEXT = 1;
        /**
         * A fixed name, so each download overwrites the last one and installApk finds the file by
         * this name alone.
         */
        private static final String fileName = "tb_update.apk";
        /*
         * 发起下载的Context(通常为Activity)，以及
         * 该Context中的控件，如Button
         */
        private Context context;
        /**
         * Optional: when it is null, downloadFile sends no progress messages, but the handler
         * still receives the final install label, so the handler itself must be non-null.
         */
        private Button confirm;
        // 更新当前类持有的confim的ui线程
        private Handler handler;
        // 日志
        private Logger logger;
        // 埋点的统计参数
        private HashMap<String, String> eventValue;
        // 下载更新包的URL，如果下载重试
        private String url;

        public DownloadAndInstallTask(Context context, Button confirm, Handler handler,
                        Logger logger, HashMap<String, String> eventValue, String url) {
                super();
                this.context = context;
                this.confirm = confirm;
                this.handler = handler;
                this.logger = logger;
                this.eventValue = eventValue;
                // Kept as a string so the retry dialog can build a new URL for a new task; the
                // first run takes its URL from the execute argument instead.
                this.url = url;
        }

        /**
         * 以下载的方式下载文件
         * 
         * @param inputStream
         *                释放在方法外
         * @throws IOException
         */
        private void downloadFile(int total, InputStream inputStream) throws IOException {
                // 全局可读
                FileOutputStream fos = ((Activity) context).openFileOutput(
                                DownloadAndInstallTask.fileName, Context.MODE_WORLD_READABLE);
                // 10 KB read buffer; each chunk read is written out in full before the next read.
                byte[] bytes = new byte[10240];
                int len;
                int progress = 0;
                while ((len = inputStream.read(bytes)) != -1) {
                        fos.write(bytes, 0, len);
                        progress += len;
                        if (confirm != null) {
                                // The percent format multiplies by 100. For example, 2,500,000
                                // bytes out of a total of 10,000,000 gives 0.25, and the button
                                // text becomes "下载中(25%)".
                                NumberFormat percentInstance = NumberFormat.getPercentInstance();
                                percentInstance.setMaximumIntegerDigits(3);
                                percentInstance.setMinimumIntegerDigits(1);
                                // Progress is capped at total, so when the body is larger than the
                                // assumed length the text stops at 100% instead of going past it.
                                if (progress > total) {
                                        progress = total;
                                }
                                String progressStr = percentInstance.format((float)progress/total);
                                Message msg = handler.obtainMessage(MSG_ID_REFRESH_BUTTON_TEXT);
                                msg.obj="下载中("+progressStr+")";
                                handler.sendMessage(msg);
                        }
                }
                // The output is flushed and closed only after the input ends; the caller closes
                // the input stream.
                fos.flush();
                fos.close();
        }

        /**
         * 获取tb_update.apk完整路径
         */
        private static String getFilePath(Context context) {
                // Points at the same file downloadFile wrote, because openFileOutput writes into
                // getFilesDir under this name.
                return context.getFilesDir().getAbsolutePath() + File.separator
                                + DownloadAndInstallTask.fileName;
        }
        /**
         * 安装apk
         */
        public static void installApk(Context context) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The file URI and the package-archive MIME type let the system installer open the
                // file. This is why the file is written as world-readable.
                intent.setDataAndType(Uri.fromFile(new File(getFilePath(context))),
                                "application/vnd.android.package-archive");
                context.startActivity(intent);
                ((Activity) context).finish();
        }
        @Override
        protected Long doInBackground(URL... urls) {
                HttpURLConnection con;
                // 下载的完整路径
                File file;
                // 文件的总长度
                int length;
                try {
                        file = new File(getFilePath(context));
                        // Removes a file left over from an earlier run before the new download
                        // starts.
                        if (file.exists()) {
                                file.delete();
                        }
                        con = ConnectHelper.getConnect(urls[0], null, null, "GET",
                                        "text/plain");
                        InputStream inputStream = con.getInputStream();
                        try {
                                // A missing or non-numeric Content-Length throws here, and the
                                // total falls back to 10 MB. The fallback affects only the
                                // progress percentage.
                                length = Integer.parseInt(con.getHeaderField("Content-Length"));
                        } catch (Exception e) {
                                e.printStackTrace();
                                // 默认最大10M
                                length = 1024 * 10 * 1024;
                        }
                        downloadFile(length, inputStream);
                        // The success event is sent before the stream is closed and before the
                        // label changes to install.
                        logger.send("_TB_UPDATE_SUCCESS", eventValue);
                        inputStream.close();
                        //更新UI表现
                        Message msg = handler.obtainMessage(MSG_ID_REFRESH_BUTTON_TEXT);
                        msg.obj="安装";
                        handler.sendMessage(msg);
                } catch (Exception e) {
                        // Any failure in connecting, reading or writing becomes -1, which
                        // onPostExecute turns into the retry dialog.
                        return -1L;
                }
                return 100L;
        }

        @Override
        protected void onPostExecute(Long result) {
                // result is a boxed Long, and comparing it with the int literal 100 unboxes it, so
                // this is a comparison by value.
                if (result == 100) {
                        installApk(context);
                } else if (result == -1L) {
                        // 下载失败，重试
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("呃，下载出了点小问题，您可以立刻重试或者退出");
                        builder.setPositiveButton("重试",
                                        new android.content.DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                int which) {
                                                        dialog.dismiss();
                                                        // 分发下载
                                                        try {
                                                                // An AsyncTask can run only once, so a retry builds
                                                                // a new task from the same fields and the saved URL
                                                                // string.
                                                                new DownloadAndInstallTask(context,
                                                                                confirm, handler, logger, eventValue,
                                                                                url)
                                                                                .execute(new URL(url));
                                                                LogHelper
                                                                                .showDebug(
                                                                                                LOG_TYPE.TEST,
                                                                                                TAG,
                                                                                                "下载的URL是："
                                                                                                                + url
                                                                                                                + "，如果不能成功下载，请检查该URL是否正确的指向资源路径！");
                                                        } catch (MalformedURLException e) {
                                                                // A malformed saved URL only prints a stack trace;
                                                                // no task starts, and the dialog has already been
                                                                // dismissed.
                                                                e.printStackTrace();
                                                        }
                                                }
                                        });
                        builder.setNegativeButton("退出",
                                        new android.content.DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                int which) {
                                                        ((Activity)context).finish();
                                                }
                                        });
                        // The dialog cannot be cancelled, so the user has to choose either retry
                        // or exit.
                        builder.setCancelable(false);
                        builder.show();
                } else {
                        // doInBackground produces only 100 or -1, so any other value reaching here
                        // is only logged.
                        LogHelper.showDebug(LOG_TYPE.TEST, TAG, "on post execute result..." + result);
                }
        }
}
