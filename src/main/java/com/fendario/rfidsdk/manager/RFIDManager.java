/*
 * Singleton wrapper around the UHF RFID module controller. initRFIDModuleController connects it
 * and routes callbacks: inventory reads collect in an EPC-keyed map that getCurrentInventoryTags
 * drains, and search hits replace a SearchTagBean that getSearchRfidTag takes. Connection, write,
 * read and lock outcomes go to listener lists. Configuration getters and setters map each setting
 * to a fixed numeric index of getRFIDConfig and setRFIDConfig. Read, write and lock calls return
 * nothing, and their results arrive later through the listeners. initRFIDModuleController must run
 * before any other controller call.
 */
package com.fendario.rfidsdk.manager;

import android.content.Context;
import android.util.Log;

import com.fendario.rfidsdk.beans.RfidTagBean;
import com.fendario.rfidsdk.beans.SearchTagBean;
import com.prirotix.rfid.Connect;
import com.prirotix.rfid.DataListener;
import com.prirotix.rfid.InformationSet;
import com.prirotix.rfid.LockTag;
import com.prirotix.rfid.ObtainedInformation;
import com.prirotix.rfid.RFIDModuleController;
import com.prirotix.rfid.ReadData;
import com.prirotix.rfid.SearchData;
import com.prirotix.rfid.TagScanData;
import com.supoin.rfidservice.sdk.DataUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RFIDManager {

    /**
     * Null until initRFIDModuleController; all config, inventory, search and tag methods
     * dereference it.
     */
    private RFIDModuleController rfidModuleController;//超高频接口控制器

    private static RFIDManager instance;

    //扫描到的超高频的标签缓存
    private final Map<String, RfidTagBean> scannedTags = new ConcurrentHashMap<>();

    //寻卡时的标签缓存
    private SearchTagBean searchRfidTag = new SearchTagBean();

    //是否在使用RFID模块的标记，初始设为false
    private boolean rfidUsingFlag = false;

    //监听器管理
    private final List<RFIDConnectionListener> connectionListeners = new ArrayList<>();
    /**
     * Each receives the boolean result of every write, whichever write method started it.
     */
    private final List<RFIDWriteTagListener> writeTagListeners = new ArrayList<>();
    private final List<RFIDReadTagListener> rfidReadTagListeners = new CopyOnWriteArrayList<>();
    private final List<RFIDLockTagListener> rfidLockTagListeners = new ArrayList<>();

    // 私有构造函数防止外部直接实例化
    private RFIDManager() {

    }

    /**
     * Reflects only what this class last requested: it is set by startInventoryRFID and
     * startSearchEpc and cleared by their stop methods, not by module callbacks.
     */
    public boolean isRfidUsingFlag() {
        return rfidUsingFlag;
    }

    // 获取单例实例
    public static synchronized RFIDManager getInstance() {
        if (instance == null) {
            instance = new RFIDManager();
        }
        return instance;
    }

    public interface RFIDConnectionListener {
        void onConnect(Connect connect);
    }

    public interface RFIDWriteTagListener {
        void onWriteTag(boolean isSuccess);
    }

    public interface RFIDReadTagListener {
        void onReadTag(ReadData readData);
    }

    public interface RFIDLockTagListener {
        void onLockTag(boolean isSuccess);
    }

    /**
     * 添加连接监听器
     *
     * @param connectionListener 监听器
     */
    public void addRFIDConnectionListener(RFIDConnectionListener connectionListener) {
        connectionListeners.add(connectionListener);
    }

    /**
     * 添加写入状态监听器
     *
     * @param writeTagListener 监听器
     */
    public void addWriteTagListener(RFIDWriteTagListener writeTagListener) {
        this.writeTagListeners.add(writeTagListener);
    }

    public void removeWriteTagListener(RFIDWriteTagListener listener) {
        this.writeTagListeners.remove(listener);
    }

    /**
     * 移除连接监听器
     *
     * @param listener 监听器
     */
    public void removeRFIDConnectionListener(RFIDConnectionListener listener) {
        this.connectionListeners.remove(listener);
    }

    public void addReadTagListener(RFIDReadTagListener rfidReadTagListener) {
        this.rfidReadTagListeners.add(rfidReadTagListener);
    }


    public void removeReadTagListener(RFIDReadTagListener listener) {
        this.rfidReadTagListeners.remove(listener);
    }

    public void addLockTagListeners(RFIDLockTagListener rfidLockTagListener) {
        this.rfidLockTagListeners.add(rfidLockTagListener);
    }


    public void removeLockTagListeners(RFIDLockTagListener rfidLockTagListener) {
        this.rfidLockTagListeners.remove(rfidLockTagListener);
    }


    /**
     * Calling it again reconnects and replaces the controller, but the caches and listener lists
     * persist because they are fields of the singleton.
     */
    public void initRFIDModuleController(final Context context) {
        rfidModuleController = RFIDModuleController.connect(context, new DataListener() {
            @Override
            public void onConnect(Connect connect) {
                for (RFIDConnectionListener listener : connectionListeners) {
                    listener.onConnect(connect);
                }
            }

            //盘存时扫描到标签，按EPC缓存
            @Override
            public void onScanTag(TagScanData tagScanData) {
                RfidTagBean rfidTagBean = new RfidTagBean();
                // The EPC bytes are turned into uppercase hex and used as the map key, so the same
                // tag read twice (for example bytes E2 00, giving "E200") keeps one entry holding
                // the latest RSSI and count.
                String epc = DataUtils.byteToHexStr(tagScanData.getEpc()).toUpperCase();
                rfidTagBean.setEpc(epc);
                // TID, PC and additional data are set only when the module supplied them;
                // otherwise those bean fields keep their defaults.
                if (tagScanData.getTid() != null)
                    rfidTagBean.setTid(DataUtils.byteToHexStr(tagScanData.getTid()).toUpperCase());
                if (tagScanData.getPc() != null)
                    rfidTagBean.setPc(DataUtils.byteToHexStr(tagScanData.getPc()).toUpperCase());
                if (tagScanData.getAddData() != null)
                    rfidTagBean.setAddData(DataUtils.byteToHexStr(tagScanData.getAddData()).toUpperCase());
                rfidTagBean.setRssi(tagScanData.getRssi());
                rfidTagBean.setCount(tagScanData.getCount());
                scannedTags.put(epc, rfidTagBean);
            }

            @Override
            public void onWriteTag(boolean isSuccess) {
                for (RFIDWriteTagListener listener : writeTagListeners) {
                    listener.onWriteTag(isSuccess);
                }
            }

            @Override
            public void onSearchData(SearchData searchData) {
                // Each hit builds a fresh bean marked as hit with the reported signal level,
                // replacing any earlier result that has not yet been taken.
                SearchTagBean searchTagBean = new SearchTagBean();
                searchTagBean.setHit(true);
                searchTagBean.setSignalLevel(searchData.getSignalLevel());
                searchRfidTag = searchTagBean;
            }

            @Override
            public void onReadTag(ReadData readData) {
                for (RFIDReadTagListener listener : rfidReadTagListeners) {
                    listener.onReadTag(readData);
                }
            }

            @Override
            public void onLockTag(LockTag lockTag) {
                for (RFIDLockTagListener listener : rfidLockTagListeners) {
                    // Success means getLockType() returned 0; any other lock type is reported as
                    // false.
                    listener.onLockTag(lockTag.getLockType() == 0);
                }
            }
        });
    }

    //RFID参数配置，功率
    public ObtainedInformation getPower() {
        // Returns the controller's ObtainedInformation without interpreting it; index 0 is the
        // same index that setPower writes.
        return rfidModuleController.getRFIDConfig(0);
    }

    public InformationSet setPower(int power) {
        return rfidModuleController.setRFIDConfig(0, power);
    }

    //RFID参数配置，SESSION设置
    public ObtainedInformation getSession() {
        return rfidModuleController.getRFIDConfig(2);
    }


    public InformationSet setSession(int session) {
        return rfidModuleController.setRFIDConfig(2, session);
    }

    //RFID参数配置，TID开关，取值[0:关闭,1:打开]
    public ObtainedInformation getEnableTID() {
        return rfidModuleController.getRFIDConfig(4);
    }

    public InformationSet setEnableTID(boolean isTID) {
        // The getter and setter share index 4, so a value set here is what getEnableTID reads.
        return rfidModuleController.setRFIDConfig(4, isTID ? 1 : 0);
    }

    //RFID参数配置，扫描速率
    public ObtainedInformation getQualityFactor() {
        return rfidModuleController.getRFIDConfig(3);
    }

    public InformationSet setQualityFactor(int factor) {
        return rfidModuleController.setRFIDConfig(3, factor);
    }


    //RFID参数配置，国家或区域
    public ObtainedInformation getRegion() {
        return rfidModuleController.getRFIDConfig(1);
    }


    public InformationSet setRegion(int region) {
        return rfidModuleController.setRFIDConfig(1, region);
    }

    //RFID参数配置，蜂鸣器
    public ObtainedInformation getBeep() {
        return rfidModuleController.getRFIDConfig(10);
    }

    //打开蜂鸣器时写入0，关闭时写入1
    public InformationSet setBeep(boolean beep) {
        return rfidModuleController.setRFIDConfig(10, beep ? 0 : 1);
    }

    //RFID参数配置，获取当前超高频模块温度，只读参数
    public ObtainedInformation getTemperature() {
        return rfidModuleController.getRFIDConfig(5);
    }

    //RFID参数配置，获得当前超高频模块电池电量
    public ObtainedInformation getBattery() {
        return rfidModuleController.getRFIDConfig(6);
    }

    /**
     * 切换盘存模式
     *
     * @param mode 盘存模式
     * @return 返回码为0时为true
     */
    public boolean switchInvMode(int mode) {
        // The controller's return code is collapsed to a boolean, so distinct nonzero error codes
        // are lost.
        return rfidModuleController.switchInvMode(mode) == 0;
    }

    /**
     * 通用的参数设置接口
     */
    public boolean setRFIDParams(int bank, int startAddress, int length, byte[] password, boolean isAdd) {
        return rfidModuleController.setParamBytes(bank, startAddress, length, password, isAdd);
    }

    /**
     * 在盘存时选择标签的API
     *    @param data1     The selected data, which is the content or the address, depending on the mask type.
     * @param mask      Mask type
     * @param maskStart Start address of the mask
     * @param matching  Whether to match the data（true）that does not match the data（false） Usually use true
     * @param target    Target flag
     * @return if return true, success！
     * @see #setMultiSelectors
     * @see #clearMultiSelectors
     */

    public boolean setSingleSelector(String data1, int mask, int maskStart, boolean matching, int target) {
        return rfidModuleController.setSingleSelectors(data1, mask, maskStart, matching, target);
    }

    /**
     * 配置多条selector，如果要清除上一次配置的selector,selector置为null就可以了。
     *
     * @param selector selector列表
     * @return if return true, success！
     * @see #setSingleSelector
     * @see #clearMultiSelectors
     */
    public boolean setMultiSelectors(String[] selector) {
        // Arrays.toString writes "null" for a null array, so clearing through this method is
        // logged as well.
        Log.d("setMultiSelectors", "setMultiSelectors: " + Arrays.toString(selector));
        return rfidModuleController.setMultiSelectors(selector);
    }


    /**
     * 清除多条selector
     *
     * @return if return true, success！
     * @see #setMultiSelectors
     * @see #setSingleSelector
     */

    public boolean clearMultiSelectors() {
        // Clears by passing null to the same controller call that setMultiSelectors uses.
        return rfidModuleController.setMultiSelectors(null);
    }


    /**
     * 开始RFID盘存
     */
    public void startInventoryRFID() {
        // Marks the module as in use before starting, so isRfidUsingFlag is already true while the
        // scan starts.
        this.rfidUsingFlag = true;
        this.rfidModuleController.startScanTag();
    }


    /**
     * 停止RFID盘存
     */
    public void stopInventoryRFID() {
        this.rfidUsingFlag = false;
        // Clearing the cache discards reads not yet polled, so callers wanting the final tags
        // should call getCurrentInventoryTags before stopping.
        this.scannedTags.clear();
        this.rfidModuleController.stopScanTag();
    }


    /**
     * 从已经盘存的标签列表中获取标签的信息
     *
     * @return 盘点获取到的标签信息同时清空这个列表
     */
    public List<RfidTagBean> getCurrentInventoryTags() {
        // Copies then clears, so each read is returned by at most one poll. For example, three
        // distinct EPCs seen give a list of three, and an immediate second call gives an empty
        // list until new reads arrive.
        List<RfidTagBean> listTemp = new ArrayList<>(this.scannedTags.values());
        this.scannedTags.clear();
        return listTemp;
    }


    //寻卡API，epc为标签号
    public void startSearchEpc(String epc, int level) {
        // The level is forwarded to the controller unchanged; hits then arrive through
        // onSearchData.
        this.rfidUsingFlag = true;
        this.rfidModuleController.startSearchEpc(epc, level);
    }

    //停止寻卡
    public void stopSearchEpc() {
        this.rfidUsingFlag = false;
        // Nulling the cached result makes getSearchRfidTag return a fresh empty bean until the
        // next hit.
        this.searchRfidTag = null;
        this.rfidModuleController.stopSearchEpc();
    }


    /**
     * 从寻卡中获取到的model对象中获得查询的参数
     *
     * @return SearchTagBean
     */
    public SearchTagBean getSearchRfidTag() {
        // Take-and-reset: a hit is returned once, after which the field holds a new bean on which
        // setHit was never called.
        if (this.searchRfidTag == null) {
            return new SearchTagBean();
        } else {
            SearchTagBean tempTagBean = this.searchRfidTag;
            this.searchRfidTag = new SearchTagBean();
            return tempTagBean;
        }
    }

    /**
     * 从标签中读取参数
     */

    public void readTag(int membank, int rfidReadAddr, int rfidLen, byte[] rfidSl, byte[] rfidPwd) {
        // Returns nothing; the data read from the tag reaches callers only through the onReadTag
        // listeners.
        rfidModuleController.readTag(membank, rfidReadAddr, rfidLen, rfidSl, rfidPwd);
    }

    /**
     * 向标签写入参数方法writeTag
     *
     * @param bank     memory bank
     * @param address  address
     * @param dataLen  data length
     * @param data     data
     * @param access   access password
     * @param sl       filter for multi label operation
     * @see #writeTagEPC
     */

    public void writeTag(int bank, int address, int dataLen, byte[] data, byte[] access, byte[] sl) {
        // Completion is reported asynchronously through the onWriteTag listeners, not returned
        // here.
        rfidModuleController.writeTag(bank, address, dataLen, data, access, sl);
    }

    /**
     * 向标签写入EPC
     *
     * @param epcBytes EPC data
     * @param access   access password
     * @param sl       filter for multi label operation
     */

    public void writeTagEPC(byte[] epcBytes, byte[] access, byte[] sl) {
        // The result also arrives through the onWriteTag listeners, so those listeners cannot tell
        // it apart from a writeTag result.
        rfidModuleController.writeTagEPC(epcBytes, access, sl);
    }


    /**
     * 锁定标签
     *
     * @param lockMem  lockMem
     * @param lockType lockType
     * @param access   access password
     * @param bytes    filter for multi label operation
     */

    public void lockTag(int lockMem, int lockType, byte[] access, byte[] bytes) {
        // The outcome is delivered to the lock listeners as true only when the callback's lock
        // type is 0.
        rfidModuleController.lockTag(lockMem, lockType, access, bytes);
    }


    /**
     * 读取Light标签
     *
     * @param epc      EPC of the tag to read
     * @param password access password
     */
    public void readLightTag(String epc, String password) {
        rfidModuleController.readLightTag(epc, password);
    }


    public RFIDModuleController getRFIDModuleController() {
        // Exposes the raw controller, which is null before initRFIDModuleController; calls made on
        // it bypass rfidUsingFlag and the tag caches.
        return rfidModuleController;
    }

}
