/*
 * Wraps several handheld scanner back ends behind one controller, choosing one by the device model
 * string from PhoneModuleController. The back ends are a ReaderManager that delivers results by
 * broadcast, an R15Scanner with a listener, a Scanner from ScannerFactory with a decode callback,
 * and an HDMS ScanManager with a binder callback. connect builds or reuses the single instance,
 * opens the back end for the model in create, then checks a license file and releases the back end
 * again if the check fails. Settings pass through setBarCodeConfig and getBarCodeConfig under
 * property-style keys, and every decode and setting outcome goes to the DecodeListener. startScan
 * and stopScan flip a shared stop flag that most delivery paths read to drop late results.
 */
package com.prirotix.rfid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemProperties;
import android.os.Vibrator;
import android.util.Log;

import com.android.hdms.HDMSManager;
import com.android.hdms.scanner.ScanManager;
import com.android.scanner.DecodeCallback;
import com.android.scanner.impl.ReaderManager;
import com.dsj.sm.DsjSM2;
import com.scandecode.inf.ScanInterface;
import com.seuic.scanner.DecodeInfo;
import com.seuic.scanner.DecodeInfoCallBack;
import com.seuic.scanner.Scanner;
import com.seuic.scanner.ScannerFactory;
import com.supoin.rfidservice.sdk.DataUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class BarCodeModuleController {

    /**
     * The single shared instance. It is created on the first connect and reused afterwards, and
     * disconnect never clears it.
     */
    private static BarCodeModuleController instance;
    private DecodeListener mDecodeListener;
    private Context context;
    /**
     * Static model string, re-read on every connect. Every public method branches on it. A value
     * that matches none of the known models makes isNull report true, so config calls and
     * startScan return early, while stopScan and disconnect match no branch.
     */
    private static String model;

    //扫描广播接收
    private static final String BARCODE_CUSTOM_EX_DATA = "scannerdata";                             //用于获取扫码输出的数据内容
    /**
     * Both actions are registered for R10 and PDA devices, and the receiver handles them the same
     * way.
     */
    private static final String R10_CUSTOM_ACTION_SCAN1 = "com.android.server.scannerservice.broadcast";    //需要定义action名
    private static final String R10_CUSTOM_ACTION_SCAN2 = "com.scanner.broadcast";                  //需要定义action名
    /**
     * Only one of these four back-end references is set for a given model, and isNull checks the
     * one that matches model.
     */
    private ReaderManager readerManager;
    private R15Scanner scanDecode;
    private ScanManager scanManager;
    private Scanner scanner;
    /**
     * Prefix and suffix are static and only the R20 path reads them, adding them itself to each
     * decoded string. The other models pass these settings to their driver.
     */
    private static String prefix = "";
    private static String suffix = "";
    private boolean isSound = true; //声音
    private boolean isVibrator = true; //振动
    /**
     * setBarCodeConfig updates this for persist.sys.keyreport on every model. Only the R15 and
     * R10/PDA branches of startScan, and the R15 branch of stopScan, read it.
     */
    private boolean isScan = true; //扫描，只有为真的时候才可以扫描,否则不扫描
    private PlaySoundPool playSoundPool;
    private Vibrator vibrator;
    private Thread mScanThread;
    private ScanR20 mScanR20;
    /**
     * The R15 listener reads this to restart scanning after each result, and stopScan clears it on
     * R15.
     */
    private boolean isLongScan = false;


    /**
     * Starts false. startScan clears it and stopScan sets it. The receiver, the binder callback
     * and the R15 listener return early while it is true, so results arriving after a stop are
     * dropped.
     */
    private final AtomicBoolean scanStop = new AtomicBoolean();

    /**
     * Pacing helper built with 50. startScan calls waitTime before starting a scan and stopScan
     * calls updateTime after stopping, so the two calls must stay paired.
     */
    private final TimeIntervalUtils timeIntervalUtils = new TimeIntervalUtils(50);

    private static String getPhoneModule() {

        return PhoneModuleController.getPDAModule();
    }

    /**
     * Synchronized so concurrent callers share one instance. Each call re-reads the model and runs
     * create again with the new context and listener, so every call reopens the back end for the
     * model.
     */
    public static synchronized BarCodeModuleController connect(Context context, DecodeListener decodeListener) {
        if (instance == null) {
            instance = new BarCodeModuleController();
        }
        // The model must be set before create, because create and the license check both branch on
        // it.
        model = getPhoneModule();
        instance.create(context, decodeListener);
        return instance;
    }
    /**
     * Runs after the back end is opened and reports through onConnect. Status 0 means success.
     * Status -6 means the file is missing, unreadable or fails the check. Status -1 means parsing
     * threw NumberFormatException. On any failure it disconnects and clears all four back-end
     * references, so isNull makes later calls return early.
     */
    private void verifyLicense() {
        try {
            String sn = PhoneModuleController.getSN();
            ObjectRef<ByteBuffer> objectRef = new ObjectRef<>();
            // readLicenseFile returns an error message, or null after it has stored the file bytes
            // in objectRef.
            String error = readLicenseFile(objectRef);
            if (error != null) throw new MessageException(error);
            // The file holds hex text. It is read as UTF-8 and turned into bytes before
            // DsjSM2.decrypt.
            String license = new String(objectRef.getRef().array(), StandardCharsets.UTF_8);
            byte[] plainText = DsjSM2.decrypt(DataUtils.hexStrToByte(license));
            // From here on the plaintext is a hex string, so every length is counted in hex
            // digits, two per byte.
            String plainTextStr = DataUtils.byteToHexStr(plainText);
            // The first byte gives the subject length in bytes, and doubling it gives the length
            // in hex digits. Example: a plaintext starting with "05" gives themeLen 10, so
            // themeStr is digits 2 through 11.
            int themeLen = Integer.parseInt(plainTextStr.substring(0, 2), 16) * 2;
            String themeStr = plainTextStr.substring(2, themeLen + 2);
            // The signature starts at themeLen + 4, which skips the one byte (two hex digits)
            // after the subject. With themeLen 10 the skipped digits are 12 and 13, and the
            // signature runs from digit 14 to the end.
            String signatureStr = plainTextStr.substring(themeLen + 4);
            int verify = DsjSM2.verify(DataUtils.hexStrToByte(themeStr),
                    DataUtils.hexStrToByte(signatureStr));
            // Both checks must pass: DsjSM2.verify must return 0, and the subject text decoded by
            // characters must equal the device serial number.
            if (verify != 0 || !sn.equals(characters(themeStr))) {
                throw new MessageException("校验失败");
            }
            Connect connect = new Connect();
            connect.setErr_status(0);
            mDecodeListener.onConnect(connect);
            return;
        } catch (MessageException e) {
            Connect connect = new Connect();
            connect.setErr_status(-6);
            mDecodeListener.onConnect(connect);
        }catch (NumberFormatException e){
            Connect connect = new Connect();
            connect.setErr_status(-1);
            mDecodeListener.onConnect(connect);
        }
        // 校验未通过时释放扫描资源
        disconnect();
        // disconnect clears only the current model's reference. These lines clear all four, so
        // isNull stays true whatever the model.
        scanDecode = null;
        readerManager = null;
        scanManager = null;
        scanner = null;
    }
    /**
     * Reads newLicense.bin from the root of external storage. It returns a message on failure or
     * null on success, and the caller gets the bytes through objectRef.
     */
    private String readLicenseFile(ObjectRef<ByteBuffer> objectRef) {
        String file = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/newLicense.bin";
        if (!new File(file).isFile() || !new File(file).exists()) return "校验文件不存在";
        try (FileInputStream inputStream = new FileInputStream(file)) {
            // The buffer is sized from available() and filled by one channel read, and flip sets
            // the limit to the bytes read. The caller uses array(), which is the whole allocated
            // backing array.
            ByteBuffer byteBuffer = ByteBuffer.allocate(inputStream.available());
            inputStream.getChannel().read(byteBuffer);
            byteBuffer.flip();
            objectRef.setRef(byteBuffer);
        } catch (IOException e) {
            return "读取文件失败，请确认是否授予存储权限";
        }
        return null;
    }
    /**
     * Turns a hex string into bytes, two digits per byte, so a 10-digit string gives 5 bytes. It
     * then decodes them as GB2312 text to compare with the serial number, and returns null if that
     * charset is unavailable.
     */
    private String characters(String str) {
        byte[] bytes = new byte[str.length() / 2];
        int index = 0;
        for (int i = 0; i < str.length(); i = i + 2) {
            bytes[index] = (byte) Integer.parseInt(str.substring(i, i + 2), 16);
            index++;
        }
        try {
            return new String(bytes, "gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置
     *
     * @param key   比如是否开启扫描键 "persist.sys.keyreport"
     *              是否开启声音 "persist.scan.sound"
     *              是否开启振动 "persist.scan.vibrator"
     *              添加前缀 "persist.scan.prefix"
     *              添加后缀 "persist.scan.suffix"
     *              是否保存图片 "persist.scan.picture"
     *              设置扫码模式 "persist.sys.scanmode"
     * @param value 为要设置的 value  一般是 true  false   key值如果是用 缀 这里就传输前缀值
     */
    public void setBarCodeConfig(String key, String value) {
        // Does nothing and reports nothing when the back end for the model is not open, which
        // includes after a failed license check and for an unknown model.
        if (isNull()) return;
        // The cached scan-key flag is updated for every model before the per-model branches, and
        // getBarCodeConfig answers this key from it.
        if ("persist.sys.keyreport".equals(key)) isScan = "true".equals(value);
        // One result object is filled and passed to onSetDecode for each handled key.
        ObtainedInformationBarCode barCode = new ObtainedInformationBarCode();
        if (model.equals("R15")) {
            if ("persist.scan.sound".equals(key)) {
                scanDecode.setBeep(Boolean.parseBoolean(value));
            }
            if ("persist.scan.vibrator".equals(key)) {
                scanDecode.setVibrator(Boolean.parseBoolean(value));
            }
            if ("persist.scan.picture".equals(key)) {
                scanDecode.setPicture(Boolean.parseBoolean(value));
            }
            if ("persist.scan.prefix".equals(key)) {
                // On R15, prefix and suffix are written as system properties under the same key
                // instead of through scanDecode.
                SystemProperties.set(key, value);
            }
            if ("persist.scan.suffix".equals(key)) {
                SystemProperties.set(key, value);
            }
            if ("persist.sys.scanmode".equals(key)) {
                scanDecode.setScanMode(value);
            }
            // R15 reports success to onSetDecode for any key, including keys it did not act on.
            // Other models send no callback for keys outside their switch.
            barCode.setErr_status(0);
            barCode.setSuccess(true);
            barCode.setKey(key);
            mDecodeListener.onSetDecode(barCode);


        }
        // R10 and PDA forward each setting to ReaderManager. On/off values are compared exactly
        // with "true", so any other value counts as off.
        if (model.equals("R10") || model.equals("PDA")) {
            switch (key) {
                case "persist.sys.keyreport":
                    // 扫描键使能
                    if (value.equals("true")) {
                        readerManager.setEnableScankey(true);
                        isScan = true;
                    } else {
                        readerManager.setEnableScankey(false);
                        isScan = false;
                    }
                    barCode.setErr_status(0);
                    barCode.setSuccess(true);
                    barCode.setKey(key);

                    mDecodeListener.onSetDecode(barCode);
                    return;
                case "persist.scan.vibrator":// 震动声使能
                    if (value.equals("true")) {
                        readerManager.turnOnorOffVibration(true);
                    } else {
                        readerManager.turnOnorOffVibration(false);
                    }
                    barCode.setErr_status(0);
                    barCode.setSuccess(true);
                    barCode.setKey(key);
                    mDecodeListener.onSetDecode(barCode);
                    return;
                case "persist.scan.prefix": // 前缀设置
                    readerManager.setPrefix(value);
                    barCode.setErr_status(0);
                    barCode.setSuccess(true);
                    barCode.setKey(key);

                    mDecodeListener.onSetDecode(barCode);
                    return;
                case "persist.scan.suffix": // 后缀设置
                    readerManager.setPostfix(value);
                    barCode.setErr_status(0);
                    barCode.setSuccess(true);
                    barCode.setKey(key);

                    mDecodeListener.onSetDecode(barCode);
                    return;
                case "persist.scan.sound": // 声音使能
                    if (value.equals("true")) {
                        readerManager.turnOnorOffSound(true);
                    } else {
                        readerManager.turnOnorOffSound(false);
                    }
                    barCode.setErr_status(0);
                    barCode.setSuccess(true);
                    barCode.setKey(key);

                    mDecodeListener.onSetDecode(barCode);
                    return;
                case "persist.scan.picture": // 保存图片
                    // When the driver call returns false, the result uses error status -7 and
                    // success false.
                    boolean isSuccess = value.equals("true") ? readerManager.setSaveDecodeImage(true)
                            : readerManager.setSaveDecodeImage(false);
                    if (isSuccess) {
                        barCode.setErr_status(0);
                        barCode.setSuccess(true);
                        barCode.setKey(key);

                        mDecodeListener.onSetDecode(barCode);
                    } else {
                        barCode.setErr_status(-7);
                        barCode.setSuccess(false);
                        barCode.setKey(key);

                        mDecodeListener.onSetDecode(barCode);
                    }
                    return;
                case "persist.sys.scanmode":
                    String modeCode = value;
                    // Word modes map to driver codes: "one" to 0, "two" to 6 and "three" to 5. Any
                    // other value is passed through unchanged and must parse as an integer, or
                    // parseInt throws NumberFormatException to the caller.
                    if (value.equals("two")) {
                        modeCode = "6";
                    } else if (value.equals("three")) {
                        modeCode = "5";
                    } else if (value.equals("one")) {
                        modeCode = "0";
                    }
                    if (readerManager.setScanMode(Integer.parseInt(modeCode))) {
                        barCode.setErr_status(0);
                        barCode.setSuccess(true);
                        barCode.setKey(key);

                        mDecodeListener.onSetDecode(barCode);
                    } else {
                        barCode.setErr_status(-7);
                        barCode.setSuccess(false);
                        barCode.setKey(key);

                        mDecodeListener.onSetDecode(barCode);
                    }
                    return;
            }
        }
        // R20 keeps most settings in this class and applies them in ScanR20.onDecodeComplete. Only
        // the scan key reaches the Scanner.
        if (model.equals("R20")) {
            switch (key) {
                case "persist.sys.keyreport":
                    if (value.equals("true")) {
                        // Only the Scanner's enable state changes here, plus the isScan flag set
                        // at the top of the method.
                        scanner.enable();
                    } else {
                        scanner.disable();
                    }
                    barCode.setErr_status(0);
                    barCode.setSuccess(true);
                    barCode.setKey(key);

                    mDecodeListener.onSetDecode(barCode);
                    return;

                case "persist.scan.vibrator":// 震动声使能
                    if (value.equals("true")) {
                        isVibrator = true;
                    } else {
                        isVibrator = false;
                    }
                    barCode.setErr_status(0);
                    barCode.setSuccess(true);
                    barCode.setKey(key);
                    mDecodeListener.onSetDecode(barCode);
                    return;
                case "persist.scan.prefix":
                    prefix = value;
                    barCode.setErr_status(0);
                    barCode.setSuccess(true);
                    barCode.setKey(key);
                    mDecodeListener.onSetDecode(barCode);
                    return;
                case "persist.scan.suffix":
                    suffix = value;
                    barCode.setErr_status(0);
                    barCode.setSuccess(true);
                    barCode.setKey(key);
                    mDecodeListener.onSetDecode(barCode);
                    return;
                case "persist.scan.sound":// 声音使能
                    if (value.equals("true")) {
                        isSound = true;
                    } else {
                        isSound = false;
                    }
                    barCode.setErr_status(0);
                    barCode.setSuccess(true);
                    barCode.setKey(key);
                    mDecodeListener.onSetDecode(barCode);
                    return;
                case "persist.scan.picture":
                case "persist.sys.scanmode":
                    // Status -11 answers keys this model does not handle. getBarCodeConfig answers
                    // picture with fixed text and scan mode with null.
                    barCode.setErr_status(-11);
                    barCode.setSuccess(false);
                    barCode.setKey(key);
                    mDecodeListener.onSetDecode(barCode);
                    return;
            }

        }
        // The HDMS models pass settings to ScanManager and report -7 whenever it returns false.
        if (model.equals("D-6500") || model.equals("M40") || model.equals("D-6400")) {
            switch (key) {
                case "persist.sys.keyreport":
                    // The driver call disables the key, so the value is inverted: "true" passes
                    // false to re-enable the key.
                    boolean disableScanKey = value.equals("true") ? scanManager.disableScanKey(false) : scanManager.disableScanKey(true);
                    if (disableScanKey) {
                        barCode.setErr_status(0);
                        barCode.setSuccess(true);
                        barCode.setKey(key);

                        mDecodeListener.onSetDecode(barCode);
                    } else {
                        barCode.setErr_status(-7);
                        barCode.setSuccess(false);
                        barCode.setKey(key);

                        mDecodeListener.onSetDecode(barCode);
                    }
                    return;
                case "persist.scan.vibrator":
                    if (value.equals("true")) {
                        if (scanManager.decodeVibration(true)) {
                            barCode.setErr_status(0);
                            barCode.setSuccess(true);
                            barCode.setKey(key);

                            mDecodeListener.onSetDecode(barCode);
                        } else {
                            barCode.setErr_status(-7);
                            barCode.setSuccess(false);
                            barCode.setKey(key);

                            mDecodeListener.onSetDecode(barCode);
                        }
                        // The local flag is set even when the driver call fails, so
                        // getBarCodeConfig returns the requested value, not the driver's.
                        isVibrator = true;
                    } else {
                        isVibrator = false;
                        if (scanManager.decodeVibration(false)) {
                            barCode.setErr_status(0);
                            barCode.setSuccess(true);
                            barCode.setKey(key);

                            mDecodeListener.onSetDecode(barCode);
                        } else {
                            barCode.setErr_status(-7);
                            barCode.setSuccess(false);
                            barCode.setKey(key);

                            mDecodeListener.onSetDecode(barCode);
                        }
                    }
                    return;
                case "persist.scan.prefix":
                    boolean barcodePrefix = scanManager.barcodePrefix(value);
                    if (barcodePrefix) {
                        barCode.setErr_status(0);
                        barCode.setSuccess(true);
                        barCode.setKey(key);

                        mDecodeListener.onSetDecode(barCode);
                    } else {
                        barCode.setErr_status(-7);
                        barCode.setSuccess(false);
                        barCode.setKey(key);

                        mDecodeListener.onSetDecode(barCode);
                    }
                    return;

                case "persist.scan.suffix":
                    boolean barcodeSuffix = scanManager.barcodeSuffix(value);
                    if (barcodeSuffix) {
                        barCode.setErr_status(0);
                        barCode.setSuccess(true);
                        barCode.setKey(key);

                        mDecodeListener.onSetDecode(barCode);
                    } else {
                        barCode.setErr_status(-7);
                        barCode.setSuccess(false);
                        barCode.setKey(key);

                        mDecodeListener.onSetDecode(barCode);
                    }
                    return;
                case "persist.scan.sound":// 声音使能
                    if (value.equals("true")) {
                        // Sound is switched with 1 or 0. isSound is updated regardless of the
                        // driver result, as with vibration.
                        boolean isSuccess = scanManager.decodeSound(1);
                        isSound = true;
                        if (isSuccess) {
                            barCode.setErr_status(0);
                            barCode.setSuccess(true);
                            barCode.setKey(key);

                            mDecodeListener.onSetDecode(barCode);
                        } else {
                            barCode.setErr_status(-7);
                            barCode.setSuccess(false);
                            barCode.setKey(key);

                            mDecodeListener.onSetDecode(barCode);
                        }
                    } else {
                        isSound = false;
                        boolean isSuccess = scanManager.decodeSound(0);
                        if (isSuccess) {
                            barCode.setErr_status(0);
                            barCode.setSuccess(true);
                            barCode.setKey(key);

                            mDecodeListener.onSetDecode(barCode);
                        } else {
                            barCode.setErr_status(-7);
                            barCode.setSuccess(false);
                            barCode.setKey(key);

                            mDecodeListener.onSetDecode(barCode);
                        }
                    }
                    return;
                case "persist.scan.picture":
                    barCode.setErr_status(-11);
                    barCode.setSuccess(false);
                    barCode.setKey(key);

                    mDecodeListener.onSetDecode(barCode);
                    return;
                case "persist.sys.scanmode":
                    String modeCode = value;
                    // Here "two" maps to 1 and "three" to 2, which differs from the R10 codes. A
                    // setScanMode status of 0 counts as success and anything else becomes -7.
                    if (value.equals("two")) {
                        modeCode = "1";
                    } else if (value.equals("three")) {
                        modeCode = "2";
                    } else if (value.equals("one")) {
                        modeCode = "0";
                    }
                    int status = scanManager.setScanMode(Integer.parseInt(modeCode));
                    if (status == 0) {
                        barCode.setErr_status(0);
                        barCode.setSuccess(true);
                        barCode.setKey(key);

                        mDecodeListener.onSetDecode(barCode);
                    } else {
                        barCode.setErr_status(-7);
                        barCode.setSuccess(false);
                        barCode.setKey(key);

                        mDecodeListener.onSetDecode(barCode);
                    }
                    return;
            }
        }

    }

    /**
     * Returns true when the back end for the current model was never opened or has been released.
     * Unknown models also count as not open.
     */
    private boolean isNull() {
        switch (model) {
            case "R10":
            case "PDA":
                if (readerManager == null) {
                    return true;
                } else {
                    return false;
                }
            case "R15":
                if (scanDecode == null) {
                    return true;
                } else {
                    return false;
                }
            case "R20":
                if (scanner == null) {
                    return true;
                } else {
                    return false;
                }
            case "D-6500":
            case "M40":
            case "D-6400":
                if (scanManager == null) {
                    return true;
                } else {
                    return false;
                }
        }
        return true;
    }

    /**
     * Returns the setting as a string. It returns null when the back end is not open, when the key
     * is unknown for the model, or for scan mode on R20. The scan-key answer comes from the cached
     * isScan for every model.
     */
    public String getBarCodeConfig(String key) {
        if (isNull()) return null;
        if ("persist.sys.keyreport".equals(key)) return String.valueOf(isScan);
        if (model.equals("R15")) {
            if ("persist.scan.sound".equals(key)) {
                return scanDecode.getBeep();
            }
            if ("persist.scan.vibrator".equals(key)) {
                return scanDecode.getVibrator();
            }
            if ("persist.scan.picture".equals(key)) {
                return scanDecode.getPicture();
            }
            if ("persist.scan.prefix".equals(key)) {
                return scanDecode.getPrefix();
            }
            if ("persist.scan.suffix".equals(key)) {
                return scanDecode.getSuffix();
            }
            if ("persist.sys.scanmode".equals(key)) {
                return scanDecode.getScanMode();
            }
        }
        if (model.equals("R10") || model.equals("PDA")) {
            switch (key) {
                case "persist.scan.vibrator":
                    if (readerManager.isVibrationOn()) {
                        return "true";
                    } else {
                        return "false";
                    }
                case "persist.scan.prefix":
                    return readerManager.getPrefix();
                case "persist.scan.suffix":
                    return readerManager.getPostfix();
                case "persist.scan.sound":
                    if (readerManager.isSoundOn()) {
                        return "true";
                    } else {
                        return "false";
                    }
                case "persist.scan.picture":
                    if (readerManager.isSaveDecodeImage()) {
                        return "true";
                    } else {
                        return "false";
                    }
                case "persist.sys.scanmode":
                    // Reverses the mapping in setBarCodeConfig: 5 gives "three", 6 gives "two", 0
                    // gives "one", and any other code gives "9".
                    int value = readerManager.getScanMode();
                    if (value == 5) {
                        return "three";
                    } else if (value == 6) {
                        return "two";
                    } else if (value == 0) {
                        return "one";
                    }
                    return "9";
            }
        }
        if (model.equals("R20")) {
            switch (key) {
                case "persist.scan.picture":
                    // Unsupported keys answer with text naming the model instead of null.
                    return model + "不支持";
                case "persist.scan.vibrator":
                    return String.valueOf(isVibrator);
                case "persist.scan.prefix":
                    return prefix;
                case "persist.scan.suffix":
                    return suffix;
                case "persist.scan.sound":
                    return String.valueOf(isSound);
            }
        }
        if (model.equals("D-6500") || model.equals("M40") || model.equals("D-6400")) {
            switch (key) {
                case "persist.scan.vibrator":
                    return String.valueOf(isVibrator);
                case "persist.scan.picture":
                    return model + "No support";
                case "persist.scan.prefix":
                    // Prefix and suffix are read back from the driver, while sound and vibration
                    // come from the local flags.
                    return scanManager.getParameterString("BARCODE_PREFIX");
                case "persist.scan.suffix":
                    return scanManager.getParameterString("BARCODE_SUFFIX");
                case "persist.scan.sound":
                    return String.valueOf(isSound);
                case "persist.sys.scanmode":
                    int mode = scanManager.getScanMode();
                    if (mode == 0) {
                        return "one";
                    } else if (mode == 1) {
                        return "two";
                    } else if (mode == 2) {
                        return "three";
                    } else {
                        return "9";
                    }
            }

        }
        return null;
    }

    /**
     * Opens the back end that matches model, wires its decode path to the listener, and runs
     * verifyLicense last, which may release the back end again. The listener and context are
     * stored first because the receiver, sendBroadcasts and every callback read them.
     */
    private void create(Context context, DecodeListener decodeListener) {
        mDecodeListener = decodeListener;
        this.context = context;
        if (model.equals("R10") || model.equals("PDA")) {
            readerManager = ReaderManager.getInstance();
            // Only driver state that differs from what this class needs is changed: reader active,
            // scan key enabled and output mode 2.
            if (!readerManager.GetActive()) {
                readerManager.SetActive(true);
            }
            if (!readerManager.isEnableScankey()) {
                readerManager.setEnableScankey(true);
            }
            if (readerManager.getOutPutMode() != 2) {
                readerManager.setOutPutMode(2);
            }
            // End character mode 3 is set unconditionally.
            readerManager.setEndCharMode(3);
            // Goes through setBarCodeConfig, so isScan becomes true and onSetDecode reports status
            // 0 before the license result arrives. readerManager is already assigned, so isNull
            // passes.
            setBarCodeConfig("persist.sys.keyreport", "true");
            IntentFilter filter = new IntentFilter();
            filter.addAction(R10_CUSTOM_ACTION_SCAN1);
            filter.addAction(R10_CUSTOM_ACTION_SCAN2);
            // Decodes arrive as broadcasts and scanDataReceiver handles them.
            context.registerReceiver(scanDataReceiver, filter);
        }
        if (model.equals("R20")) {
            scanner = ScannerFactory.getScanner(context);
            scanner.open();
            try {
                // Waits 500 ms after open on the caller's thread, before the sound pool, vibrator
                // and callback thread are set up.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            playSoundPool = PlaySoundPool.getPlaySoundPool(context);
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

            mScanR20 = new ScanR20();
            // The callback is registered on a separate thread in ScanR20.run. verifyLicense may
            // already have released the scanner by then, which is why run checks for null.
            mScanThread = new Thread(mScanR20);
            mScanThread.start();
        }
        if (model.equals("R15")) {
            scanDecode = new R15Scanner(context);
            scanDecode.initService();
            scanDecode.getBarCode(new ScanInterface.OnScanListener() {
                @Override
                public void getBarcode(String barcode) {
                    // Results that arrive after stopScan are dropped.
                    if(scanStop.get()){
                        return;
                    }
                    ScanDecodeResult result = new ScanDecodeResult();
                    result.setBarcode(barcode);
                    result.setErr_status(0);
                    mDecodeListener.onScanDecode(result);
                    // When isLongScan is true, a new thread waits 200 ms after each result and
                    // starts another scan. This repeats until stopScan clears the flag.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("LONG", "" + isLongScan);
                            if (isLongScan) {
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                scanDecode.startScan();
                            }
                        }
                    }).start();
                }

                @Override
                public void getBarcodeByte(byte[] bytes) {

                }
            });
        }
        if (model.equals("D-6500") || model.equals("M40") || model.equals("D-6400")) {
            scanManager = (ScanManager)
                    HDMSManager.getInstance().getModuleManager(HDMSManager.MODULE_TYPE.SCANNER);
            scanManager.open();
            // Sound is turned on at open because isSound starts true. Vibration keeps whatever
            // setting the driver already has.
            if (isSound) {
                scanManager.decodeSound(1);
            }
            // Decodes arrive through the binder callback defined below.
            scanManager.setDecodeCallback(callback);
        }
        // Runs last so the license check sees the opened back end and can release it on failure.
        verifyLicense();
    }

    /**
     * Returns early if the back end is not open. For R15 and R10/PDA a scan starts only when
     * isScan is true, while the other models start regardless. The stop flag is cleared afterwards
     * in every case, even when no scan was started.
     */
    public void startScan() {
        if (isNull()) return;
        Log.d("BarcodeDebug","isScan" +isScan);
        // Pairs with updateTime in stopScan and runs before any driver call.
        timeIntervalUtils.waitTime();
        if (model.equals("D-6500") || model.equals("M40") || model.equals("D-6400")) {
            scanManager.startDecode();
        } else if (model.equals("R20")) {
            scanner.startScan();
        } else if (model.equals("R15")) {
            if(isScan){
                Log.d("BarcodeDebug","scanDecode.startScan()");
                scanDecode.startScan();
            }
        } else if (model.equals("R10") || model.equals("PDA")) {
            if(isScan){
                readerManager.beginScanAndDeocde();
            }
        }
        // Clearing the flag after the start request re-enables delivery in the decode paths that
        // check it.
        scanStop.set(false);
        Log.i("Scanner", "startScan");
    }

    /**
     * Sends an intent that carries only the given action, through the context stored by create.
     */
    private void sendBroadcasts(String action) {
        Intent changeDecodeDataIntent = new Intent();
        changeDecodeDataIntent.setAction(action);
        context.sendBroadcast(changeDecodeDataIntent);
    }

    /**
     * Each back end is null-checked here instead of through isNull, so stopping after disconnect
     * or a failed license never touches a released back end. On R15, the driver stop and the reset
     * of isLongScan happen only while isScan is true. The stop flag and the time are updated in
     * every case.
     */
    public void stopScan() {

        if (model.equals("D-6500") || model.equals("M40") || model.equals("D-6400")) {
            if(scanManager != null){
                scanManager.stopDecode();
            }
        } else if (model.equals("R20")) {
            if (scanner != null) {
                scanner.stopScan();
            }
        } else if (model.equals("R15")) {
            if(scanDecode != null){
                if(isScan) {
                    scanDecode.stopScan();
                    isLongScan=false;

                }
            }
        } else if (model.equals("R10") || model.equals("PDA")) {
            if (readerManager != null) {
                readerManager.stopScanAndDecode();
            }
        }
        scanStop.set(true);
        timeIntervalUtils.updateTime();
        Log.i("Scanner", "stopScan");
    }

    /**
     * Releases only the current model's back end and clears its reference, which makes isNull
     * true. The singleton instance, the listener and the context stay set.
     */
    public void disconnect() {
        if (model.equals("D-6500") || model.equals("M40") || model.equals("D-6400")) {
            if (scanManager != null) {
                scanManager.release();
                // ScanManager is released before it is closed.
                scanManager.close();
                scanManager = null;
            }
        } else if (model.equals("R20")) {
            if (scanner != null) {
                scanner.close();
                // The decode callback is cleared after the scanner is closed.
                scanner.setDecodeInfoCallBack(null);
                scanner = null;
            }
        } else if (model.equals("R15")) {
            if (scanDecode != null) {
                scanDecode.onDestroy();
                scanDecode = null;
            }
        } else if (model.equals("R10") || model.equals("PDA")) {
            if (readerManager != null) {
                readerManager.Release();
                readerManager = null;
                // The receiver is unregistered only in this branch, so it is tied to readerManager
                // having been opened by create.
                context.unregisterReceiver(scanDataReceiver);
            }
        }
    }

    /**
     * Delivers broadcast decodes for R10/PDA. Each field has two extra names: codetype or type for
     * the code type, and scannerdata or data for the barcode. The second name is read only when
     * the first is missing. The type is only logged, and the barcode is null if neither extra is
     * present.
     */
    private final BroadcastReceiver scanDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if(scanStop.get()){
                return;
            }
            String type = intent.getStringExtra("codetype");
            if(type == null){
                type = intent.getStringExtra("type");
            }
            String action = intent.getAction();
            String data = intent.getStringExtra(BARCODE_CUSTOM_EX_DATA);
            if(data == null){
                data = intent.getStringExtra("data");
            }
            Log.i("Barcode", "action:" + action + ",type:" + type + ",data:" + data);
            ScanDecodeResult result = new ScanDecodeResult();
            result.setBarcode(data);
            result.setErr_status(0);
            mDecodeListener.onScanDecode(result);
        }
    };

    /**
     * Binder callback for the HDMS models. It reads the barcode from the scandata key of the
     * Bundle and drops it after stopScan.
     */
    private final DecodeCallback callback = new DecodeCallback.Stub() {
        @Override
        public void onDecodeComplete(Bundle decodeData) {
            if(scanStop.get()){
                return;
            }
            String data = decodeData.getString("scandata");
            ScanDecodeResult result = new ScanDecodeResult();
            result.setBarcode(data);
            result.setErr_status(0);
            mDecodeListener.onScanDecode(result);
            Log.i("Barcode", "data:" + data);
        }
    };

    /**
     * Serves as both the Scanner decode callback and the Runnable that registers it, and is used
     * only for R20.
     */
    private class ScanR20 implements DecodeInfoCallBack, Runnable {

        @Override
        public void onDecodeComplete(DecodeInfo decodeInfo) {
            // R20 gives its own feedback: a sound from PlaySoundPool and a 1000 ms vibration, each
            // gated by the flags that setBarCodeConfig updates.
            if (isSound) {
                playSoundPool.playLaser();
            }
            if (isVibrator) {
                vibrator.vibrate(1000);
            }
            // Prefix and suffix are added here. For example, with prefix "A" and an empty suffix,
            // barcode 123 is delivered as "A123". This path does not check scanStop.
            String data = prefix + decodeInfo.barcode + suffix;
            ScanDecodeResult result = new ScanDecodeResult();
            result.setBarcode(data);
            result.setErr_status(0);
            mDecodeListener.onScanDecode(result);
        }

        @Override
        public void run() {
            // A refused licence may have released the scanner before this thread runs.
            Scanner current = scanner;
            // The field is read once into a local, so the null check and the call use the same
            // reference.
            if (current != null) current.setDecodeInfoCallBack(this);

        }
    }
}
