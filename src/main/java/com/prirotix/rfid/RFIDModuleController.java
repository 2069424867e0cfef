/*
 * Wraps three different UHF RFID reader stacks behind one listener-based API, choosing the backend
 * by the device model string: ModuleController for R10 and PDA, IUHFService for R15, and
 * UHFService for R20. connect builds or reuses the singleton, and create opens the chosen backend
 * and then runs license verification. Every public operation first checks isNull and
 * isConnectSuccess, then branches on model. Results flow back through DataListener callbacks and
 * sometimes also as return values. Scan, search and parameter replies arrive on backend callback
 * threads or the R20 polling thread, and they share the static caches plus the isSearch,
 * search_epc and isBeeP flags.
 */
package com.prirotix.rfid;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Environment;
import android.util.Log;

import com.dsj.sm.DsjSM2;
import com.gg.reader.api.utils.HexUtils;
import com.seuic.uhf.EPC;
import com.seuic.uhf.UHFService;
import com.speedata.libuhf.IUHFService;
import com.speedata.libuhf.UHFManager;
import com.speedata.libuhf.bean.SpdInventoryData;
import com.speedata.libuhf.bean.SpdReadData;
import com.speedata.libuhf.bean.SpdWriteData;
import com.speedata.libuhf.interfaces.OnSpdInventoryListener;
import com.speedata.libuhf.interfaces.OnSpdReadListener;
import com.speedata.libuhf.interfaces.OnSpdWriteListener;
import com.speedata.libuhf.utils.SharedXmlUtil;
import com.supoin.rfidservice.sdk.DataUtils;
import com.supoin.rfidservice.sdk.ModuleController;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * RFID控制器
 */
public class RFIDModuleController {
    // 日志打印TAG
    private static final String TAG = "RFIDModuleController";

    // 上下文
    private Context context;
    /**
     * Getters for R10 and PDA set this to the calling thread before sleeping, so the
     * onGetParameters callback can interrupt it and end the 500 ms wait early.
     */
    private Thread waitingThread = Thread.currentThread();
    //声音提示
   PlaySoundPool playSoundPool;
    /**
     * Upper-cased and compared against each inventoried EPC while isSearch is true; it must be set
     * before inventory starts, because searchInventoryEpc calls toUpperCase on it.
     */
    private String search_epc = null;

    /**
     * The one shared controller; connect reuses it and only replaces the context, the listener and
     * the backend handles.
     */
    private static RFIDModuleController instance = null;

    // RFID模块
    private ModuleController moduleController;
    /**
     * Receives every result and error; most methods call it without a null check, so connect must
     * be given a non-null listener.
     */
    private DataListener mDataListener;

    // 连接状态
    private boolean isConnectSuccess;

    //控制指令
    private IUHFService iuhfService;

    /**
     * Kept apart from the instance context so playSoundPool can fetch the sound pool; connect
     * overwrites it on every call.
     */
    private static Context mContext;
    /**
     * These statics cache module values: for R10 and PDA the onGetParameters callback writes them
     * and the getters read them after their wait. Being static, they survive a reconnect.
     */
    private static int qValue;
    /**
     * Starts at 1, so the first R20 create applies setParameters(1, 1); setSession keeps it in
     * step afterwards, and getSession for R20 returns it without asking the module.
     */
    private static int session = 1;
    private static int enableTid;
    private static int HandlerBettery;
    private static int temperature;
    private static int region;
    private static int power;
    /**
     * Beep flag set by setBeep, where value 0 means on; the R15 inventory listener and the R20
     * polling loop read it to decide whether to play a sound for each reported tag.
     */
    private static boolean isBeeP;
    //判断是不是搜索模式
    boolean isSearch = false;
    /**
     * Filled by onGetRssiRange and read by getRssiRange after its wait.
     */
    private float rssiMAX;
    private float rssiMIN;
    /**
     * Model string from getPhoneModule, with T60RT folded into R15; every branch compares against
     * R10, PDA, R15 or R20, so any other value makes isNull true.
     */
    private static String model;
    /**
     * R20 backend handle; null before connect and after a failed license check.
     */
    private UHFService mDevice;
    /**
     * One runnable reused across R20 scans; each startScanTag or startSearchEpc wraps it in a new
     * Thread.
     */
    private InventoryRunable mInventoryRunable;
    private Thread mInventoryThread;
    /**
     * Latest batch from getTagIDs, overwritten on every pass of the R20 loop.
     */
    private List<EPC> mEPCList;
    private static int isLock = -1;
    /**
     * Memory bank of the last readTag, read later by the R15 read listener.
     */
    int bank;
    /**
     * Read count last seen for the searched EPC on R20; a signal level is reported only when a
     * read brings a count above it, and stopSearchEpc resets it to 0.
     */
    private int m_count = 0;
    /**
     * Keys are the EPC hex plus the read count, e.g. EPC 3000 read 5 times gives 30005, so an R20
     * tag is reported again only when its count changes; startScanTag clears it.
     */
    private HashSet<String> R20List = new HashSet<>();

    boolean isInitSuccess = false;
    /**
     * Loop condition of InventoryRunable; the loop tests only this flag, so the polling thread
     * ends once stopScanTag, stopSearchEpc or disconnect sets it false.
     */
    private volatile boolean mInventoryStart = false;

    List<EPC> mEPCListC = new ArrayList<EPC>();
    private long startTime = 0L;

    /**
     * Returns the singleton after running create again with the given listener. The model is read
     * on every call, and T60RT devices take the R15 path. Connection and license outcomes reach
     * mDataListener.onConnect rather than the return value.
     */
    public static synchronized RFIDModuleController connect(Context context, DataListener mDataListener) {
        if (instance == null)
            instance = new RFIDModuleController();
        mContext = context;
        // 检测是否为R15手持机
        model = getPhoneModule();
        if (model.equals("T60RT")) {
            model = "R15";
        }
        instance.create(context, mDataListener);
        return instance;
    }
    /**
     * Checks the license file against this device's serial number and reports the result through
     * onConnect. Status is 0 when DsjSM2.verify returns 0 and the decoded key text equals the SN,
     * -1 when either check fails, -3 when the file cannot be read and -2 on any exception. Every
     * non-zero outcome nulls all three backend handles, so isNull becomes true and every public
     * operation returns early until connect runs again.
     */
    private void verifyLicense() {
        try {
            ObjectRef<ByteBuffer> bt = new ObjectRef<>();

            String sn = PhoneModuleController.getSN();
            // bt is filled only when msg is null; on an I/O error msg holds the exception message
            // instead.
            String msg = readLicenseFile(bt);
            if (msg != null) {
                Connect err = new Connect();
                err.setErr_status(-3);
                mDataListener.onConnect(err);
                moduleController=null;
                iuhfService=null;
                mDevice=null;
                return;
            }
            // The file content is treated as hex text: it becomes bytes, goes through
            // DsjSM2.decrypt, and the result is turned back into a hex string s for slicing.
            String data = new String(bt.getRef().array(), StandardCharsets.UTF_8);
            byte[] decrypt = DsjSM2.decrypt(DataUtils.hexStrToByte(data));
            String s = DataUtils.byteToHexStr(decrypt);
            // s starts with one byte giving the key length in bytes, doubled here to count hex
            // digits. Example: s beginning with 10 gives 16 bytes and keyLength 32, public_key
            // takes characters 2 to 33, the byte at 34 and 35 is skipped, and signature starts at
            // 36.
            int keyLength = Integer.parseInt(s.substring(0, 2), 16) * 2;
            String public_key = s.substring(2, keyLength + 2);
            String signature = s.substring(4 + keyLength);
            int result = DsjSM2.verify(DataUtils.hexStrToByte(public_key), DataUtils.hexStrToByte(signature));
            Connect err = new Connect();
            if (result == 0) {
                // The key hex, decoded as GB2312 text by characters, must equal the SN; if getSN
                // returned null, equals throws and the catch reports -2.
                if (sn.equals(characters(public_key))) {
                    err.setErr_status(0);
                    mDataListener.onConnect(err);
                    return;
                }else {
                    err.setErr_status(-1);
                    mDataListener.onConnect(err);
                    moduleController=null;
                    iuhfService=null;
                    mDevice=null;
                    return;
                }
            }else {
                err.setErr_status(-1);
                mDataListener.onConnect(err);
                moduleController=null;
                iuhfService=null;
                mDevice=null;
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
            Connect err = new Connect();
            err.setErr_status(-2);
            mDataListener.onConnect(err);
            moduleController=null;
            iuhfService=null;
            mDevice=null;
            return;
        }
    }
    /**
     * Reads newLicense.bin from the external storage root into a buffer sized by available(),
     * flips it for reading and passes it back through bt. Returns null on success or the
     * IOException message, which verifyLicense reports as status -3.
     */
    private String readLicenseFile(ObjectRef<ByteBuffer> bt){
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/newLicense.bin";
        try (  FileInputStream fis = new FileInputStream(path)){
            ByteBuffer buffer = ByteBuffer.allocate(fis.available());
            fis.getChannel().read(buffer);
            ((Buffer) buffer).flip();
            bt.setRef(buffer);
        } catch (IOException e) {
            return e.getMessage();
        }
        return null;
    }
    /**
     * Turns hex pairs into bytes and decodes them as GB2312, e.g. 4142 gives AB. Expects an even
     * number of digits and returns null if the charset is unavailable.
     */
    private String characters(String hex)  {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0, j = 0; i < hex.length(); i = i + 2, j++) {
            bytes[j]=(byte)Integer.parseInt(hex.substring(i,i+2),16);
        }
        String result = null;
        try {
            result = new String(bytes,"gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Closes whichever backend is active and reports onDisConnect, but only while connected. R15
     * and R20 also null their handle, so isNull is true afterwards and another connect is needed;
     * the R10 branch keeps moduleController.
     */
    public void disconnect() {
        if (isNull()) return;
        if (isConnectSuccess) {
            if (model.equals("R10") || model.equals("PDA")) {
                if (moduleController != null) moduleController.close();
            }
            if (model.equals("R15")) {
                if (iuhfService != null) {
                    iuhfService.closeDev();
                    iuhfService = null;
                    UHFManager.closeUHFService();
                }
            }
            if (model.equals("R20")) {
                if (mDevice != null) {
                    mInventoryStart = false;
                    mDevice.close();
                    mDevice = null;
                }
            }
            // Cleared for every model so later calls report -4 instead of touching hardware.
            isConnectSuccess = false;
            if (mDataListener != null) mDataListener.onDisConnect();
        }
    }

    /**
     * Starts a continuous inventory; tags then reach onScanTag from the backend callback for R10,
     * PDA and R15, or from the polling thread for R20. When not connected, onError gets status -4.
     */
    public void startScanTag() {
        if (isNull()) return;
        if (isConnectSuccess) {
            if (model.equals("R10") || model.equals("PDA")) {
                if (moduleController != null) moduleController.moduleInventoryTag();
            }
            if (model.equals("R15")) {
                if (iuhfService != null) {
                    iuhfService.selectCard(1, "", false);
                    iuhfService.inventoryStart();
                }
            }
            if (model.equals("R20")) {
                if (mDevice != null) {
                    // Clearing the dedup set makes every tag reportable again in this scan.
                    R20List.clear();
                    // The polling thread is started only if the module accepted the start, so a
                    // refused start leaves mInventoryStart false and nothing polls.
                    if (mDevice.inventoryStart()) {
                        mInventoryStart = true;
                        mInventoryThread = new Thread(mInventoryRunable);
                        mInventoryThread.start();
                    }
                }
            }
        } else {
            Error error = new Error();
            error.setErr_status(-4);
            if (mDataListener != null) mDataListener.onError(error);
        }
    }

    /**
     * Stops inventory and, while connected, always calls onStopScanTag, even when the backend
     * handle was null.
     */
    public void stopScanTag() {
        if (isNull()) return;
        if (isConnectSuccess) {
            if (model.equals("R10") || model.equals("PDA")) {
                if (moduleController != null) moduleController.moduleStopInventoryTag();
            }
            if (model.equals("R15")) {
                if (iuhfService != null) iuhfService.inventoryStop();
            }
            if (model.equals("R20")) {
                if (mDevice != null) {
                    if (mInventoryThread != null) {
                        // Setting mInventoryStart false is what ends the loop, because the loop
                        // never checks the interrupt flag.
                        mInventoryThread.interrupt();
                        mInventoryThread = null;
                        mInventoryStart = false;
                    }
                    mDevice.inventoryStop();
                }
            }
            if (mDataListener != null) mDataListener.onStopScanTag();
        } else {
            Error error = new Error();
            error.setErr_status(-4);
            if (mDataListener != null) mDataListener.onError(error);
        }
    }

    /**
     * Reads length words from memBank, starting at word startAdd, on the tag chosen by select,
     * with pwd as the access password (null means none given). R10, PDA and R15 answer later
     * through listeners; R20 reads synchronously and calls onReadTag only on success.
     */
    public void readTag(int memBank, int startAdd, int length, byte[] select, byte[] pwd) {
        if (isNull()) return;
        if (isConnectSuccess) {
            // Kept in a field because the R15 listener runs later and cannot see memBank.
            bank = memBank;
            if (model.equals("R10") || model.equals("PDA")) {
                if (moduleController == null) return;
                bank = memBank;
                if (pwd == null) {
                    moduleController.moduleReadTag(memBank, startAdd, length, null, select);
                } else {
                    moduleController.moduleReadTag(memBank, startAdd, length, pwd, select);
                }
            }
            if (model.equals("R15")) {
                if (iuhfService == null) return;
                // R15 takes the selection mask and password as hex strings; a non-zero selectCard
                // status ends the call with no callback at all.
                String cardNum = DataUtils.byteToHexStr(select);
                int status = iuhfService.selectCard(1, cardNum, true);
                if (status == 0) {
                    iuhfService.setOnReadListener(new OnSpdReadListener() {
                        @Override
                        public void getReadData(SpdReadData spdReadData) {
                            // Only status 0 reaches the listener, so failed reads produce no
                            // callback. ReadData gets the bytes for banks 0 to 3 and stays empty
                            // for any other bank, and null data is forwarded the same way as real
                            // data.
                            if (spdReadData.getStatus() == 0) {
                                byte[] data = spdReadData.getReadData();

                                ReadData readData = new ReadData();
                                if (bank == 1) {
                                    readData.setData(data);
                                } else if (bank == 2) {
                                    readData.setData(data);
                                } else if (bank == 0) {
                                    readData.setData(data);
                                } else if (bank == 3) {
                                    readData.setData(data);
                                }
                                if (data == null) {
                                    if (mDataListener != null) mDataListener.onReadTag(readData);
                                } else {
                                    if (mDataListener != null) mDataListener.onReadTag(readData);
                                }
                            }
                        }
                    });
                    // The listener is set before the request so that a quick answer finds it.
                    if (pwd == null) {
                        iuhfService.readArea(memBank, startAdd, length, "00000000");
                    } else {
                        String password = DataUtils.byteToHexStr(pwd);
                        iuhfService.readArea(memBank, startAdd, length, password);
                    }
                }
            }
            if (model.equals("R20")) {
                if (mDevice == null) return;
                // Word positions become byte positions: e.g. startAdd 2 and length 4 read 8 bytes
                // from byte offset 4 into this 255-byte buffer, so length can be at most 127
                // words.
                byte[] dataBytes = new byte[255];
                byte[] pwdBytes = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                boolean readData;
                if (pwd == null) {
                    readData = mDevice.readTagData(select, pwdBytes, memBank, startAdd * 2, length * 2, dataBytes);
                } else {
                    readData = mDevice.readTagData(select, pwd, memBank, startAdd * 2, length * 2, dataBytes);
                }
                if (readData) {
                    // Converts the first length*2 bytes to two-digit hex and back, so rdata ends
                    // up as a copy of exactly those bytes; e.g. byte 0x0A becomes 0a and then 0x0A
                    // again.
                    StringBuffer sb = new StringBuffer();
                    for (int j = 0; j < length * 2; j++) {
                        String string = Integer.toHexString((dataBytes[j]) & 0xFF);
                        if (string.length() == 1) {
                            sb.append("0" + string);
                        } else {
                            sb.append(string);
                        }
                    }
                    String readData2 = sb.toString();
                    String[] hexs = StringToArr(readData2);
                    byte[] rdata = new byte[hexs.length];
                    for (int j = 0; j < hexs.length; j++) {
                        rdata[j] = (byte) StringToHex(hexs[j]);
                    }
                    ReadData tag = new ReadData();
                    tag.setData(rdata);
                    mDataListener.onReadTag(tag);
                }
            }
        } else {
            Error error = new Error();
            error.setErr_status(-4);
            if (mDataListener != null) mDataListener.onError(error);
        }
    }

    /**
     * Reads two words starting at word 4 of bank 0 on the tag whose EPC hex is select, after
     * converting both hex strings to bytes. Example: select 3000 with pwd null reads words 4 and 5
     * of bank 0 with no password. The result comes back through onReadTag, as for readTag.
     */
    public void readLightTag(String select, String pwd) {
        byte[] selectData, accessPwd;
        if (pwd == null) {
            selectData = hexStrToByte(select);
            readTag(0, 4, 2, selectData, null);
        } else {
            accessPwd = hexStrToByte(pwd);
            selectData = hexStrToByte(select);
            readTag(0, 4, 2, selectData, accessPwd);
        }
    }

    /**
     * Writes newData over length words of bank, starting at word startAdd, on the tag matched by
     * select. For R10, PDA and R20, newData must be exactly length*2 bytes, or onWriteTag(false)
     * is sent at once; e.g. length 3 needs 6 bytes. R20 and R15 report synchronously, while R10
     * and PDA report through the module's onWriteTag callback.
     */
    public void writeTag(int bank, int startAdd, int length, byte[] newData, byte[] pwd, byte[] select) {
        if (isNull()) return;
        if (isConnectSuccess) {
            if (model.equals("R10") || model.equals("PDA")) {
                if (moduleController == null) return;
                if (newData.length != length * 2) {
                    mDataListener.onWriteTag(false);
                    return;
                }
                moduleController.moduleWriteTag(bank, startAdd, newData, pwd, select);
            }
            if (model.equals("R20")) {
                if (mDevice == null) return;
                byte[] pwdBytes = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                if (pwd != null) pwdBytes = pwd;
                if (newData.length != length * 2) {
                    mDataListener.onWriteTag(false);
                    return;
                }
                // Word positions are doubled into byte positions, as in readTag.
                boolean writeData = mDevice.writeTagData(select, pwdBytes, bank, startAdd * 2, length * 2, newData);
                mDataListener.onWriteTag(writeData);
            }
            if (model.equals("R15")) {
                if (iuhfService == null) return;
                // If the tag cannot be selected on R15, the method returns without calling
                // onWriteTag.
                int status = iuhfService.selectCard(1, select, true);
                if (status == 0) {
                    String pwdHex = "00000000";
                    if (pwd != null)
                        pwdHex = DataUtils.byteToHexStr(pwd);
                    // writeArea returning 0 counts as success; any other code is reported as a
                    // failed write.
                    int res = iuhfService.writeArea(bank, startAdd, length, pwdHex, newData);
                    if (res == 0) {
                        mDataListener.onWriteTag(true);
                    } else {
                        mDataListener.onWriteTag(false);
                    }
                } else {
                    return;
                }
            }
        } else {
            Error error = new Error();
            error.setErr_status(-4);
            if (mDataListener != null) mDataListener.onError(error);
        }
    }

    /**
     * Rewrites the EPC by writing bank 1 from word 1 with a new PC word in front, whose high byte
     * holds the EPC length in words shifted left by 3. Example: a 12-byte EPC gives 24 hex digits,
     * so length is 6, 6 << 3 = 48 = 0x30, the prefix is 3000, and 7 words are written. Null or
     * empty input and EPCs that are not whole words get onWriteTag(false).
     */
    public void writeTagEPC(byte[] newEPC, byte[] pwd, byte[] select) {
        if (isNull()) return;
        if (newEPC != null && newEPC.length > 0) {
            String newEPCHex = DataUtils.byteToHexStr(newEPC);
            // Four hex digits make one 16-bit word, so an odd byte count is rejected; e.g. 3 bytes
            // give 6 digits.
            if (newEPCHex.length() % 4 != 0) {
                mDataListener.onWriteTag(false);
                return;
            }
            int length = newEPCHex.length() / 4;
            // For 1 to 31 words, size << 3 fits in two hex digits; only 1 word gives a single
            // digit, 8, which the added zero turns into the prefix 0800.
            int size = length & 255;
            String temp = Integer.toString(size << 3, 16);
            String sixteenStr = String.format("%s00", temp.length() == 2 ? temp : "0" + temp);
            newEPCHex = sixteenStr + newEPCHex;
            if (pwd == null)
                writeTag(1, 1, length + 1, hexStrToByte(newEPCHex), null, select);
            else
                writeTag(1, 1, length + 1, hexStrToByte(newEPCHex), pwd, select);
        } else {
            mDataListener.onWriteTag(false);
        }
    }

    /**
     * Locks one memory area of the tag chosen by select, using pwd as the access password.
     * lockPart and lockType are translated into each backend's own codes. The result reaches
     * onLockTag as a LockTag whose lockType is 0 for success and 1 for failure.
     */
    public void lockTag(int lockPart, int lockType, byte[] pwd, byte[] select) {
        LockTag lt = new LockTag();
        if (isNull()) return;
        if (isConnectSuccess) {
            if (model.equals("R10") || model.equals("PDA")) {
                if (moduleController == null) return;
                moduleController.moduleLockTag(lockPart, lockType, pwd, select);
            }
            if (model.equals("R20")) {
                if (mDevice == null) return;
                // R20 lock code: with lockType 1, lockPart 0 maps to 3, 2 to 1, 3 to 0 and
                // anything else to 1; for any other bank the same parts map to 13, 11, 10 and 11.
                // E.g. lockType 2 with lockPart 3 sends 10.
                int lockCode;
                if (lockType == 1) {
                    switch (lockPart) {
                        case 0:
                            lockCode = 3;
                            break;
                        case 2:
                            lockCode = 1;
                            break;
                        case 3:
                            lockCode = 0;
                            break;
                        default:
                            lockCode = 1;
                    }
                } else {
                    switch (lockPart) {
                        case 0:
                            lockCode = 13;
                            break;
                        case 2:
                            lockCode = 11;
                            break;
                        case 3:
                            lockCode = 10;
                            break;
                        default:
                            lockCode = 11;
                    }
                }
                boolean result = mDevice.lockTag(select, pwd, lockCode);
                if (result) {
                    lt.setLockType(0);
                    mDataListener.onLockTag(lt);
                } else {
                    lt.setLockType(1);
                    mDataListener.onLockTag(lt);
                }
            }
            if (model.equals("R15")) {
                if (iuhfService == null) return;
                String pwdHex = DataUtils.byteToHexStr(pwd);
                // R15 field codes: lockPart 3 becomes 1, lockPart 0 becomes 4, and other values
                // pass unchanged; flag is 0 for lockType 1 and 1 otherwise.
                int lockField = lockPart;
                if (lockPart == 3) {
                    lockField = 1;
                } else if (lockPart == 0) {
                    lockField = 4;
                }

                int flag = 0;
                if (lockType == 1) {
                    flag = 0;
                } else {
                    flag = 1;
                }
                // The tag is selected first, as for reads and writes; a failed selection is
                // reported as a failed lock.
                int status = iuhfService.selectCard(1, select, true);
                if (status == 0) status = iuhfService.setLock(flag, lockField, pwdHex);
                if (status == 0) {
                    lt.setLockType(0);
                    mDataListener.onLockTag(lt);
                } else {
                    lt.setLockType(1);
                    mDataListener.onLockTag(lt);
                }
            }
        } else {
            Error error = new Error();
            error.setErr_status(-4);
            if (mDataListener != null) mDataListener.onError(error);
        }
    }

    /**
     * 开始搜索
     **/
    public void startSearchEpc(String epc, int attenuation) {
        // Puts inventory into search mode. isSearch and search_epc are set first, so every read of
        // that EPC becomes a signal level from searchInventoryEpc instead of an onScanTag report.
        // attenuation is passed as each backend's power setting before the inventory starts.
        if (isNull()) return;
        if (isConnectSuccess) {
            isSearch = true;
            search_epc = epc;
            if (model.equals("R10") || model.equals("PDA")) {
                if (moduleController == null) return;
                moduleController.moduleSetParameters(0, attenuation);
                moduleController.moduleInventoryTag();
            }
            if (model.equals("R15")) {
                if (iuhfService == null) return;
                iuhfService.setAntennaPower(attenuation);

                iuhfService.selectCard(1, "", false);
                iuhfService.inventoryStart();
            }
            if (model.equals("R20")) {
                if (mDevice == null) return;
                mDevice.setPower(attenuation);
                if (mDevice.inventoryStart()) {
                    mInventoryStart = true;
                    mInventoryThread = new Thread(mInventoryRunable);
                    mInventoryThread.start();
                }
            }
        } else {
            Error error = new Error();
            error.setErr_status(-4);
            if (mDataListener != null) mDataListener.onError(error);
        }
    }

    /**
     * 停止搜索
     **/
    public void stopSearchEpc() {
        // Leaves search mode and stops inventory. R10 and PDA also clear the module's tag list,
        // and R20 resets m_count so the next search starts from count 0. isSearch changes only
        // when the matching backend handle is present.
        if (isNull()) return;
        if (isConnectSuccess) {
            if (model.equals("R10") || model.equals("PDA")) {
                if (moduleController == null) return;
                isSearch = false;
                moduleController.moduleStopInventoryTag();
                moduleController.tagList.clear();
            }
            if (model.equals("R15")) {
                if (iuhfService == null) return;
                isSearch = false;
                iuhfService.inventoryStop();
            }
            if (model.equals("R20")) {
                if (mDevice == null) return;
                if (mInventoryThread != null) {
                    mInventoryThread.interrupt();
                    mInventoryThread = null;
                    mInventoryStart = false;
                    isSearch = false;
                    m_count = 0;
                }
                mDevice.inventoryStop();
            }
        } else {
            Error error = new Error();
            error.setErr_status(-4);
            if (mDataListener != null) mDataListener.onError(error);
        }
    }

    /**
     * 刷新RFID模块
     **/
    public InformationSet refreshRFIDModule() {
        // Only R10 and PDA can refresh the module. Every outcome also goes to onSetParameters with
        // key 99; err_status -5 marks other models and -4 no connection.
        if (isNull()) return null;
        InformationSet informationSet = new InformationSet();
        if (isConnectSuccess) {
            informationSet.setKey(99);
            if (model.equals("R10") || model.equals("PDA")) {
                if (moduleController == null) return informationSet;
                moduleController.moduleRefreshModule();
                informationSet.setErr_status(0);
                informationSet.setSuccess(true);
                informationSet.setValue(0);
                mDataListener.onSetParameters(informationSet);
            } else {
                informationSet.setErr_status(-5);
                informationSet.setSuccess(false);
                informationSet.setValue(0);
                mDataListener.onSetParameters(informationSet);
            }
        } else {
            informationSet.setErr_status(-4);
            informationSet.setSuccess(false);
            informationSet.setValue(0);
            mDataListener.onSetParameters(informationSet);
        }
        return informationSet;
    }

    /**
     * Clears the R10 and PDA module's tag list; for other connected models the call does nothing.
     */
    public void clearTag() {
        if (isNull()) return;
        if (isConnectSuccess) {
            if (model.equals("R10") || model.equals("PDA")) {
                if (moduleController == null) return;
                moduleController.tagList.clear();
            }
        } else {
            Error error = new Error();
            error.setErr_status(-4);
            if (mDataListener != null) mDataListener.onError(error);
        }
    }

    /**
     * 设置RFID模块配置信息
     */

    public InformationSet setRFIDConfig(int parameters, int value) {
        // Dispatch keys: 0 power, 1 region, 2 session, 3 Q, 4 TID, 10 beep. Any other key returns
        // an empty InformationSet with no callback, and the method returns null when isNull is
        // true.
        if (isNull()) return null;

        InformationSet informationSet = new InformationSet();
        if (isConnectSuccess) {
            switch (parameters) {
                case 0:
                    return setPower(value);
                case 1:
                    return setRegion(value);
                case 2:
                    return setSession(value);
                case 3:
                    return SetQ(value);
                case 4:
                    return setEnableTID(value);
                case 10:
                    return setBeep(value);
                default:
                    break;
            }
        } else {
            informationSet.setSuccess(false);
            informationSet.setErr_status(-4);
            mDataListener.onSetParameters(informationSet);
            return informationSet;
        }
        return informationSet;
    }

    public ObtainedInformation getRFIDConfig(int info) {
        // Keys: 0 power, 1 region, 2 session, 3 Q, 4 TID, 5 temperature, 6 battery, 10 beep (0 on,
        // answered from the flag setBeep keeps). Unknown keys
        // give an empty ObtainedInformation and no callback. Several R10 and PDA getters block the
        // calling thread for up to 500 ms.
        if (isNull()) return null;
        ObtainedInformation obtainedInformation = new ObtainedInformation();
        if (isConnectSuccess) {
            switch (info) {
                case 0:
                    return getPower();
                case 1:
                    return getRegion();
                case 2:
                    return getSession();
                case 3:
                    return GetQ();
                case 4:
                    return getEnableTID();
                case 5:
                    return getTemperature();
                case 6:
                    return getHandlerBettery();
                case 10:
                    obtainedInformation.setKey(10);
                    obtainedInformation.setSuccess(true);
                    obtainedInformation.setValue(isBeeP ? 0 : 1);
                    return obtainedInformation;
                default:
                    break;
            }
        } else {
            obtainedInformation.setSuccess(false);
            obtainedInformation.setErr_status(-4);
            mDataListener.onGetParameters(obtainedInformation);
            return obtainedInformation;
        }
        return obtainedInformation;
    }

    /**
     * registerReceiver with a null receiver returns the sticky battery broadcast, so the level is
     * read without listening for changes; EXTRA_LEVEL falls back to 0 when absent.
     */
    private int ReceiverLevelInfo(Context context) {
        Intent batteryStatus = context.
                registerReceiver(null,
                        new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    }

    /**
     * For R10 and PDA only a request is sent: the antenna list arrives later through
     * onCheckAntennasEnable, and the returned object keeps its default fields.
     */
    public ObtainedInformation getAntennasEnable() {
        //region 操作
        if (isNull()) return null;
        ObtainedInformation obtainedInformation = new ObtainedInformation();
        if (isConnectSuccess) {
            if (model.equals("R10") || model.equals("PDA")) {
                moduleController.moduleCheckAntennasEnable();
            } else {
                obtainedInformation.setErr_status(-5);
                obtainedInformation.setSuccess(false);
                obtainedInformation.setValue(0);
            }
        } else {
            obtainedInformation.setErr_status(-4);
            obtainedInformation.setSuccess(false);
            obtainedInformation.setValue(0);
        }
        //endregion
        return obtainedInformation;
    }

    /**
     * R10 and PDA get success returned at once, while the module's own answer arrives through
     * onSetAntennasEnable; other models get -5, both returned and through onSetParameters.
     */
    public InformationSet setAntennasEnable(int[] ant) {
        //region 操作
        if (isNull()) return null;
        InformationSet informationSet = new InformationSet();
        if (isConnectSuccess) {
            if (model.equals("R10") || model.equals("PDA")) {
                moduleController.moduleSetAntennasEnable(ant);
                informationSet.setErr_status(0);
                informationSet.setSuccess(true);
                informationSet.setValue(0);
            } else {
                informationSet.setErr_status(-5);
                informationSet.setSuccess(false);
                informationSet.setValue(0);
                mDataListener.onSetParameters(informationSet);
            }
        } else {
            informationSet.setErr_status(-4);
            informationSet.setSuccess(false);
            informationSet.setValue(0);
        }
        return informationSet;
        //endregion
    }

    /**
     * Only R10 and PDA accept an RSSI filter range, and onSetRssiRange fires right after the
     * request; every other model receives err_status -5.
     */
    public InformationSet setRssiRange(float rssiMin, float rssiMax) {
        //region 操作
        if (isNull()) return null;
        InformationSet informationSet = new InformationSet();
        if (isConnectSuccess) {
            if (model.equals("R10") || model.equals("PDA")) {
                moduleController.moduleSetRssiRange(rssiMin, rssiMax);
                mDataListener.onSetRssiRange();
            } else if (model.equals("R15")) {
                informationSet.setErr_status(-5);
                informationSet.setSuccess(false);
                informationSet.setValue(0);
                mDataListener.onSetParameters(informationSet);
            } else if (model.equals("R20")) {
                informationSet.setErr_status(-5);
                informationSet.setSuccess(false);
                informationSet.setValue(0);
                mDataListener.onSetParameters(informationSet);
            } else {
                informationSet.setErr_status(-5);
                informationSet.setSuccess(false);
                informationSet.setValue(0);
                mDataListener.onSetParameters(informationSet);
            }
        } else {
            informationSet.setErr_status(-4);
            informationSet.setSuccess(false);
            informationSet.setValue(0);
            mDataListener.onSetParameters(informationSet);
        }
        return informationSet;
        //endregion
    }

    /**
     * R10 and PDA only: requests the range, waits up to 500 ms for onGetRssiRange to fill rssiMIN
     * and rssiMAX, then reports those fields. If no reply came in time, values from an earlier
     * reply, or 0, are reported. Other connected models get a default object and no callback.
     */
    public ObtainedInformation getRssiRange() {
        //region 操作
        if (isNull()) return null;
        ObtainedInformation information = new ObtainedInformation();
        if (isConnectSuccess) {
            if (model.equals("R10") || model.equals("PDA")) {
                waitingThread = Thread.currentThread();
                moduleController.moduleGetRssiRange();
                sleep(500);
                RssiRange rssiRange = new RssiRange();
                rssiRange.setRssiMin(rssiMIN);
                rssiRange.setRssiMax(rssiMAX);
                mDataListener.onGetRssiRange(rssiRange);
                information.setSuccess(true);
            }
        } else {
            information.setErr_status(-4);
            information.setSuccess(false);
        }
        //endregion
        return information;
    }

    /**
     * 设置单次选择器，暂时支持R20、R15
     *
     * @param string 十六进制掩码字符串
     * @param flag   选择类型，仅支持1~3
     * @param init   起始地址
     * @param mask   为false时清除选择器（R20）
     * @param EBV
     * @return 是否设置成功
     */
    public boolean setSingleSelectors(String string, int flag, int init, boolean mask, int EBV) {
        // Returns false when not connected, when the model is neither R20 nor R15, or when flag is
        // outside 1 to 3.
        if (isNull())
            return false;
        if (isConnectSuccess) {
            if (model.equals("R20")) {
                if (mask) {
                    if (flag < 1 || flag > 3)
                        return false;
                    // R20 selector record: flag, init, mask byte count, EBV, then the mask bytes.
                    // Example: string 3000 with flag 1 and init 32 gives 1, 32, 2, EBV, 0x30,
                    // 0x00. The count check compares against the parsed bytes.
                    byte[] b = new byte[255];
                    b[0] = (byte) flag;
                    b[1] = (byte) init;
                    b[2] = (byte) (string.length() / 2);
                    b[3] = (byte) EBV;
                    byte[] hexByteArray = getHexByteArray(string);
                    if (b[2] != hexByteArray.length)
                        return false;
                    System.arraycopy(hexByteArray, 0, b, 4, b[2]);
                    // Parameter 31 carries the selector on R20; null is sent instead when mask is
                    // false.
                    return mDevice.setParamBytes(31, b);
                } else {
                    return mDevice.setParamBytes(31, null);
                }
            } else if (model.equals("R15")) {
                int bank;
                // R15 maps flag 1, 2, 3 to banks 0, 1, 2. setFil reports success as 1, unlike most
                // R15 calls here, which use 0.
                if (flag == 1) {
                    bank = 0;
                } else if (flag == 2) {
                    bank = 1;
                } else if (flag == 3) {
                    bank = 2;
                } else {
                    return false;
                }

                int setFil = iuhfService.setFil(bank, string, String.valueOf(init), mask, EBV);
                if (setFil == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parses pairs of hex digits after upper-casing, e.g. 3a0F gives 0x3A and 0x0F. An odd
     * trailing digit is dropped, and null or empty input returns null.
     */
    private static byte[] getHexByteArray(String inHex) {
        int hexlen;
        byte[] result = null;
        if (inHex == null || inHex.equals("")) {
            return null;
        }
        inHex = inHex.toUpperCase();
        hexlen = inHex.length() / 2;
        result = new byte[hexlen];
        char[] achar = inHex.toCharArray();
        for (int i = 0; i < hexlen; i++) {
            result[i] = (byte) ((HexUtils.charToByte(achar[2 * i])) << 4 | (HexUtils.charToByte(achar[2 * i + 1])));
        }
        return result;
    }


    /**
     * 暂时只支持R15
     * 设置多个EPC选择器
     *
     * @param info EPC的数组
     * @return true - 成功
     * false - 失败
     */
    public boolean setMultiSelectors(String[] info) {
        if (isNull())
            return false;

        if (isConnectSuccess) {
            if (model.equals("R15")) {
                // The EPC list goes to the module with 0 as the second argument; result 0 means
                // success, and every other model returns false.
                int result = iuhfService.setMultiSelectors(info, 0);
                if (result == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 暂时只支持R15
     *
     * @param mode 模式参数，3时先调整目标、功率和session再切换
     * @return 模块返回的操作代码，不支持或未连接时返回-1
     */
    public int switchInvMode(int mode) {
        if (isNull())
            return -1;
        if (isConnectSuccess) {
            if (model.equals("R15")) {

                // Mode 3 is prepared by setting Gen2 target 2, the module's maximum antenna power
                // and query group (0, 1, 0), then pausing 100 ms before switching; other modes
                // switch directly. Returns the module's code, or -1 when disconnected or not R15.
                if (mode == 3) {
                    iuhfService.setGen2Target(2);

                    int maxAntennaPower = iuhfService.getMaxAntennaPower();
                    iuhfService.setAntennaPower(maxAntennaPower);

                    iuhfService.setQueryTagGroup(0, 1, 0);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    int switchInvMode = iuhfService.switchInvMode(3);
                    System.out.println("设置" + mode);

                    return switchInvMode;
                }
                return iuhfService.switchInvMode(mode);
            }
        }
        return -1;
    }

    /**
     * 设置盘存参数，支持R20、R15
     *
     * @param option     操作类型
     * @param info       内容参数
     * @param immediatly 为false时清除设置
     * @return 是否设置成功
     */
    public boolean setParamBytes(int option, int info, int info2, byte[] datas, boolean immediatly) {
        if (isNull())
            return false;
        if (isConnectSuccess) {
            if (model.equals("R20")) {
                if (immediatly) {

                    // Caller options 1 and 4 become R20 codes 0 and 1; other values pass
                    // unchanged. The record is option, info*2, info2, then datas, so datas must be
                    // non-null and at most 252 bytes. E.g. option 4, info 3, info2 2 gives 1, 6,
                    // 2.
                    if (option == 1) {
                        option = 0;
                    } else if (option == 4) {
                        option = 1;
                    }
                    byte[] b = new byte[255];
                    b[0] = (byte) option;
                    b[1] = (byte) (info * 2);
                    b[2] = (byte) info2;
                    for (int i = 0; i < datas.length; i++) {
                        b[i + 3] = datas[i];
                    }
                    // Parameter 30 carries the inventory setting on R20; null is sent instead when
                    // immediatly is false.
                    return mDevice.setParamBytes(30, b);
                } else {
                    return mDevice.setParamBytes(30, null);
                }
            } else if (model.equals("R15")) {
                if (immediatly) {
                    // R15 rejects option 4 and maps 1, 2, 3 to -1, 1, 2; other values pass to
                    // setInvMode, where 0 means success. With immediatly false, setInvMode(0, 0,
                    // 0) is sent instead.
                    if (option == 4) {
                        return false;
                    } else if (option == 1) {
                        option = -1;
                    } else if (option == 2) {
                        option = 1;
                    } else if (option == 3) {
                        option = 2;
                    }
                    return iuhfService.setInvMode(option, info, info2) == 0;
                } else {
                    if (iuhfService.setInvMode(0, 0, 0) == 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Binds the listener and opens the backend for the current model, then runs verifyLicense,
     * which may still drop the handles. R15 and R20 mark themselves connected before the license
     * check, while R10 and PDA become connected only when the module's onConnect callback fires. A
     * NullPointerException on R20 reports -8 and an unknown model reports -9, both through
     * onConnect.
     */
    private void create(Context context, DataListener mDataListener) {
        this.context = context;
        this.mDataListener = mDataListener;
        if (model.equals("R10") || model.equals("PDA")) {
            // Adapter that turns ModuleController callbacks into this class's DataListener types
            // and fills the static caches.
            moduleController = ModuleController.getInstance(context, new ModuleController.DataListener() {
                @Override
                public void onServiceStarted() {
                    super.onServiceStarted();
                    RFIDModuleController.this.mDataListener.onServiceStarted();
                }

                @Override
                public void onError() {
                    Error error = new Error();
                    // Any module error is reported as status -6.
                    error.setErr_status(-6);
                    RFIDModuleController.this.mDataListener.onError(error);
                }

                @Override
                public void onConnect(boolean connected) {
                    // Apart from disconnect, this is the only place the R10 and PDA connection
                    // flag changes.
                    RFIDModuleController.this.isConnectSuccess = connected;
                }

                @Override
                public void onDisConnect(boolean disconnected) {
                    if (RFIDModuleController.this.mDataListener != null) {
                        RFIDModuleController.this.mDataListener.onDisConnect();
                    }
                }

                @Override
                @Deprecated
                public void onInventoryNewTag(byte[] raw, byte[] epc, byte[] tagData, byte[] pc, byte count, float rssi, float phase) {
                    super.onInventoryNewTag(raw, epc, tagData, pc, count, rssi, phase);
                    // RSSI is truncated to int, e.g. -52.7 becomes -52, and no TID is passed on
                    // this path.
                    TagScanData tagScanData = new TagScanData(epc, tagData, pc, count, (int) rssi, null);
                    RFIDModuleController.this.mDataListener.onScanTag(tagScanData);
                }

                @Override
                public void onInventoryTag(byte[] raw, byte[] epc, byte[] tagData, byte[] pc, byte count, float rssi, float phase) {
                    super.onInventoryTag(raw, epc, tagData, pc, count, rssi, phase);
                    // While searching, reads go only to searchInventoryEpc and are not reported as
                    // scanned tags.
                    if (RFIDModuleController.this.isSearch) {
                        RFIDModuleController.this.searchInventoryEpc(epc, rssi);
                        return;
                    }
                    TagScanData tagScanData = new TagScanData(epc, tagData, pc, count, (int) rssi, null);
                    RFIDModuleController.this.mDataListener.onScanTag(tagScanData);
                }

                @Override
                public void onReadTag(byte[] data) {
                    super.onReadTag(data);
                    if (data == null) {
                        if (RFIDModuleController.this.mDataListener != null) {
                            RFIDModuleController.this.mDataListener.onReadTag(null);
                        }
                    } else {
                        ReadData readData = new ReadData();
                        readData.setData(data);
                        if (RFIDModuleController.this.mDataListener != null) {
                            RFIDModuleController.this.mDataListener.onReadTag(readData);
                        }
                    }
                }

                @Override
                public void onSetBeep() {
                    super.onSetBeep();
                }

                @Override
                public void onGetParameters(int key, int value) {
                    super.onGetParameters(key, value);
                    Log.d(TAG, "onGetParameters: key=" + key + ", value=" + value);
                    // Caches each value by key so the blocked getter can read it once it is woken.
                    switch (key) {
                        case 0:
                            RFIDModuleController.power = value;
                            break;
                        case 1:
                            // The raw value stays in region while the forwarded value is
                            // renumbered: 0 to 1, 1 to 2, 4 to 3, which is one more than the
                            // setRegion input that produced it.
                            RFIDModuleController.region = value;
                            // 模块区域值转换为对外的区域编号
                            if (value == 0) {
                                value = 1;
                            } else if (RFIDModuleController.region == 1) {
                                value = 2;
                            } else if (RFIDModuleController.region == 4) {
                                value = 3;
                            }
                            break;
                        case 2:
                            RFIDModuleController.session = value;
                            break;
                        case 3:
                            RFIDModuleController.qValue = value;
                            break;
                        case 4:
                            RFIDModuleController.enableTid = value;
                            break;
                        case 5:
                            RFIDModuleController.temperature = value;
                            break;
                        case 6:
                            RFIDModuleController.HandlerBettery = value;
                            break;
                        default:
                            break;
                    }
                    // 唤醒等待参数返回的线程
                    RFIDModuleController.this.waitingThread.interrupt();
                    // The same value is also pushed to onGetParameters, so R10 and PDA callers
                    // receive it both here and as the getter's return value.
                    ObtainedInformation obtainedInformation = new ObtainedInformation();
                    obtainedInformation.setKey(key);
                    obtainedInformation.setErr_status(0);
                    obtainedInformation.setSuccess(true);
                    obtainedInformation.setValue(value);
                    RFIDModuleController.this.mDataListener.onGetParameters(obtainedInformation);
                }

                @Override
                public void onSetParameters(int key, boolean success) {
                    super.onSetParameters(key, success);
                    InformationSet informationSet = new InformationSet();
                    informationSet.setKey(key);
                    // A failed module set is reported as -7, the same code the R15 and R20
                    // branches use for rejected values.
                    if (success) {
                        informationSet.setErr_status(0);
                    } else {
                        informationSet.setErr_status(-7);
                    }
                    informationSet.setSuccess(success);
                    RFIDModuleController.this.mDataListener.onSetParameters(informationSet);
                }

                @Override
                public void onWriteTag(boolean success) {
                    super.onWriteTag(success);
                    RFIDModuleController.this.mDataListener.onWriteTag(success);
                }

                @Override
                public void onLockTag(int result) {
                    super.onLockTag(result);
                    // Module results 0 and 1 both count as success, giving lockType 0; anything
                    // else gives 1.
                    int lockType = result == 1 || result == 0 ? 0 : 1;
                    LockTag lt = new LockTag();
                    lt.setLockType(lockType);
                    RFIDModuleController.this.mDataListener.onLockTag(lt);
                }

                @Override
                public void onCheckAntennasEnable(int[] ants) {
                    super.onCheckAntennasEnable(ants);
                    AntennasEnable antennasEnable = new AntennasEnable();
                    antennasEnable.setAnts(ants);
                    RFIDModuleController.this.mDataListener.onCheckAntennasEnable(antennasEnable);
                }

                @Override
                public void onSetAntennasEnable(boolean success) {
                    super.onSetAntennasEnable(success);
                    RFIDModuleController.this.mDataListener.onSetAntennasEnable(success);
                }

                @Override
                public void onGetRssiRange(float rssiMin, float rssiMax) {
                    super.onGetRssiRange(rssiMin, rssiMax);
                    RssiRange rssiRange = new RssiRange();
                    rssiRange.setRssiMax(rssiMax);
                    rssiRange.setRssiMin(rssiMin);
                    // Cached for getRssiRange, which reads these fields after its wait.
                    RFIDModuleController.this.rssiMAX = rssiMax;
                    RFIDModuleController.this.rssiMIN = rssiMin;
                    RFIDModuleController.this.mDataListener.onGetRssiRange(rssiRange);
                }

                @Override
                public void onSetRssiRange() {
                    super.onSetRssiRange();
                    RFIDModuleController.this.mDataListener.onSetRssiRange();
                }

                @Override
                public void onGetPowerRange(int minPower, int maxPower) {
                }
            });
            // Runs right after getInstance, before any onConnect callback may have set
            // isConnectSuccess.
            verifyLicense();
        } else if (model.equals("R15")) {
            iuhfService = UHFManager.getUHFService(context);
            // The openDev result is only printed; isConnectSuccess is set to true further down
            // whatever it returns.
            int openDev = iuhfService.openDev();
            System.out.println(openDev);
            iuhfService.setOnInventoryListener(new OnSpdInventoryListener() {
                @Override
                public void getInventoryData(SpdInventoryData spdInventoryData) {
                    // EPC and TID arrive as hex strings and are converted to bytes; in search mode
                    // the RSSI is parsed as a float and only the signal level is reported.
                    if (RFIDModuleController.this.isSearch) {
                        RFIDModuleController.this.searchInventoryEpc(DataUtils.hexStrToByte(spdInventoryData.getEpc()),
                                Float.parseFloat(spdInventoryData.getRssi()));
                        return;
                    }
                    byte[] epc = DataUtils.hexStrToByte(spdInventoryData.getEpc());
                    byte[] tid = DataUtils.hexStrToByte(spdInventoryData.getTid());
                    // A sound is played for every R15 report while beep is on; this listener has
                    // no dedup, so repeated reads play repeatedly.
                    if (RFIDModuleController.isBeeP) {
                        RFIDModuleController.this.playSoundPool = PlaySoundPool.getPlaySoundPool(context);
                        RFIDModuleController.this.playSoundPool.playLaser();
                    }
                    TagScanData tagScanData = new TagScanData(epc, null, spdInventoryData.getPc(), spdInventoryData.getReadCnt(),
                            (int) Float.parseFloat(spdInventoryData.getRssi()), tid);
                    RFIDModuleController.this.mDataListener.onScanTag(tagScanData);
                }

                @Override
                public void onInventoryStatus(int status) {
                }
            });
            iuhfService.setOnWriteListener(new OnSpdWriteListener() {
                @Override
                public void getWriteData(SpdWriteData spdWriteData) {
                }
            });
            isConnectSuccess = true;
            verifyLicense();
        } else if (model.equals("R20")) {
            mDevice = UHFService.getInstance();
            try {
                // UHFService comes as a shared instance and is opened only when it is not open
                // yet, so a reconnect does not open it twice.
                if (!mDevice.isOpen()) {
                    mDevice.open();
                }
                mInventoryRunable = new InventoryRunable();
                // session is static, so this runs on the first connect and on any later one where
                // the cache is still 1, keeping R20 session parameter 1 in step with it.
                if (session == 1) {
                    mDevice.setParameters(1, 1);
                    session = 1;
                }
                isConnectSuccess = true;
                verifyLicense();
            } catch (NullPointerException e) {
                Connect err = new Connect();
                err.setErr_status(-8);
                this.mDataListener.onConnect(err);
            }
        } else {
            Connect err = new Connect();
            err.setErr_status(-9);
            this.mDataListener.onConnect(err);
        }
    }

    /**
     * Parses one hex pair; malformed text yields 0 instead of throwing.
     */
    private static int StringToHex(String str) {
        int hex = 0;
        try {
            hex = Integer.parseInt(str, 16);
        } catch (Exception e) {
            hex = 0;
        }
        return hex;
    }

    /**
     * Splits into two-character chunks; an odd-length string ends with a one-character chunk, e.g.
     * abc gives ab and c.
     */
    private static String[] StringToArr(String str) {
        if (str == null)
            return null;
        int lenth = str.length() / 2;
        if ((lenth * 2) < str.length()) {
            lenth++;
        }
        String[] s = new String[lenth];
        int j = 0;
        for (int i = 0; i < str.length(); i = i + 1) {
            if (i % 2 == 0) {
                s[j] = "" + str.charAt(i);
            } else {
                s[j] = s[j] + str.charAt(i);
                j++;
            }
        }
        return s;
    }

    /**
     * 匹配到搜索的EPC时，按信号强度回调信号等级
     **/
    private void searchInventoryEpc(byte[] tagData, float rssi) {
        // Only the searched EPC yields a report, and other EPCs are ignored. Both sides are
        // upper-cased, so the hex case of search_epc does not matter.
        String tagEpc = DataUtils.byteToHexStr(tagData).toUpperCase();
        if (tagEpc.equals(search_epc.toUpperCase())) {
            int beeps_level = 5;
            // R20 uses 4 dB steps from -8 down to -40; e.g. rssi -14 falls in the -12 to -16 band
            // and gives level 8. Only NaN, which fails every comparison, reaches the level 0
            // branch.
            if (model.equals("R20")) {
                if (rssi >= -8) {
                    beeps_level = 10;
                } else if (rssi < -8 && rssi >= -12) {
                    beeps_level = 9;
                } else if (rssi < -12 && rssi >= -16) {
                    beeps_level = 8;
                } else if (rssi < -16 && rssi >= -20) {
                    beeps_level = 7;
                } else if (rssi < -20 && rssi >= -24) {
                    beeps_level = 6;
                } else if (rssi < -24 && rssi >= -28) {
                    beeps_level = 5;
                } else if (rssi < -28 && rssi >= -32) {
                    beeps_level = 4;
                } else if (rssi < -32 && rssi >= -36) {
                    beeps_level = 3;
                } else if (rssi < -36 && rssi >= -40) {
                    beeps_level = 2;
                } else if (rssi < -40) {
                    beeps_level = 1;
                } else {
                    beeps_level = 0;
                }
            } else {
                // Other models use a first step at -30, then 5 dB steps down to -75; e.g. rssi -52
                // falls in the -50 to -55 band and gives level 6.
                if (rssi >= -30) {
                    beeps_level = 10;
                } else if (rssi < -30 && rssi >= -40) {
                    beeps_level = 9;
                } else if (rssi < -40 && rssi >= -45) {
                    beeps_level = 8;
                } else if (rssi < -45 && rssi >= -50) {
                    beeps_level = 7;
                } else if (rssi < -50 && rssi >= -55) {
                    beeps_level = 6;
                } else if (rssi < -55 && rssi >= -60) {
                    beeps_level = 5;
                } else if (rssi < -60 && rssi >= -65) {
                    beeps_level = 4;
                } else if (rssi < -65 && rssi >= -70) {
                    beeps_level = 3;
                } else if (rssi < -70 && rssi >= -75) {
                    beeps_level = 2;
                } else if (rssi < -75) {
                    beeps_level = 1;
                } else {
                    beeps_level = 0;
                }
            }
            SearchData searchData = new SearchData();
            searchData.setSignalLevel(beeps_level);
            searchData.setErr_status(0);
            mDataListener.onSearchData(searchData);
        }

    }

    /**
     * Copies len bytes from index start through a round trip via hex text; e.g. data 30 0A 41 with
     * len 2 and start 1 gives 0A 41. Reading past data's end throws
     * ArrayIndexOutOfBoundsException.
     */
    private byte[] getR20Byte(byte[] data, int len, int start) {
        StringBuffer sb = new StringBuffer();
        for (int j = start; j < len + start; j++) {
            String string = Integer.toHexString((data[j]) & 0xFF);
            if (string.length() == 1) {
                sb.append("0" + string);
            } else {
                sb.append(string);
            }
        }
        String readData2 = sb.toString();
        String[] hexs = StringToArr(readData2);
        byte[] rdata = new byte[hexs.length];
        for (int j = 0; j < hexs.length; j++) {
            rdata[j] = (byte) StringToHex(hexs[j]);
        }

        return rdata;
    }

    /**
     * The same round trip from index 0, used for the EPC part of an R20 tag record.
     */
    private byte[] getR20Byte(byte[] data, int len) {
        StringBuffer sb = new StringBuffer();
        for (int j = 0; j < len; j++) {
            String string = Integer.toHexString((data[j]) & 0xFF);
            if (string.length() == 1) {
                sb.append("0" + string);
            } else {
                sb.append(string);
            }
        }
        String readData2 = sb.toString();
        String[] hexs = StringToArr(readData2);
        byte[] rdata = new byte[hexs.length];
        for (int j = 0; j < hexs.length; j++) {
            rdata[j] = (byte) StringToHex(hexs[j]);
        }

        return rdata;
    }

    /**
     * True when the current model's backend handle is absent or the model is unrecognised; every
     * public operation tests this first and returns null, false or -1.
     */
    private boolean isNull() {
        if (model.equals("R15")) {
            if (iuhfService == null) {
                return true;
            } else {
                return false;
            }
        } else if (model.equals("R10") || model.equals("PDA")) {
            if (moduleController == null) {
                return true;
            } else {
                return false;
            }
        } else if (model.equals("R20")) {
            if (mDevice == null) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * R10 and PDA send the request and count it done, as setSession does. R15 counts 0 as success
     * and R20 a true result; failures are -7 and unknown models -10.
     */
    private InformationSet setPower(int value) {
        if (isNull()) return null;
        InformationSet informationSet = new InformationSet();
        informationSet.setKey(0);
        if (isConnectSuccess) {
            if (model.equals("R10") || model.equals("PDA")) {
                moduleController.moduleSetParameters(0, value);
                informationSet.setValue(value);
                informationSet.setErr_status(0);
                informationSet.setSuccess(true);
                mDataListener.onSetParameters(informationSet);
            } else if (model.equals("R15")) {
                int result = iuhfService.setAntennaPower(value);
                if (result == 0) {
                    informationSet.setValue(value);
                    informationSet.setErr_status(0);
                    informationSet.setSuccess(true);
                    mDataListener.onSetParameters(informationSet);
                } else {
                    informationSet.setErr_status(-7);
                    informationSet.setSuccess(false);
                    mDataListener.onSetParameters(informationSet);
                }
            } else if (model.equals("R20")) {
                boolean result = mDevice.setPower(value);
                if (result) {
                    informationSet.setValue(value);
                    informationSet.setErr_status(0);
                    informationSet.setSuccess(true);
                    mDataListener.onSetParameters(informationSet);
                } else {
                    informationSet.setErr_status(-7);
                    informationSet.setSuccess(false);
                    mDataListener.onSetParameters(informationSet);
                }
            } else {
                informationSet.setErr_status(-10);
                informationSet.setSuccess(false);
                mDataListener.onSetParameters(informationSet);
            }
        } else {
            informationSet.setErr_status(-4);
            informationSet.setSuccess(false);
            mDataListener.onSetParameters(informationSet);
            return informationSet;
        }
        return informationSet;
    }

    /**
     * R10 and PDA block for up to 500 ms and return the cached power, with listener delivery
     * coming from the module callback; R15 and R20 read synchronously and also notify
     * onGetParameters.
     */
    private ObtainedInformation getPower() {
        if (isNull()) return null;
        ObtainedInformation obtainedInformation = new ObtainedInformation();
        obtainedInformation.setKey(0);
        if (isConnectSuccess) {
            if (model.equals("R10") || model.equals("PDA")) {
                waitingThread = Thread.currentThread();
                moduleController.moduleGetParameters(0);
                sleep(500);
                obtainedInformation.setErr_status(0);
                obtainedInformation.setSuccess(true);
                obtainedInformation.setValue(power);
            } else if (model.equals("R15")) {
                int readAntennaPower = iuhfService.getAntennaPower();
                obtainedInformation.setErr_status(0);
                obtainedInformation.setSuccess(true);
                obtainedInformation.setValue(readAntennaPower);
                mDataListener.onGetParameters(obtainedInformation);
            } else if (model.equals("R20")) {
                int rePower = mDevice.getPower();
                obtainedInformation.setErr_status(0);
                obtainedInformation.setSuccess(true);
                obtainedInformation.setValue(rePower);
                mDataListener.onGetParameters(obtainedInformation);
            } else {
                obtainedInformation.setErr_status(-10);
                obtainedInformation.setSuccess(false);
                obtainedInformation.setValue(0);
                mDataListener.onGetParameters(obtainedInformation);
            }
        } else {
            obtainedInformation.setErr_status(-4);
            obtainedInformation.setSuccess(false);
            obtainedInformation.setValue(0);
            mDataListener.onGetParameters(obtainedInformation);
            return obtainedInformation;
        }
        return obtainedInformation;
    }

    /**
     * R15 stores Q plus one, e.g. Q 4 is sent as 5, and GetQ subtracts one again. R20 has no Q
     * setting here and reports -11.
     */
    private InformationSet SetQ(int value) {
        if (isNull()) return null;
        InformationSet informationSet = new InformationSet();
        informationSet.setKey(3);
        if (isConnectSuccess) {
            if (model.equals("R10") || model.equals("PDA")) {
                moduleController.moduleSetParameters(3, value);
                informationSet.setSuccess(true);
                mDataListener.onSetParameters(informationSet);
            } else if (model.equals("R15")) {
                int result = iuhfService.setGen2QValue(value + 1);
                if (result == 0) {
                    informationSet.setSuccess(true);
                    informationSet.setErr_status(0);
                } else {
                    informationSet.setSuccess(false);
                    informationSet.setErr_status(-7);
                }
                mDataListener.onSetParameters(informationSet);
            } else if (model.equals("R20")) {
                informationSet.setSuccess(false);
                informationSet.setErr_status(-11);
                mDataListener.onSetParameters(informationSet);
            } else {
                informationSet.setErr_status(-10);
                informationSet.setSuccess(false);
                mDataListener.onSetParameters(informationSet);
            }
        } else {
            informationSet.setErr_status(-4);
            informationSet.setSuccess(false);
            mDataListener.onSetParameters(informationSet);
            return informationSet;
        }
        return informationSet;
    }

    /**
     * R15 takes the first element of getGen2AllValue and reports it minus one; a null answer sets
     * qValue to -1 and err_status to -12, so -2 is reported. R20 waits 500 ms and returns the
     * cached qValue without contacting the module.
     */
    private ObtainedInformation GetQ() {
        if (isNull()) return null;
        ObtainedInformation obtainedInformation = new ObtainedInformation();
        obtainedInformation.setKey(3);
        if (isConnectSuccess) {
            if (model.equals("R10") || model.equals("PDA")) {
                waitingThread = Thread.currentThread();
                moduleController.moduleGetParameters(3);
                sleep(500);
                obtainedInformation.setErr_status(0);
                obtainedInformation.setSuccess(true);
                obtainedInformation.setValue(qValue);
            } else if (model.equals("R15")) {
                int[] gen2AllValue = iuhfService.getGen2AllValue();
                sleep(500);
                if (gen2AllValue != null) {
                    qValue = gen2AllValue[0];
                    obtainedInformation.setErr_status(0);
                } else {
                    qValue = -1;
                    obtainedInformation.setErr_status(-12);
                }
                obtainedInformation.setSuccess(true);
                obtainedInformation.setValue(qValue - 1);
                mDataListener.onGetParameters(obtainedInformation);
            } else if (model.equals("R20")) {
                sleep(500);
                obtainedInformation.setErr_status(0);
                obtainedInformation.setSuccess(true);
                obtainedInformation.setValue(qValue);
            } else {
                obtainedInformation.setErr_status(-10);
                obtainedInformation.setSuccess(false);
                obtainedInformation.setValue(0);
                mDataListener.onGetParameters(obtainedInformation);
            }
        } else {
            obtainedInformation.setErr_status(-4);
            obtainedInformation.setSuccess(false);
            obtainedInformation.setValue(0);
            mDataListener.onGetParameters(obtainedInformation);
            return obtainedInformation;
        }
        return obtainedInformation;
    }

    /**
     * R15 reads the query tag group directly; R20 returns the session cache kept by create and
     * setSession.
     */
    private ObtainedInformation getSession() {
        if (isNull()) return null;
        ObtainedInformation obtainedInformation = new ObtainedInformation();
        obtainedInformation.setKey(2);
        if (isConnectSuccess) {
            if (model.equals("R10") || model.equals("PDA")) {
                waitingThread = Thread.currentThread();
                moduleController.moduleGetParameters(2);
                sleep(500);
                obtainedInformation.setErr_status(0);
                obtainedInformation.setSuccess(true);
                obtainedInformation.setValue(session);
            } else if (model.equals("R15")) {
                int queryTagGroup = iuhfService.getQueryTagGroup();
                obtainedInformation.setErr_status(0);
                obtainedInformation.setSuccess(true);
                obtainedInformation.setValue(queryTagGroup);
                mDataListener.onGetParameters(obtainedInformation);
            } else if (model.equals("R20")) {
                obtainedInformation.setErr_status(0);
                obtainedInformation.setSuccess(true);
                obtainedInformation.setValue(session);
                mDataListener.onGetParameters(obtainedInformation);
            } else {
                obtainedInformation.setErr_status(-10);
                obtainedInformation.setSuccess(false);
                obtainedInformation.setValue(0);
                mDataListener.onGetParameters(obtainedInformation);
            }
        } else {
            obtainedInformation.setErr_status(-4);
            obtainedInformation.setSuccess(false);
            obtainedInformation.setValue(0);
            mDataListener.onGetParameters(obtainedInformation);
            return obtainedInformation;
        }
        return obtainedInformation;
    }

    /**
     * Public region codes are translated per backend: for R10 and PDA, 0, 1, 2 become 0, 1, 4; for
     * R15, 0, 1, 2, 3 become 1, 2, 3, 0 and the translated value is reported; for R20, 0 and 1
     * become China1 and FCC. Out-of-range values get -7 without touching the module.
     */
    private InformationSet setRegion(int value) {
        if (isNull()) return null;
        InformationSet informationSet = new InformationSet();
        informationSet.setKey(1);
        if (isConnectSuccess) {
            if (model.equals("R10") || model.equals("PDA")) {
                int station = 0;
                if (value >= 0 && value <= 2) {
                    if (value == 0) {
                        station = 0;
                    } else if (value == 1) {
                        station = 1;
                    } else if (value == 2) {
                        station = 4;
                    }
                    moduleController.moduleSetParameters(1, station);
                    informationSet.setValue(station);
                    informationSet.setErr_status(0);
                    informationSet.setSuccess(true);
                    mDataListener.onSetParameters(informationSet);
                } else {
                    informationSet.setValue(value);
                    informationSet.setErr_status(-7);
                    informationSet.setSuccess(false);
                    mDataListener.onSetParameters(informationSet);
                }
            } else if (model.equals("R15")) {
                if (value >= 0 && value <= 3) {
                    if (value == 0) {
                        value = 1;
                    } else if (value == 1) {
                        value = 2;
                    } else if (value == 2) {
                        value = 3;
                    } else if (value == 3) {
                        value = 0;
                    }
                    iuhfService.setFreqRegion(value);
                    informationSet.setValue(value);
                    informationSet.setErr_status(0);
                    informationSet.setSuccess(true);
                    mDataListener.onSetParameters(informationSet);
                } else {
                    informationSet.setValue(value);
                    informationSet.setErr_status(-7);
                    informationSet.setSuccess(false);
                    mDataListener.onSetParameters(informationSet);
                }
            } else if (model.equals("R20")) {
                if (value >= 0 && value <= 1) {
                    String regionName = "";
                    if (value == 0) {
                        regionName = "China1";
                    } else if (value == 1) {
                        regionName = "FCC";
                    } else {
                        regionName = "China1";
                    }
                    boolean result = mDevice.setRegion(regionName);
                    if (result) {
                        informationSet.setValue(value);
                        informationSet.setErr_status(0);
                        informationSet.setSuccess(true);
                        mDataListener.onSetParameters(informationSet);
                    } else {
                        informationSet.setValue(value);
                        informationSet.setErr_status(-7);
                        informationSet.setSuccess(false);
                        mDataListener.onSetParameters(informationSet);
                    }
                } else {
                    informationSet.setValue(value);
                    informationSet.setErr_status(-7);
                    informationSet.setSuccess(false);
                    mDataListener.onSetParameters(informationSet);
                }
            } else {
                informationSet.setErr_status(-10);
                informationSet.setSuccess(false);
                mDataListener.onSetParameters(informationSet);
            }
        } else {
            informationSet.setErr_status(-4);
            informationSet.setSuccess(false);
            mDataListener.onSetParameters(informationSet);
            return informationSet;
        }
        return informationSet;
    }

    /**
     * For R10 and PDA, the cached raw value 0, 1 or 4 becomes 1, 2 or 3, one more than the
     * setRegion input; region keeps the raw value, so a second call converts it alike. R15
     * reports getFreqRegion unchanged. R20 maps China1 to 1 and any other name to 2, and a null
     * name gives -12.
     */
    private ObtainedInformation getRegion() {
        if (isNull()) return null;
        ObtainedInformation obtainedInformation = new ObtainedInformation();
        obtainedInformation.setKey(1);
        if (isConnectSuccess) {
            if (model.equals("R10") || model.equals("PDA")) {
                waitingThread = Thread.currentThread();
                moduleController.moduleGetParameters(1);
                sleep(500);
                int value = region;
                if (region == 0) {
                    value = 1;
                } else if (region == 1) {
                    value = 2;
                } else if (region == 4) {
                    value = 3;
                }
                obtainedInformation.setErr_status(0);
                obtainedInformation.setSuccess(true);
                obtainedInformation.setValue(value);
            } else if (model.equals("R15")) {
                int freqRegion = iuhfService.getFreqRegion();
                sleep(500);
                region = freqRegion;
                obtainedInformation.setErr_status(0);
                obtainedInformation.setSuccess(true);
                obtainedInformation.setValue(region);
                mDataListener.onGetParameters(obtainedInformation);
            } else if (model.equals("R20")) {
                String regionName = mDevice.getRegion();
                if (regionName != null) {
                    if (regionName.equals("China1")) region = 1;
                    else region = 2;
                    obtainedInformation.setErr_status(0);
                    obtainedInformation.setSuccess(true);
                    obtainedInformation.setValue(region);
                    mDataListener.onGetParameters(obtainedInformation);
                } else {
                    obtainedInformation.setErr_status(-12);
                    obtainedInformation.setSuccess(false);
                    obtainedInformation.setValue(0);
                    mDataListener.onGetParameters(obtainedInformation);
                }
            } else {
                obtainedInformation.setErr_status(-10);
                obtainedInformation.setSuccess(false);
                obtainedInformation.setValue(0);
                mDataListener.onGetParameters(obtainedInformation);
            }
        } else {
            obtainedInformation.setErr_status(-4);
            obtainedInformation.setSuccess(false);
            obtainedInformation.setValue(0);
            mDataListener.onGetParameters(obtainedInformation);
            return obtainedInformation;
        }
        return obtainedInformation;
    }

    /**
     * R10 and PDA send 1 only for value 1 and 0 for anything else, and the module's
     * onSetParameters carries the answer; R15 and R20 report -11.
     */
    private InformationSet setEnableTID(int value) {
        if (isNull()) return null;
        InformationSet informationSet = new InformationSet();
        informationSet.setKey(4);
        if (isConnectSuccess) {
            if (model.equals("R10") || model.equals("PDA")) {
                if (value == 1) {
                    moduleController.moduleSetParameters(4, 1);
                } else {
                    moduleController.moduleSetParameters(4, 0);
                }
                informationSet.setValue(0);
                informationSet.setErr_status(0);
                informationSet.setSuccess(true);
            } else if (model.equals("R15")) {
                informationSet.setErr_status(-11);
                informationSet.setSuccess(false);
                informationSet.setValue(0);
                mDataListener.onSetParameters(informationSet);
            } else if (model.equals("R20")) {
                informationSet.setErr_status(-11);
                informationSet.setSuccess(false);
                informationSet.setValue(0);
                mDataListener.onSetParameters(informationSet);
            } else {
                informationSet.setErr_status(-10);
                informationSet.setSuccess(false);
                mDataListener.onSetParameters(informationSet);
            }
        } else {
            informationSet.setErr_status(-4);
            informationSet.setSuccess(false);
            mDataListener.onSetParameters(informationSet);
            return informationSet;
        }

        return informationSet;
    }

    /**
     * Any positive cached enableTid is reported as 1, anything else as 0.
     */
    private ObtainedInformation getEnableTID() {
        if (isNull()) return null;
        ObtainedInformation obtainedInformation = new ObtainedInformation();
        obtainedInformation.setKey(4);
        if (isConnectSuccess) {
            if (model.equals("R10") || model.equals("PDA")) {
                waitingThread = Thread.currentThread();
                moduleController.moduleGetParameters(4);
                sleep(500);
                if (enableTid > 0) {
                    obtainedInformation.setErr_status(0);
                    obtainedInformation.setSuccess(true);
                    obtainedInformation.setValue(1);
                    mDataListener.onGetParameters(obtainedInformation);
                } else {
                    obtainedInformation.setErr_status(0);
                    obtainedInformation.setSuccess(true);
                    obtainedInformation.setValue(0);
                    mDataListener.onGetParameters(obtainedInformation);
                }
            } else if (model.equals("R15")) {

                obtainedInformation.setErr_status(-11);
                obtainedInformation.setSuccess(false);
                obtainedInformation.setValue(0);
                mDataListener.onGetParameters(obtainedInformation);
            } else if (model.equals("R20")) {
                obtainedInformation.setErr_status(-11);
                obtainedInformation.setSuccess(false);
                obtainedInformation.setValue(0);
                mDataListener.onGetParameters(obtainedInformation);
            } else {
                obtainedInformation.setErr_status(-10);
                obtainedInformation.setSuccess(false);
                obtainedInformation.setValue(0);
                mDataListener.onGetParameters(obtainedInformation);
            }
        } else {
            obtainedInformation.setErr_status(-4);
            obtainedInformation.setKey(4);
            obtainedInformation.setSuccess(false);
            obtainedInformation.setValue(0);
            mDataListener.onGetParameters(obtainedInformation);
            return obtainedInformation;
        }
        return obtainedInformation;
    }

    /**
     * R15 sets the query group with value as the second argument and, on success, saves it under
     * uhf_session through SharedXmlUtil. R20 accepts 0 to 3 and updates the session cache; other
     * values give -7.
     */
    private InformationSet setSession(int value) {
        if (isNull()) return null;
        InformationSet informationSet = new InformationSet();
        informationSet.setKey(2);
        if (isConnectSuccess) {
            if (model.equals("R10") || model.equals("PDA")) {
                moduleController.moduleSetParameters(2, value);
                informationSet.setErr_status(0);
                informationSet.setSuccess(true);
                mDataListener.onSetParameters(informationSet);
            } else if (model.equals("R15")) {
                int result = iuhfService.setQueryTagGroup(0, value, 0);
                if (result == 0) {
                    SharedXmlUtil sharedXmlUtil = SharedXmlUtil.getInstance(context);
                    sharedXmlUtil.write("uhf_session", value);
                    informationSet.setErr_status(0);
                    informationSet.setSuccess(true);
                    mDataListener.onSetParameters(informationSet);
                } else {
                    informationSet.setErr_status(-7);
                    informationSet.setSuccess(false);
                    mDataListener.onSetParameters(informationSet);
                }
            } else if (model.equals("R20")) {
                if (value <= 3 && value >= 0) {
                    mDevice.setParameters(1, value);
                    session = value;
                    informationSet.setErr_status(0);
                    informationSet.setSuccess(true);
                    mDataListener.onSetParameters(informationSet);
                } else {
                    informationSet.setErr_status(-7);
                    informationSet.setSuccess(false);
                    mDataListener.onSetParameters(informationSet);
                }
            } else {
                informationSet.setErr_status(-10);
                informationSet.setSuccess(false);
                mDataListener.onSetParameters(informationSet);
            }
        } else {
            informationSet.setErr_status(-4);
            informationSet.setSuccess(false);
            mDataListener.onSetParameters(informationSet);
            return informationSet;
        }

        return informationSet;
    }

    /**
     * 设置蜂鸣
     *
     * @param value 0开启，其它关闭
     */
    private InformationSet setBeep(int value) {
        // R10 and PDA also switch the module's beeper; every model updates isBeeP, which the R15
        // listener and the R20 loop read when reporting tags.
        if (isNull()) return null;
        InformationSet informationSet = new InformationSet();
        informationSet.setKey(10);
        if (isConnectSuccess) {
            if (model.equals("R10") || model.equals("PDA")) {
                if (value == 0) {
                    moduleController.moduleSetBeep(true);
                    isBeeP = true;
                } else {
                    moduleController.moduleSetBeep(false);
                    isBeeP = false;
                }
                informationSet.setErr_status(0);
                informationSet.setSuccess(true);
                mDataListener.onSetParameters(informationSet);
            } else {
                if (value == 0) {
                    isBeeP = true;
                } else {
                    isBeeP = false;
                }
                informationSet.setErr_status(0);
                informationSet.setSuccess(true);
                mDataListener.onSetParameters(informationSet);
            }
        } else {
            informationSet.setErr_status(-4);
            informationSet.setSuccess(false);
            mDataListener.onSetParameters(informationSet);
            return informationSet;
        }
        return informationSet;
    }

    /**
     * R20 parses the module's temperature string as an int, and a null string reports -273 with
     * -12; R15 and unknown models report -11.
     */
    private ObtainedInformation getTemperature() {
        if (isNull()) return null;
        ObtainedInformation obtainedInformation = new ObtainedInformation();
        obtainedInformation.setKey(5);
        if (isConnectSuccess) {
            if (model.equals("R10") || model.equals("PDA")) {
                waitingThread = Thread.currentThread();
                moduleController.moduleGetParameters(5);
                sleep(500);
                obtainedInformation.setErr_status(0);
                obtainedInformation.setSuccess(true);
                obtainedInformation.setValue(temperature);
            } else if (model.equals("R15")) {
                obtainedInformation.setErr_status(-11);
                obtainedInformation.setSuccess(false);
                obtainedInformation.setValue(0);
                mDataListener.onGetParameters(obtainedInformation);
            } else if (model.equals("R20")) {
                String temp = mDevice.getTemperature();
                if (temp == null) {
                    obtainedInformation.setErr_status(-12);
                    obtainedInformation.setSuccess(false);
                    obtainedInformation.setValue(-273);
                    mDataListener.onGetParameters(obtainedInformation);
                } else {
                    obtainedInformation.setErr_status(0);
                    obtainedInformation.setSuccess(true);
                    obtainedInformation.setValue(Integer.parseInt(temp));
                    mDataListener.onGetParameters(obtainedInformation);
                }
            } else {
                obtainedInformation.setErr_status(-11);
                obtainedInformation.setSuccess(false);
                obtainedInformation.setValue(0);
                mDataListener.onGetParameters(obtainedInformation);
            }
        } else {
            obtainedInformation.setErr_status(-4);
            obtainedInformation.setSuccess(false);
            obtainedInformation.setValue(0);
            mDataListener.onGetParameters(obtainedInformation);
            return obtainedInformation;
        }
        return obtainedInformation;
    }

    /**
     * Models other than R10 and PDA report the phone's battery level instead of asking the module.
     */
    private ObtainedInformation getHandlerBettery() {
        if (isNull()) return null;
        ObtainedInformation obtainedInformation = new ObtainedInformation();
        obtainedInformation.setKey(6);
        if (isConnectSuccess) {
            if (model.equals("R10") || model.equals("PDA")) {
                waitingThread = Thread.currentThread();
                moduleController.moduleGetParameters(6);
                sleep(500);
                obtainedInformation.setErr_status(0);
                obtainedInformation.setSuccess(true);
                obtainedInformation.setValue(HandlerBettery);
            } else {
                int result = ReceiverLevelInfo(context);
                obtainedInformation.setErr_status(0);
                obtainedInformation.setSuccess(true);
                obtainedInformation.setValue(result);
                mDataListener.onGetParameters(obtainedInformation);
            }
        } else {
            obtainedInformation.setErr_status(-4);
            obtainedInformation.setSuccess(false);
            obtainedInformation.setValue(0);
            mDataListener.onGetParameters(obtainedInformation);
            return obtainedInformation;
        }
        return obtainedInformation;
    }

    /**
     * An interrupt ends the wait silently, which is how onGetParameters cuts getter waits short;
     * Thread.sleep clears the thread's interrupt flag when it throws.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Returns a new DataListener on each call, separate from the one passed to connect.
     */
    public DataListener getDataListener() {
        return new DataListener() {
        };
    }

    /**
     * Returns upper-case hex, the same case used for the search comparisons.
     */
    public static String byteToHexStr(byte[] src) {
        return DataUtils.byteToHexStr(src).toUpperCase();
    }

    public static byte[] hexStrToByte(String hexStr) {
        return DataUtils.hexStrToByte(hexStr);
    }

    private static String getPhoneModule() {
        return PhoneModuleController.getPDAModule();
    }

    /**
     * Uses the static mContext set by connect, so connect must have run first.
     */
    public void playSoundPool(){
        // 播放提示音
        playSoundPool=PlaySoundPool.getPlaySoundPool(mContext);
        playSoundPool.playLaser();
    }

    /**
     * R20 polling loop run on its own thread: it keeps fetching the tag batch and reporting each
     * tag, with no pause between passes, while mInventoryStart is true.
     */
    private class InventoryRunable implements Runnable {
        @Override
        public void run() {
            while (mInventoryStart) {
                mEPCList = mDevice.getTagIDs();
                if (mEPCList.size() > 0) {
                    for (int i = 0; i < mEPCList.size(); ++i) {
                        // A malformed record loses only itself: the catch below swallows any
                        // exception and the loop moves on to the next tag.
                        try {
                            // Each record's id holds the EPC bytes, then one byte giving the TID
                            // length, then the TID; e.g. len 12 and id[12] = 6 give the EPC
                            // id[0..12) and the TID id[13..19).
                            int epcLen = mEPCList.get(i).len;
                            byte[] epcData = mEPCList.get(i).id;
                            byte[] epc = getR20Byte(epcData, epcLen);
                            int tidLen = epcData[epcLen];
                            byte[] tidData = getR20Byte(epcData, tidLen, epcLen + 1);
                            // In search mode every read is recorded in R20List, but a level is
                            // reported only when the searched EPC's count is above m_count, so
                            // repeats of the same count are ignored.
                            if (isSearch) {
                                String tagEpc = DataUtils.byteToHexStr(epc).toUpperCase();
                                int counts = mEPCList.get(i).count;
                                String epc2 = DataUtils.byteToHexStr(epc);
                                R20List.add(epc2 + counts);
                                if (tagEpc.equals(search_epc.toUpperCase())) {
                                    if (mEPCList.get(i).count > m_count) {
                                        searchInventoryEpc(epc, mEPCList.get(i).rssi);
                                    }
                                    m_count = mEPCList.get(i).count;
                                }
                            } else if (!isBeeP) {
                                // Set size before the add; a bigger set means a new EPC-and-count
                                // pair, so each change in count triggers one onScanTag.
                                int sizeBefore = R20List.size();
                                int count = mEPCList.get(i).count;
                                String epc2 = DataUtils.byteToHexStr(epc);
                                R20List.add(epc2 + count);
                                if (R20List.size() != sizeBefore) {

                                    TagScanData tagScanData = new TagScanData(epc, null, null, mEPCList.get(i).count, mEPCList.get(i).rssi, tidData);
                                    mDataListener.onScanTag(tagScanData);
                                }
                            } else {
                                // Same dedup as above, with a sound played for each new report
                                // while beep is on.
                                int sizeBefore = R20List.size();
                                int count = mEPCList.get(i).count;
                                String epc2 = DataUtils.byteToHexStr(epc);
                                R20List.add(epc2 + count);
                                if (R20List.size() != sizeBefore) {
                                    if (isBeeP) {
                                        playSoundPool = PlaySoundPool.getPlaySoundPool(context);
                                        playSoundPool.playLaser();
                                    }
                                    TagScanData tagScanData = new TagScanData(epc, null, null, mEPCList.get(i).count, mEPCList.get(i).rssi, tidData);
                                    mDataListener.onScanTag(tagScanData);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }
}
