/*
 * Drives RFID tag inventory and tag filtering through the RFIDManager singleton and reports
 * results as MachineMsgBean. Starting and reading tags both check the manager's using flag, so
 * tags can only be fetched while an inventory runs. getStrongestSignalTag restarts inventory,
 * waits one second on the main looper, picks the tag with the highest RSSI and stops inventory
 * again. The parameter methods read named keys from a JSON object, returning -100 when a key is
 * absent and -1 when the manager rejects the values.
 */
package com.fendario.rfidsdk.machine;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.fendario.rfidsdk.beans.MachineMsgBean;
import com.fendario.rfidsdk.beans.RfidTagBean;
import com.fendario.rfidsdk.manager.RFIDManager;
import com.supoin.rfidservice.sdk.DataUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class InventoryService {

    public MachineMsgBean<String> startInventoryRFID() {
        MachineMsgBean<String> machineMsgBean = new MachineMsgBean<>();
        // A second start while inventory runs is refused with -1 instead of calling
        // startInventoryRFID again.
        if (RFIDManager.getInstance().isRfidUsingFlag()) {
            machineMsgBean.setStatus(-1);
            machineMsgBean.setMessage("RFID inventory is using.");
            return machineMsgBean;
        }
        RFIDManager.getInstance().startInventoryRFID();
        machineMsgBean.setStatus(0);
        machineMsgBean.setMessage("Start Inventory RFID success.");
        return machineMsgBean;
    }

    public MachineMsgBean<String> stopInventoryRFID() {
        MachineMsgBean<String> machineMsgBean = new MachineMsgBean<>();
        // Stopping is unconditional, with no flag check, so it also reports success when no
        // inventory was running.
        RFIDManager.getInstance().stopInventoryRFID();
        machineMsgBean.setStatus(0);
        machineMsgBean.setMessage("Stop Inventory RFID success.");
        return machineMsgBean;
    }

    public MachineMsgBean<List<RfidTagBean>> getCurrentInventoryTags() {
        MachineMsgBean<List<RfidTagBean>> machineMsgBean = new MachineMsgBean<>();
        // Without a running inventory the tag list is never read and data stays unset.
        if (!RFIDManager.getInstance().isRfidUsingFlag()) {
            machineMsgBean.setStatus(-1);
            machineMsgBean.setMessage("RFID inventory not used.");
            return machineMsgBean;
        }
        List<RfidTagBean> currentInventoryTags = RFIDManager.getInstance().getCurrentInventoryTags();

        machineMsgBean.setStatus(0);
        machineMsgBean.setData(currentInventoryTags);
        machineMsgBean.setMessage("Get current inventory tags success.");
        return machineMsgBean;
    }

    public MachineMsgBean<RfidTagBean> getStrongestSignalTag() {
        MachineMsgBean<RfidTagBean> machineMsgBean = new MachineMsgBean<>();

        CountDownLatch latch = new CountDownLatch(1);

        // Stopping first lets the restart proceed whether or not inventory was already running,
        // bypassing the guard in startInventoryRFID, so the one-second window counts from this
        // start.
        RFIDManager.getInstance().stopInventoryRFID();
        RFIDManager.getInstance().startInventoryRFID();

        // 延时1秒后获取最大信号强度的RFID标签
        Handler handler = new Handler(Looper.getMainLooper());
        // The runnable runs on the main thread while the caller waits on the latch, so this method
        // has to be called from another thread for the runnable ever to run.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<RfidTagBean> currentInventoryTags = RFIDManager.getInstance().getCurrentInventoryTags();

                if (currentInventoryTags != null && !currentInventoryTags.isEmpty()) {
                    RfidTagBean strongestTag = getStrongestTag(currentInventoryTags);
                    machineMsgBean.setStatus(0);
                    machineMsgBean.setData(strongestTag);
                    machineMsgBean.setMessage("Get strongest signal tag success.");
                    Log.d("getStrongestSignalTag", "getStrongestSignalTag: " + strongestTag.getEpc());
                } else {
                    machineMsgBean.setStatus(-1);
                    machineMsgBean.setMessage("No tags found.");
                }

                // Stop is issued on both the found and not-found paths before the latch is
                // released.
                RFIDManager.getInstance().stopInventoryRFID(); // 停止寻找
                latch.countDown();
            }
        }, 1000);

        try {
            latch.await();
        } catch (InterruptedException e) {
            // On interrupt the status becomes -100 and the exception message is returned.
            machineMsgBean.setStatus(-100);
            machineMsgBean.setMessage(String.valueOf(e.getMessage()));
            Log.e("getStrongestSignalTag", String.valueOf(e.getMessage()));
        }

        return machineMsgBean;
    }

    /**
     * 辅助方法：获取信号强度最大的标签
     */
    private RfidTagBean getStrongestTag(List<RfidTagBean> tags) {
        RfidTagBean strongestTag = null;
        // Starting at negative infinity lets any real RSSI win, including negative readings, and
        // the strict comparison keeps the first of equal tags. For example, RSSI values -60, -45,
        // -45 return the second tag.
        float maxRssi = Float.NEGATIVE_INFINITY;

        for (RfidTagBean tag : tags) {
            if (tag.getRssi() > maxRssi) {
                maxRssi = tag.getRssi();
                strongestTag = tag;
            }
        }
        return strongestTag;
    }

    public MachineMsgBean<Boolean> setRFIDParams(JSONObject params) {
        //判断是否存在parames
        if (!params.containsKey("bank") || !params.containsKey("startAddress") || !params.containsKey("length") || !params.containsKey("password") || !params.containsKey("isAdd")) {
            MachineMsgBean<Boolean> machineMsgBean = new MachineMsgBean<>();
            machineMsgBean.setStatus(-100);
            machineMsgBean.setMessage("Missing required parameters.Need: bank,startAddress,length,password,isAdd");
            return machineMsgBean;
        }

        MachineMsgBean<Boolean> machineMsgBean = new MachineMsgBean<>();
        int bank = params.getInteger("bank");
        int startAddress = params.getInteger("startAddress");
        int length = params.getInteger("length");
        String password = params.getString("password");
        boolean isAdd = params.getBoolean("isAdd");

        // The password arrives as a hex string and is turned into bytes by DataUtils.hexStrToByte
        // before the call. The manager's boolean sets status 0 or -1 and is echoed as data.
        boolean isSuccess = RFIDManager.getInstance().setRFIDParams(bank, startAddress, length, DataUtils.hexStrToByte(password), isAdd);
        machineMsgBean.setStatus(isSuccess ? 0 : -1);
        machineMsgBean.setData(isSuccess);
        machineMsgBean.setMessage(isSuccess ? "设置成功" : "设置失败。请检查参数");

        return machineMsgBean;
    }

    public MachineMsgBean<Boolean> setSingleSelector(JSONObject params) {
        // This is the same presence check as setRFIDParams, but the message does not name the
        // keys.
        if (!params.containsKey("data") || !params.containsKey("bank") || !params.containsKey("address") || !params.containsKey("isFil") || !params.containsKey("invert")) {
            MachineMsgBean<Boolean> machineMsgBean = new MachineMsgBean<>();
            machineMsgBean.setStatus(-100);
            machineMsgBean.setMessage("Missing required parameters.");
            return machineMsgBean;
        }
        MachineMsgBean<Boolean> machineMsgBean = new MachineMsgBean<>();
        String data = params.getString("data");
        int bank = params.getInteger("bank");
        int address = params.getInteger("address");
        boolean isFil = params.getBoolean("isFil");
        // invert is read as an integer while isFil is a boolean, and both go to setSingleSelector
        // unchanged.
        int invert = params.getInteger("invert");

        boolean isSuccess = RFIDManager.getInstance().setSingleSelector(data, bank, address, isFil, invert);
        machineMsgBean.setStatus(isSuccess ? 0 : -1);
        machineMsgBean.setData(isSuccess);
        machineMsgBean.setMessage(isSuccess ? "设置单标签过滤成功" : "设置单标签过滤失败。请检查参数");
        return machineMsgBean;
    }

    public MachineMsgBean<Boolean> setMultiSelectors(String[] multiSelectors) {
        MachineMsgBean<Boolean> machineMsgBean = new MachineMsgBean<>();
        // The array is forwarded unchanged, and the boolean result becomes status 0 or -1 and is
        // also returned as data.
        boolean isSuccess = RFIDManager.getInstance().setMultiSelectors(multiSelectors);
        Log.d("setMultiSelectors", "setMultiSelectors: " + isSuccess);
        machineMsgBean.setStatus(isSuccess ? 0 : -1);
        machineMsgBean.setData(isSuccess);
        machineMsgBean.setMessage(isSuccess ? "设置多标签过滤成功" : "设置多标签过滤失败。请检查参数");
        return machineMsgBean;
    }

    public MachineMsgBean<Boolean> clearMultiSelectors() {
        MachineMsgBean<Boolean> machineMsgBean = new MachineMsgBean<>();
        // Uses the same boolean-to-status mapping as setMultiSelectors.
        boolean isSuccess = RFIDManager.getInstance().clearMultiSelectors();
        Log.d("clearMultiSelectors", "clearMultiSelectors: " + isSuccess);
        machineMsgBean.setStatus(isSuccess ? 0 : -1);
        machineMsgBean.setData(isSuccess);
        machineMsgBean.setMessage(isSuccess ? "清除多标签过滤成功" : "清除多标签过滤失败。请检查参数");
        return machineMsgBean;
    }
}
