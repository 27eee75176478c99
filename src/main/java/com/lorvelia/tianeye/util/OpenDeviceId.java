/*
 * Returns a device identifier that stays the same across calls by caching it in app
 * SharedPreferences and in a file on external storage (or in the app files directory when external
 * storage is not mounted). A lookup first tries the preferences, then the file. Only when the
 * cached value fails Utils.isValidAndroidId does it fall back through Android ID, IMEI, MAC
 * address and finally a random UUID. The first candidate that passes that check is MD5-hashed and
 * written to both stores, so later calls return the hash.
 */
package com.lorvelia.tianeye.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Android设备唯一识别码获取
 *
 */
public class OpenDeviceId {
    /**
     * Strategy chosen once in the static initializer; every call to getDeviceId delegates to it.
     */
    private static AbsDeviceMethod deviceMethod;

    static {
        deviceMethod = new OpenUIDDeviceMethod();
    }

    public static String getDeviceId(Context context) {
        return deviceMethod.getDeviceId(context);
    }

    /**
     * Contract for an identifier strategy: the four sources are exposed separately so getDeviceId
     * can combine them in its own fallback order.
     */
    abstract static class AbsDeviceMethod {
        public abstract String getDeviceId(Context context);

        public abstract String getIMEI(Context context);

        public abstract String getMacAdress(Context context);

        public abstract String getAndroidId(Context context);

        public abstract String getUUID(Context context);
    }

    /**
     * 获取唯一标识符 1.优先Android ID，其次IMEI，其次mac，最后UUID。 2.保存到sd卡和sp中
     *
     */
    static class OpenUIDDeviceMethod extends AbsDeviceMethod {
        private static boolean syncFile = false;
        /**
         * Relative directory for the cache file; with slashes replaced by underscores it also
         * names the preferences file, ".data_.cache_.devices".
         */
        private static final String CACHE_IMAGE_DIR = ".data/.cache/.devices";
        /**
         * Serves both as the cache file name and as the preferences key.
         */
        private static final String DEVICES_FILE_NAME = ".devices";

        @Override
        public String getDeviceId(Context context) {
            Validate.notNull(context, "Context");
            // A cached value that passes the validity check is returned as stored, without hashing
            // again.
            String deviceID = getDeviceIdCache(context);

            if (!Utils.isValidAndroidId(deviceID)) {
                deviceID = getAndroidId(context);
                if (!Utils.isValidAndroidId(deviceID)) {
                    deviceID = getIMEI(context);
                }
                if (!Utils.isValidAndroidId(deviceID)) {
                    deviceID = getMacAdress(context);
                    if (Utils.isValidAndroidId(deviceID)) {
                        // Colons are stripped from a valid MAC, so "aa:bb:cc:dd:ee:ff" becomes
                        // "aabbccddeeff" before hashing.
                        deviceID = deviceID.replace(":", "");
                    }
                }

                if (!Utils.isValidAndroidId(deviceID)) {
                    // A new random value comes back on every call, so only the saving step below
                    // keeps this source stable on later lookups.
                    deviceID = getUUID(context);
                }
                if (Utils.isValidAndroidId(deviceID)) {
                    // The returned and stored value becomes a 32-character lowercase hex digest
                    // rather than the raw source value.
                    deviceID = md5(deviceID);
                    saveDeviceId2Sp(context, deviceID);
                    saveDeviceID2File(context, deviceID);
                }

            }
            return deviceID;
        }

        @Override
        public String getIMEI(Context context) {
            return Utils.getIMEI(context);
        }

        @Override
        public String getMacAdress(Context context) {
            return Utils.getMacAddress(context);
        }

        @Override
        public String getAndroidId(Context context) {
            return Utils.getAndroidID(context);
        }

        @Override
        public String getUUID(Context context) {
            return UUID.randomUUID().toString().replace("-", "");
        }

        /**
         * Checks preferences first, then the file. A hit in the file is copied into preferences so
         * the next lookup skips file IO. If both stores miss, the result is null or empty.
         */
        String getDeviceIdCache(Context context) {
            String deviceId = readDeviceId2Sp(context);
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
            deviceId = readFileDeviceID(context);
            if (!TextUtils.isEmpty(deviceId)) {
                saveDeviceId2Sp(context, deviceId);
                return deviceId;
            }
            return deviceId;
        }

        /**
         * Picks external storage when it is mounted, otherwise the internal files directory.
         * Missing directories are created as a side effect, so the returned File's parent normally
         * exists.
         */
        private static File getDevicesDir(Context context) {
            File devicesFile;
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File dir = new File(Environment.getExternalStorageDirectory(),
                        CACHE_IMAGE_DIR);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                devicesFile = new File(dir, DEVICES_FILE_NAME);
            } else {
                File dir = new File(context.getFilesDir(), CACHE_IMAGE_DIR);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                devicesFile = new File(dir, DEVICES_FILE_NAME);

            }
            return devicesFile;
        }

        /**
         * Reads the whole file as UTF-8, one character at a time. A missing file raises
         * FileNotFoundException, which is caught, so the method returns null instead of throwing.
         */
        static String readFileDeviceID(Context context) {
            File devicesFile = getDevicesDir(context);
            StringBuilder builder = new StringBuilder();
            FileInputStream in = null;
            InputStreamReader isr = null;
            BufferedReader reader = null;
            try {
                in = new FileInputStream(devicesFile);
                isr = new InputStreamReader(in, "UTF-8");
                reader = new BufferedReader(isr);

                int ch;
                while ((ch = reader.read()) > -1) {
                    builder.append((char) ch);
                }
                return builder.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Streams are closed in the finally block so they are released on both the success
                // and the exception path.
                try {
                    if (reader != null)
                        reader.close();
                    if (isr != null)
                        isr.close();
                    if (in != null)
                        in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        static void saveDeviceID2File(Context context, String deviceID) {
            File devicesFile = getDevicesDir(context);
            FileOutputStream out = null;
            OutputStreamWriter fstream = null;
            try {
                // Opening without append truncates the file, so it holds only the latest
                // identifier. IO errors are printed and swallowed.
                out = new FileOutputStream(devicesFile);
                fstream = new OutputStreamWriter(out, "UTF-8");
                fstream.write(deviceID);
            } catch (IOException e) {
                e.printStackTrace();

            } finally {
                try {
                    if (fstream != null) {
                        fstream.close();
                    }
                    if (out != null)
                        out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        void saveDeviceId2Sp(Context context, String deviceId) {

            // commit() writes synchronously, so the value is persisted before getDeviceId returns.
            context.getSharedPreferences(
                    CACHE_IMAGE_DIR.replace("/", "_"), Context.MODE_PRIVATE).edit()
                    .putString(DEVICES_FILE_NAME, deviceId).commit();
        }

        String readDeviceId2Sp(Context context) {
            SharedPreferences sp = context.getSharedPreferences(
                    CACHE_IMAGE_DIR.replace("/", "_"), Context.MODE_PRIVATE);

            // Returns null when the key has never been written.
            String deviceId = sp.getString(DEVICES_FILE_NAME, null);
            return deviceId;
        }

        /**
         * MD5摘要，算法不可用时原样返回
         *
         */
        public static String md5(String string) {
            MessageDigest md = null;
            try {
                md = MessageDigest.getInstance("MD5");
                // getBytes() uses the platform default charset, so the digest depends on that
                // encoding for non-ASCII input.
                md.update(string.getBytes());
                StringBuffer stringBuffer = new StringBuffer();
                byte[] bytes = md.digest();
                for (int i = 0; i < bytes.length; i++) {
                    // Java bytes are signed, so negatives are shifted into 0..255: byte -1 becomes
                    // 255 and prints "ff". Values below 16 get a leading zero, so 10 prints "0a".
                    // Sixteen digest bytes give 32 hex characters.
                    int value = bytes[i];
                    if (value < 0)
                        value += 256;
                    if (value < 16)
                        stringBuffer.append("0");
                    stringBuffer.append(Integer.toHexString(value));
                }
                return stringBuffer.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            return string;

        }

    }
}
