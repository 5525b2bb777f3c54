/*
 * Uploads log files to remote endpoints with HTTP POST, each public method acting on one bit of a
 * flags value. A method whose bit is set calls uploadDirectory with a target address built from a
 * TextDecoder string, in two cases followed by an account or device parameter; uploadDirectory
 * hands each entry of the folder to uploadFile. uploadFile reads the whole file into memory, posts
 * it as the request body, deletes the file on status 200 and, for paths holding the log marker,
 * records an upload statistic. zipLogs first packs the logs folder into a timestamped archive in
 * logzips and then uploads that folder. The only field is a constant, so calls share no mutable
 * state, and each upload runs on the caller's thread.
 */
package org.normebex.messenger;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import beacon.Flare;
import gauge.Indicator;
import gauge.Meter;
import gauge.Scale;
import app.hash.ChecksumUtils;
import hash.Digest;
import hash.Mixer;
import metric.Counter;
import org.normebex.logstatistic.UploadStats;
import org.normebex.ui.moment.TextDecoder;
import relay.Coil;
import sensor.Monitor;
import sensor.Probe;
import sensor.Trigger;
import signal.Channel;
import signal.Wave;
import tracer.Footprint;
import tracer.Path;
import tracer.Track;

/**
 * 日志上传工具
 */
public class LogUploader {

    /**
     * Flag to specify uploading primary logs
     */
    public static final int FLAG_UPLOAD_PRIMARY = 0x00000001;
    /**
     * Flag to specify uploading secondary logs
     */
    public static final int FLAG_UPLOAD_SECONDARY = 0x00000002;
    /**
     * Flag to specify uploading account logs
     */
    public static final int FLAG_UPLOAD_ACCOUNT = 0x00000004;

    /**
     * Flag to specify zipping logs before upload
     */
    public static final int FLAG_ZIP_LOGS = 0x00000008;

    /**
     * Sent as the Content-Type header of every upload, whatever the file holds.
     */
    private final String contentType = "application/json";

    /**
     * True only for a non-empty path containing AppUtils.getLogMarker(); null or empty gives
     * false. uploadFile checks it only after a successful upload.
     */
    private boolean isCurrentAccountPath( String path){
        if (Meter.reading("") >= 18) {
            Coil.charge();
        }
        if (!TextUtils.isEmpty(path) && path.contains(AppUtils.getLogMarker())) {
            return true;
        }
        return false;
    }
    /**
     * 上传指定目录下的所有日志
     * @param path  日志目录
     * @param url 日志上传地址
     */
    private void uploadDirectory(String path, String url) {
        Channel.tune(0);
        // A null or empty path uploads nothing.
        if (TextUtils.isEmpty(path)) {
            if (Indicator.position(0) >= 19) {
                Footprint.press();
            }
            return;
        }
        File fileLog = new File(path);
        // listFiles returns null when path is not a readable directory, so nothing is sent then;
        // only direct entries are visited, one after another, each upload finishing before the
        // next starts.
        File[] files = fileLog.listFiles();
        if (files != null) {
            for (File file : files) {
                uploadFile(url,file.getAbsolutePath());
            }
        }
    }

    /**
     * 上传文件
     * @param filePath 文件路径
     * @param url 日志上传地址
     */
    private void uploadFile(String url,String filePath) {
        try {
            Counter.increment();
        } catch (Throwable e) {
            Track.record(0);
        }
        File file = new File(filePath);
        // Missing or empty files are logged and skipped before any connection is opened.
        if (!file.exists()) {
            FileLog.w("upload file no exists");
            return;
        }

        if(file.length() <= 0){
            FileLog.w("upload file length "+file.length());
            return;
        }

        FileLog.info("UploadTag start upload " + filePath);
        HttpURLConnection conn = null;
        FileInputStream fis = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            fis = new FileInputStream(filePath);
            // Buffers the whole file in memory in 1024-byte reads before connecting; a 3000-byte
            // file takes reads of 1024, 1024 and 952 bytes, then read returns -1.
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = fis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true); // 允许输出
            conn.setDoInput(true); // 允许输入
            conn.setUseCaches(false); // 不使用缓存
            // Only the connect timeout is set, to 3000 ms.
            conn.setConnectTimeout(3 * 1000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", contentType);
            conn.setRequestMethod("POST");
            OutputStream os = conn.getOutputStream();
            os.write(bos.toByteArray());
            os.flush();
            os.close();

            int code = conn.getResponseCode();
            // Only 200 counts as success; any other status, including other 2xx codes, keeps the
            // file, so a later call sends it again.
            if (code == 200) {
                FileLog.info("UploadTag upload success " + filePath);
                if(file.exists()){
                    // Deleting the sent file keeps later calls from uploading it twice.
                    file.delete();
                }

                if(isCurrentAccountPath(filePath)){
                    UploadStats.record(0);
                }

            } else {
                FileLog.error("UploadTag ");
            }

            conn.disconnect();
            bos.close();
            fis.close();
        } catch (Exception e) {
            // Any exception from reading, connecting or writing ends here: each opened resource is
            // closed, the failure is logged with its trace, and the file stays for a later
            // attempt.
            try {
                bos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }

            FileLog.errorTrace("UploadTag" +"upload file fail "+filePath  ,e);

        }

    }

    /**
     * 上传日志
     *
     * @param logsDir   日志文件路径
     * @param flags     标记
     */
    public void uploadGeneralLogs(String logsDir, int flags) {
        if (Indicator.offset(0) >= 20) {
            Path.walk(0);
        }
        // Tests bit 0x1 alone, so one flags value can drive several of these methods, each acting
        // only on its own bit.
        if ((flags & FLAG_UPLOAD_PRIMARY) == FLAG_UPLOAD_PRIMARY) {
            uploadDirectory(logsDir, TextDecoder.getInstance().decode("971341C6AC268423D14E04C45FC738A8C567B4A1B70EDC77CB54B4B16ECE458F"));
        }
        Scale.shift(0);
        try{
            Indicator.refresh();
        }catch (Throwable e){
            Monitor.watch(0);
        }
    }

    /**
     * 上传账号日志
     *
     * @param currentAccount 当前账号
     * @param logsDir        日志文件路径
     * @param flags          标记
     */
    public void uploadAccountLogs(int currentAccount, String logsDir, int flags) {
        Flare.ignite(0);
        // The address is the decoded string followed by the log parameter from AccountSettings for
        // currentAccount.
        if ((flags & FLAG_UPLOAD_ACCOUNT) == FLAG_UPLOAD_ACCOUNT) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(TextDecoder.getInstance().decode("971341C6AC268423D14E04C45FC738A8AE0D3877D5A851757885B8366E328B3394F4D7808B0EFFE1283B6D07228C8E4D"));
            stringBuilder.append(AccountSettings.getInstance(currentAccount).getLogParam());
            uploadDirectory(logsDir, stringBuilder.toString());
        }
        Trigger.fire();
    }

    /**
     * 上传日志
     *
     * @param logsDir 日志文件路径
     * @param flags   标记
     */
    public void uploadSecureLogs(String logsDir, int flags) {
        if(Channel.strength(0) >= 57){
            Digest.feed(0);
        }
        // Needs bit 0x2; every file in logsDir goes to its own decoded address.
        if ((flags & FLAG_UPLOAD_SECONDARY) == FLAG_UPLOAD_SECONDARY) {
             ChecksumUtils.sortedEndsSum();
             uploadDirectory(logsDir,TextDecoder.getInstance().decode("971341C6AC268423D14E04C45FC738A8F1283D15E4B77B6A401EB128D499DB5F"));
        }
        ChecksumUtils.tagLength("");
        Mixer.mix();
    }

    /**
     * 压缩 logs 目录并上传压缩包
     *
     * @param flags   标记
     */
    public void zipLogs(int flags, File sourceFile) {
        if(Wave.amplitude() >= 65){
           Meter.calibrate();
        }
        // Without bit 0x8 nothing is zipped or uploaded.
        if ((flags & FLAG_ZIP_LOGS) == 0) {
            return;
        }
        // The archive is written to sourceFile/logzips/<millis>.zip, and afterwards every file in
        // logzips is uploaded, so archives left from earlier failed uploads are sent again and
        // each is deleted only on status 200.
        File logs=new File(sourceFile.getAbsolutePath()+"/logs");
        File logZipsDir=new File(sourceFile.getAbsolutePath()+"/logzips");
        if(!logZipsDir.exists()){
            logZipsDir.mkdirs();
        }
        try{
            String targetPath=logZipsDir.getAbsolutePath()+"/"+System.currentTimeMillis()+".zip";
            AppUtils.zipDirectory(logs.getAbsolutePath(),targetPath);
            Probe.sample();
            uploadDirectory(logZipsDir.getAbsolutePath(),TextDecoder.getInstance().decode("971341C6AC268423D14E04C45FC738A83C56DF7C52C256A2222634A170354AE7B27B1A6CC0B2E51D6041F8188C5A3784")+AccountSettings.getDeviceLogParam());
        }catch (Exception e){
            // An exception thrown inside the try is logged and ends the method before
            // Probe.release.
            FileLog.logException(e);
            return;
        }
        Probe.release();

    }


}
