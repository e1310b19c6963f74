/*
 * Static helpers used across the app: resource lookup, QR code bitmaps, download folder setup,
 * query string building with a byte-shift plus Base64 encoding, and package signature
 * fingerprints. They also show a custom toast, test view ancestry and gather report data. The
 * fingerprint path goes from getPackageSignature to getSignatureFingerprint, then toColonHex, then
 * md5Hex.
 */
package com.raltaria.shitougameoptimize.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.raltaria.common.data.account.AccountInfo;
import com.raltaria.common.data.util.Base64Codec;
import com.raltaria.common.data.view.TextViewGameDip;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.logging.ReportInfo;
import com.raltaria.shitougameoptimize.mountsmanager.MountInfo;
import com.raltaria.shitougameoptimize.mountsmanager.StorageLocator;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.update.VersionChannelObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * 公共工具类
 */
public final class CommonUtils {

    /**
     * 根据资源名称获取R值
     * 
     * @param context 调用上下文
     * @param resName 资源名称
     * @return 资源ID
     */
    public static int getResourceId(Context context, String resName) {
        // Stays -1 for a null or empty name. A non-empty name that is not found gets 0 from
        // getIdentifier.
        int resid = -1;
        if (!TextUtils.isEmpty(resName)) {
            // With a null defType, resName must carry its type, e.g. "drawable/icon".
            resid = context.getResources().getIdentifier(resName, null, context.getPackageName());
        }

        return resid;
    }

    /**
     * 生成二维码
     * 
     * @param str 二维码内容
     * @param qrWidth 宽度
     * @return 二维码图片
     */
    public static Bitmap createQrCode(String str, int qrWidth) {
        try {
            // The character set hint makes the encoder treat the content as UTF-8.
            Hashtable<EncodeHintType, String> hashtable = new Hashtable<EncodeHintType, String>();
            hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");// 设置参数编码
            BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, qrWidth,
                    qrWidth, hashtable);
            // Row-major ARGB buffer: pixel (x, y) sits at y * qrWidth + x, so with qrWidth 200 the
            // point (3, 2) is index 403.
            int[] pixels = new int[qrWidth * qrWidth];

            for (int y = 0; y < qrWidth; y++) {
                for (int x = 0; x < qrWidth; x++) {
                    if (matrix.get(x, y)) {// 获取位矩阵内容，是否是黑点
                        // Set modules become opaque black and the rest opaque white.
                        pixels[y * qrWidth + x] = 0xff000000;
                    }
                    else {
                        pixels[y * qrWidth + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrWidth, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrWidth);

            // The copy is returned and the source bitmap is recycled right after, so only one
            // bitmap stays alive.
            Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, qrWidth, qrWidth);
            bitmap.recycle();
            return bmp;
        }
        catch (WriterException exception) {
            exception.printStackTrace();
        }

        // Reached only when encoding fails; callers get null.
        return null;
    }

    /**
     * 准备好“游戏下载目录”，返回首选目录信息
     * 
     * @param context 调用上下文
     * @return 首选目录信息
     */
    public static MountInfo prepareStorage(Context context) {
        // The located storage path is used as a prefix directly, so it is expected to end with a
        // separator.
        MountInfo info = StorageLocator.locateStorage(context);

        // 创建“内容储存目录”
        String backupPath = info.getPath();
        File backupfile = new File(backupPath);
        if (!backupfile.exists()) {
            // mkdir creates only the last level, so the parent of this folder must already exist.
            backupfile.mkdir();
        }

        // 创建“游戏下载目录”
        String downLoadPath = backupPath + "gamedownload/";
        File downLoadFile = new File(downLoadPath);
        if (!downLoadFile.exists()) {
            downLoadFile.mkdir();
        }
        // The returned info is changed to point at the download folder, not the storage root.
        info.setPath(downLoadPath);

        return info;
    }

    /**
     * 获得查询的默认参数
     * 
     * @return 默认查询参数
     */
    public static String getDefaultQueryParams() {
        // Always yields "&model=1&start_from=3".
        return String.format("&model=%d&start_from=%d", 1, 3);
    }

    /**
     * 给query string 的value编码
     * 
     * @param value 原始字符串
     * @return 编码后的结果
     */
    public static String encodeParam(String value) {
        byte[] buff = null;
        int len = 0;
        try {
            // A null value throws NullPointerException here; it is not caught.
            buff = value.getBytes("utf-8");
            len = buff.length;
        }
        catch (UnsupportedEncodingException ux) {
        }

        // An empty string gives len 0 and the method returns null.
        if (buff != null && len > 0) {
            byte[] key = "PARAM_KEY_PLACEHOLDER".getBytes();
            // 字节加密
            byte[] crypt = new byte[len];
            for (int i = 0; i < len; ++i) {
                // Each byte is added to the key byte at i % key.length, so the key repeats. With a
                // key of length k, input byte k uses key byte 0 again. The cast back to byte wraps
                // the sum into the signed byte range.
                crypt[i] = (byte)((buff[i] + key[i % key.length]) % 256);
            }
            // Base64编码加密后的字节数组
            byte[] b1 = Base64Codec.encode(crypt);

            // The Base64 bytes are turned into a String using the platform default charset.
            return new String(b1);
        }

        return null;
    }

    /**
     * Appends key/value pairs from ext after the model. For example, ("2", "id", "7") gives
     * "&model=2&id=7". ext must hold an even count, since ext[i + 1] is read for each key. Values
     * are inserted as they are, without encoding.
     */
    public static String buildQueryString(String model, String... ext) {

        String queryString = String.format("&model=%s", model);

        for (int i = 0; i < ext.length; i += 2) {
            String par = String.format("&%s=%s", ext[i], ext[i + 1]);
            queryString += par;
        }

        return queryString;
    }

    /**
     * 通过解析APK签名文件，获得其信息指纹
     * 
     * @param cert 签名文件
     * @return 签名指纹
     */
    private static String getSignatureFingerprint(byte[] cert) {
        String signatureFingerprint = null;
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate sign = (X509Certificate)certFactory
                    .generateCertificate(new ByteArrayInputStream(cert));
            byte[] pubEncoded = sign.getPublicKey().getEncoded();
            // The fingerprint covers only the certificate's public key. Its encoded bytes become
            // lowercase colon hex, then an uppercase MD5 hex string.
            signatureFingerprint = md5Hex(toColonHex(pubEncoded));
        }
        catch (CertificateException ce) {
            // On a parse failure the method logs and returns null.
            Log.e("CommonUtils", "Exception by parseSignature", ce);
        }
        return signatureFingerprint;
    }

    /**
     * 计算字符串的MD5，并以大写16进制字符串表示
     * 
     * @param str 原始字符串
     * @return 16进制字符串
     */
    private static String md5Hex(String str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            // Uses the platform default charset. The colon hex input is plain ASCII, so the bytes
            // come out the same either way.
            messageDigest.update(str.getBytes());
            byte[] arraymd = messageDigest.digest();

            char[] hex = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
                    'E', 'F' };
            char[] res = new char[2 * arraymd.length];
            int pos = 0;
            // 将每一个byte转换为两个16进制字符
            for (byte b : arraymd) {
                // The mask keeps the high nibble correct for negative bytes, e.g. (byte)0xAB gives
                // 'A' then 'B'.
                res[pos++] = hex[b >>> 4 & 15];
                res[pos++] = hex[b & 15];
            }
            return new String(res);
        }
        catch (Exception nsae) {
            Log.e("CommonUtils", "Exception by byteArrayToHex .", nsae);
        }

        // If hashing fails, the result is an empty string, not null.
        return "";
    }

    /**
     * 将byte数据转为冒号“:”分隔的16进制字符串
     * 
     * @param b byte数组
     * @return 16进制字符串
     */
    private static String toColonHex(byte[] b) {
        int len = b.length;
        // Two digits per byte plus a colon between bytes: 2 bytes need 2 * 3 - 1 = 5 chars.
        char[] c = new char[len * 3 - 1];
        int i = 0;

        for (int j = 0; i < len; ++i) {
            int n = b[i] >> 4 & 15;
            // 87 + n maps 10..15 to 'a'..'f' and 48 + n maps 0..9 to '0'..'9', so digits are
            // lowercase.
            c[j++] = (char)(n >= 10 ? 87 + n : 48 + n);
            n = b[i] & 15;
            c[j++] = (char)(n >= 10 ? 87 + n : 48 + n);
            // Stops the colon after the last byte, e.g. {0x1F, 0x0A} becomes "1f:0a".
            if (j < c.length) {
                c[j++] = (char)58;
            }
        }

        return new String(c);
    }

    /**
     * 获得APK的签名
     * 
     * @param context 上下文对象
     * @param packageName 游戏包名
     * 
     * @return APK的签名信息
     */
    public static String getPackageSignature(Context context, String packageName) {
        String result = null;

        try {
            PackageManager pManager = context.getPackageManager();
            PackageInfo pInfo = pManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // 取第一个签名
            byte[] cert = pInfo.signatures[0].toByteArray();

            result = getSignatureFingerprint(cert);
        }
        catch (Exception e) {
            // Any failure, such as an unknown package, leaves result null.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 显示Toast
     * 
     * @param context 上下文对象
     * @param messageType Toast标题
     * @param message Toast正文
     */
    public static void showToast(Context context, String messageType, String message) {
        // Created with empty text only to get a toast instance; the custom layout set below
        // replaces its view.
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        View layout = LayoutInflater.from(context).inflate(R.layout.game_common_toast, null);

        // 标题
        TextViewGameDip typeText = (TextViewGameDip)layout.findViewById(R.id.game_message_type);
        // Sizes come from GameApplication static fields, which must be set before any toast is
        // shown.
        typeText.setTextSize(GameApplication.strokeLarge);
        typeText.setHeight(GameApplication.iconPadding);
        typeText.setWidth(GameApplication.listItemPadding);
        typeText.setText(messageType);

        // 正文
        TextViewGameDip messageText = (TextViewGameDip)layout.findViewById(R.id.game_message_text);
        messageText.setTextSize(GameApplication.strokeLarge);
        // The cast applies before the doubling: a strokeLarge of 7.5 gives 7 * 2 = 14 px of side
        // padding.
        messageText.setPadding((int)GameApplication.strokeLarge * 2, 0,
                (int)GameApplication.strokeLarge * 2, 0);
        messageText.setText(message);
        messageText.setHeight(GameApplication.iconPadding);

        // Toast具体设置
        toast.setGravity(Gravity.TOP, 0, GameApplication.buttonHeight);
        toast.setView(layout);
        toast.show();
    }

    /**
     * 判断是否是子View
     * 
     * @param group 父方View
     * @param view 子方View
     * @return 父子关系：true，非父子：false
     */
    public static boolean isDescendant(ViewGroup group, View view) {
        boolean flag = false;
        if (group != null && view != null) {
            // A view counts as a descendant of itself, so group == view returns true.
            flag = true;

            if (group != view) {
                // Walks up the parent chain until the root, whose parent is null.
                for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
                    if (parent == group) {
                        return flag;
                    }
                }
                // The root was reached without meeting group.
                return false;
            }
        }

        return flag;
    }

    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Null when this app's package cannot be found.
        return pi;
    }

    /**
     * 收集上报信息
     * 
     * @param context 上下文对象
     * 
     * @return 上报类对象
     */
    public static ReportInfo collectAppInfo(Context context) {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.defaultParam = AccountInfo.getDefaultParam();// 默认参数
        reportInfo.model = android.os.Build.MODEL; // 手机型号
        // The package name is read directly, without the null check used for the version fields
        // below.
        reportInfo.packageName = getPackageInfo(context).packageName;// 应用包名
        PackageInfo info = getPackageInfo(context);
        reportInfo.versionName = info != null ? info.versionName : null;// 应用版本名
        PackageInfo info1 = getPackageInfo(context);
        reportInfo.versionCode = String
                .valueOf(info1 != null ? info1.versionCode : -1);// 应用版本号
        reportInfo.osVersion = Build.VERSION.SDK_INT + "";// Android版本

        VersionChannelObject versionChannelObject = new VersionChannelObject(context);
        versionChannelObject.resolveVersionChannel();

        // The channel is the value from this second resolveVersionChannel call.
        reportInfo.channel = versionChannelObject.resolveVersionChannel();// Channel

        // 时间格式
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd/HH:mm:ss");
        // 获取当前的系统时间
        String fileName = df.format(new Date(System.currentTimeMillis()));
        reportInfo.reportTime = fileName;
        return reportInfo;
    }
}
