/*
 * Drives an in-app upgrade from a server-supplied UpdateInfo to the system installer. checkUpdate
 * must run first: it stores the UpdateInfo, resets the checksum retry count and asks the user, and
 * accepting opens a spinner dialog and downloads the APK with OkDownload. When the download ends,
 * the file is checked against the expected MD5 and re-downloaded a few times on mismatch. It is
 * then handed to installProcess, which obtains the unknown-sources permission on Android 8+ before
 * launching the installer. Every failure path, including too many install attempts today for this
 * app version, ends in a dialog that opens the download URL in the browser.
 */
package com.alberix.huilaidian.nagent.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import cn.thinkingdata.android.runtime.TDDialogOnClickAspect;

import com.alberix.huilaidian.nagent.AppConfig;
import com.alberix.huilaidian.nagent.util.DateUtil;
import com.alberix.huilaidian.nagent.util.DialogUtilsKt;
import com.alberix.huilaidian.nagent.util.SignUtil;
import com.alberix.huilaidian.nagent.util.TLog;
import com.alberix.huilaidian.nagent.util.VersionUtils;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.assist.Listener4Assist;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import okio.BufferedSource;
import okio.Okio;

/**
 * 管理 APP 更新 、 下载 ，安装逻辑
 */
public class AppUpdateManager {
    public static final int REQUEST_GUSTURE_CODE = 100001; // 请求手势密码
    /**
     * Passed to startActivityForResult when the user is sent to the unknown-sources setting.
     */
    public static final int REQUEST_INSTALL_APK_CODE = 10086; // 安装app请求码
    private static final String TAG = "AppUpdateManager";
    private static final int MAX_MD5_RETRY_COUNT = 3; // MD5 重新下载最大次数
    /**
     * Counts re-downloads after checksum mismatches for the current UpdateInfo; reset only in
     * checkUpdate.
     */
    private int md5RetryCount = 0;  // md5 重新下载已用次数
    /**
     * Install attempts allowed per day and app version before downloads are replaced by the
     * browser; see updateCountGtMax.
     */
    private static final int MAX_UPDATE_RETRY_COUNT = 2; // 更新因异常失败最大尝试次数
    private Context context;
    private UpdateInfo updateInfo;
    private ProgressDialog progressDialog;
    /**
     * Absolute path of the downloaded APK, filled in by the download's infoReady callback and read
     * by installApk.
     */
    private String pathString;

    public AppUpdateManager(Context context) {
        this.context = context;
    }

    /**
     * Shows a non-cancelable spinner for the whole download and starts it; updateInfo must already
     * be set by checkUpdate.
     */
    private void createLoadDownDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置样式为一个旋转的进度条
        progressDialog.setTitle("APP下载");
        progressDialog.setMessage("正在下载中");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(true); // 使进度条显示不确定的样式，即一直变动
        progressDialog.show();
        loaddown(updateInfo);
    }

    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 获取文件md5
     */
    private String getFileMd5(File file) throws FileNotFoundException {
        // A null file becomes FileNotFoundException, so taskEnd treats it like any other read
        // error and retries.
        if (file == null) {
            throw new FileNotFoundException();
        }
        BufferedSource source = Okio.buffer(Okio.source(file));
        try {
            // Reads the whole APK into memory before hashing. A read failure returns an empty
            // string, which never matches a non-empty expected MD5, so the caller retries the
            // download.
            byte[] data = source.readByteArray();
            return SignUtil.getBytesMD5(data, true);
        } catch (IOException e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            return "";
        }
    }

    /**
     * 增加安装重试次数
     */
    private void increaseUpdateCount() {
        String version = VersionUtils.INSTANCE.getVersion(context);
        // The key joins today's date and the installed version, so the count starts again from
        // zero each day and after the app is upgraded; updateCountGtMax builds the same key, and
        // both must stay in step.
        String key = DateUtil.getYYYYMMDD() + "_KEY_UPDATE_APP_RETRY_COUNT_" + version;
        int count = AppConfig.getIntValue(key, 0);
        AppConfig.setIntValue(key, ++count);
    }

    /**
     * 安装 APK
     */
    private void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7 a file: URI can't be handed to another app, so the APK is shared through
        // the FileProvider whose authority is the package name, with temporary read permission;
        // older versions use the file path directly with FLAG_ACTIVITY_NEW_TASK. pathString must
        // come from a download.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            TLog.INSTANCE.d("installApk", "hahah", context.getPackageName());
            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName(), new File(pathString));
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(pathString)),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The app's own process ends right after the installer is launched.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 下载并安装APP
     */
    private void loaddown(UpdateInfo cur) {
        File parentPathString = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String urlPath = cur.getUrl();
        if (TextUtils.isEmpty(urlPath)) {
            return;
        }
        // 检测下载次数是否大于max
        if (updateCountGtMax()) {
            dismissDialog();
            updateWithSysBrowser();
            return;
        }

        Uri uri = Uri.parse(urlPath);
        // The time prefix gives each attempt a fresh file name, such as <millis>_app.apk for
        // .../app.apk, so a retry after a bad checksum never resumes the corrupt file. Progress
        // callbacks arrive at most once a second.
        DownloadTask task = new DownloadTask.Builder(urlPath, parentPathString)
                .setFilename(System.currentTimeMillis() + "_" + uri.getLastPathSegment())
                .setMinIntervalMillisCallbackProcess(1000)
                .build();
        task.enqueue(new SimpleDownloadListener() {
            @Override
            public void infoReady(DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4Assist.Listener4Model model) {
                File file = task.getFile();
                if (file != null) pathString = file.getAbsolutePath();
            }

            @Override
            public void progress(DownloadTask task, long currentOffset) {
                // The total length comes from this task's breakpoint info; with no info yet the
                // update is skipped.
                BreakpointInfo info = StatusUtil.getCurrentInfo(task);
                if (info == null) return;
                long totalLength = info.getTotalLength();
                // Multiplying before dividing keeps precision in long arithmetic: 5,000,000 of
                // 20,000,000 bytes gives 500,000,000 / 20,000,000 = 25.
                int percent = (int) (currentOffset * 100 / totalLength);
                setProgressAndMessage(percent, null);
            }

            @Override
            public void taskStart(@NonNull DownloadTask task) {
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause endCause, @Nullable Exception realCause, @NonNull Listener4Assist.Listener4Model model) {
                TLog.INSTANCE.d(TAG, "taskEnd", "endCause == " + endCause.name());
                // Only a task that OkDownload reports as completed goes on to checking or
                // installing; any other end leads to the browser fallback.
                boolean boo = StatusUtil.isCompleted(task);
                // 文件下载完成
                String md5 = updateInfo.getMd5();
                // A missing MD5 becomes empty, which turns checking off; a non-empty one is
                // upper-cased before the case-sensitive comparison with the computed hash.
                if (TextUtils.isEmpty(md5)) {
                    md5 = "";
                }
                md5 = md5.toUpperCase();
                boolean checkMd5 = !TextUtils.isEmpty(md5);
                // With no expected checksum the completed file is installed as is.
                if (boo && !checkMd5) {
                    dismissDialog();
                    installProcess();
                } else if (boo && checkMd5) {
                    try {
                        File file = task.getFile();
                        String md5Code = getFileMd5(file);
                        TLog.INSTANCE.d(TAG, "taskEnd", "下载到的文件 md5 为 ：" + md5Code);
                        // A match installs; a mismatch or read error goes to md5ErrorRetry, which
                        // re-downloads or gives up.
                        if (TextUtils.equals(md5, md5Code)) {
                            dismissDialog();
                            installProcess();
                        } else {
                            TLog.INSTANCE.d(TAG, "taskEnd", "文件 md5 校验失败");
                            TLog.INSTANCE.d(TAG, "taskEnd", "期望 md5 为 ：" + md5);
                            md5ErrorRetry();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                        md5ErrorRetry();
                    }

                } else {
                    // 异常
                    if (realCause != null) {
                        // The cause is reported when the library supplies one, then the user is
                        // offered the browser.
                        realCause.printStackTrace();
                        CrashReport.postCatchedException(realCause);
                    }
                    dismissDialog();
                    updateWithSysBrowser();
                }
            }
        });
    }

    /**
     * md5重试
     */
    private void md5ErrorRetry() {
        // The increment comes first, so with a maximum of 3 the mismatches numbered 1 to 3 each
        // trigger a new download and the fourth gives up: four downloads in total.
        md5RetryCount++;
        if (md5RetryCount > MAX_MD5_RETRY_COUNT) {
            dismissDialog();
            updateWithSysBrowser();
            return;
        }
        // Shows the retry notice and restores the normal message one second later on the main
        // thread, while the new download starts at once.
        setProgressAndMessage(0, "下载文件损坏，自动重试");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.setMessage("正在下载中");
            }
        }, 1000);
        // Starts a fresh download under a new file name; updateCountGtMax is checked again inside.
        loaddown(updateInfo);
    }

    /**
     * A null message keeps the current text; nothing happens before the progress dialog exists.
     */
    private void setProgressAndMessage(int progress, String message) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
            if (message != null) {
                progressDialog.setMessage(message);
            }
        }
    }

    /**
     * Opens the system screen where the user allows this app to install packages; context must be
     * an Activity because the result is requested with REQUEST_INSTALL_APK_CODE.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        ((Activity) context).startActivityForResult(intent, REQUEST_INSTALL_APK_CODE);
    }

    /**
     * 更新次数是否 大于最大次数
     */
    private boolean updateCountGtMax() {
        String version = VersionUtils.INSTANCE.getVersion(context);
        String key = DateUtil.getYYYYMMDD() + "_KEY_UPDATE_APP_RETRY_COUNT_" + version;
        // Reads the same date-and-version key that increaseUpdateCount writes.
        int count = AppConfig.getIntValue(key, 0);
        return count > MAX_UPDATE_RETRY_COUNT;
    }

    /**
     * 使用 系统浏览器 更新
     */
    private void updateWithSysBrowser() {
        // The fallback dialog needs a FragmentActivity; with any other context nothing is shown
        // and the flow ends here.
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            Function2<DialogFragment, Integer, kotlin.Unit> onConfirm = new Function2<DialogFragment, Integer, kotlin.Unit>() {
                @Override
                public kotlin.Unit invoke(DialogFragment dialogFragment, Integer integer) {
                    // For a forced update the dialog stays open after the browser opens, so the
                    // user can't get past it; for an optional one it is dismissed first.
                    if (!updateInfo.isUpdate()) {
                        dialogFragment.dismiss();
                    }
                    Uri uri = Uri.parse(updateInfo.getUrl());
                    Intent it = new Intent();
                    it.setAction(Intent.ACTION_VIEW);
                    it.setData(uri);
                    activity.startActivity(it);
                    return null;
                }
            };
            // A forced update offers only the confirm button; an optional one adds a cancel button
            // that just closes the dialog.
            if (updateInfo.isUpdate()) {
                DialogUtilsKt.popConfirmDialogNew(activity, "更新失败", "使用系统浏览器下载新版本", "确定", onConfirm);
            } else {
                DialogUtilsKt.popConfirmAndCancelDialogNew(activity, "更新失败", "使用系统浏览器下载新版本", "取消", new Function2<DialogFragment, Integer, kotlin.Unit>() {
                    @Override
                    public kotlin.Unit invoke(DialogFragment dialogFragment, Integer integer) {
                        dialogFragment.dismiss();
                        return null;
                    }
                }, "确定", onConfirm);
            }
        }
    }

    public boolean checkUpdate(UpdateInfo updateInfo) {
        // Stores the info used by every later step and resets the checksum retry count for this
        // new attempt.
        this.updateInfo = updateInfo;
        md5RetryCount = 0;
        String versionName = VersionUtils.INSTANCE.getVersion(context);
        // A missing server version is treated as 1.0.0 when asking whether it is newer than the
        // installed one.
        String info = TextUtils.isEmpty(this.updateInfo.getVersion()) ? "1.0.0" : this.updateInfo.getVersion();
        boolean needUpdate = VersionUtils.INSTANCE.needUpdate(info, versionName);
        // Returns false without any dialog when no update is needed; true means an update dialog
        // was shown.
        if (!needUpdate) {
            return false;
        }
        // Forced updates get only an update button and can't be dismissed with back; optional ones
        // also get a cancel button.
        if (this.updateInfo.isUpdate()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle("版本更新")
                    .setMessage("发现新版本V" + this.updateInfo.getVersion() + ",请立即更新")
                    .setCancelable(false)
                    .setPositiveButton("立即更新", (dialog, which) -> {
                        // The click is passed to TDDialogOnClickAspect in finally, so it is
                        // reported even if starting the download throws.
                        try {
                            createLoadDownDialog();
                        } finally {
                            TDDialogOnClickAspect.aspectOf().onDialogClick(dialog, which);
                        }
                    });
            builder.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle("版本更新")
                    .setMessage("发现新版本V" + this.updateInfo.getVersion() + ",是否更新？")
                    .setCancelable(false)
                    .setPositiveButton("立即更新", (dialog,which) -> {
                        try {
                            createLoadDownDialog();
                        } finally {
                            TDDialogOnClickAspect.aspectOf().onDialogClick(dialog, which);
                        }
                    })
                    .setNegativeButton("取消", (dialog,which) -> {
                        TDDialogOnClickAspect.aspectOf().onDialogClick(dialog, which);
                    });
            builder.show();
        }
        return true;
    }

    public void installProcess() {

        // From Android 8 the app must be allowed to install unknown apps; without it the user is
        // sent to settings and this call returns without counting or installing, so installation
        // needs another call to installProcess afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示")
                        .setMessage("安装应用需要打开未知来源权限，请去设置中开启权限")
                        .setCancelable(true)
                        .setPositiveButton("确定", (dialog,which) -> {
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    startInstallPermissionSettingActivity();
                                }
                            } finally {
                                TDDialogOnClickAspect.aspectOf().onDialogClick(dialog, which);
                            }
                        });
                // Only optional updates get a cancel button here, though the dialog itself can
                // still be dismissed with back.
                if (!updateInfo.isUpdate()) {
                    builder.setNegativeButton("取消", (dialog,which) -> {
                        try {
                            dialog.dismiss();
                        } finally {
                            TDDialogOnClickAspect.aspectOf().onDialogClick(dialog, which);
                        }
                    });
                }
                builder.show();
                return;
            }
        }
        // 已有安装权限，记录次数后安装
        increaseUpdateCount();
        installApk();
    }

}
