/*
 * Exposes handheld RFID, barcode-scanner, sound and device-setting operations to uni-app
 * JavaScript, one method per call. Each method is marked uiThread = false, so it runs off the UI
 * thread. It forwards its arguments to exactly one service object and passes whatever that service
 * returns to the JS callback. The nine services are created once with the module and reused for
 * every call, so any state a service keeps between calls lives as long as this module instance.
 * initController is the only call that runs initService.initModules, and no other method here
 * checks or waits for it.
 */
package com.fendario.rfidsdk;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.fendario.rfidsdk.beans.InitTotalBean;
import com.fendario.rfidsdk.beans.MachineMsgBean;
import com.fendario.rfidsdk.beans.RfidTagBean;
import com.fendario.rfidsdk.beans.SearchTagBean;
import com.fendario.rfidsdk.machine.BarcodeService;
import com.fendario.rfidsdk.machine.ConfigService;
import com.fendario.rfidsdk.machine.InitService;
import com.fendario.rfidsdk.machine.InventoryService;
import com.fendario.rfidsdk.machine.PowerService;
import com.fendario.rfidsdk.machine.ScannerService;
import com.fendario.rfidsdk.machine.SearchService;
import com.fendario.rfidsdk.machine.SoundPlayerService;
import com.fendario.rfidsdk.machine.TagService;
import com.prirotix.rfid.BarCodeModuleController;
import com.prirotix.rfid.RFIDModuleController;

import java.util.List;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;

/**
 * mUniSDKInstance is inherited from the uni-app base class. Methods that need an Android Context
 * fetch it from there on every call instead of keeping a copy.
 */
public class ModuleController extends UniDestroyableModule {

    /**
     * This field holds the result of the most recent initController call. Each later call to
     * initController replaces it.
     */
    private InitTotalBean instanceInitBean;

    RFIDModuleController rfidModuleController = null;


    BarCodeModuleController barCodeModuleController = null;
    //设备是否初始化标记位
    private boolean hasInitFlag = false;


    /**
     * The final fields keep the same service instance behind every JS call. Anything that must be
     * shared between a start call and a later get or stop call, such as an inventory or a search,
     * relies on that.
     */
    private final ConfigService configService = new ConfigService();
    private final InitService initService = new InitService();
    private final PowerService powerService = new PowerService();
    private final InventoryService inventoryService = new InventoryService();
    private final SearchService searchService = new SearchService();
    private final  SoundPlayerService soundPlayerService = new SoundPlayerService();
    private final TagService tagService = new TagService();
    private final ScannerService scannerService = new ScannerService();
    private final BarcodeService barcodeService = new BarcodeService();


    /**
     * The bean from initModules is stored and the flag is set before the callback fires. If
     * initModules throws, neither is updated and the callback is never invoked.
     */
    @UniJSMethod(uiThread = false)
    public void initController(UniJSCallback uniJSCallback){
        Context context = mUniSDKInstance.getContext();
        InitTotalBean initTotalBean = initService.initModules(context);
        hasInitFlag = true;
        instanceInitBean = initTotalBean;
        uniJSCallback.invoke(initTotalBean);
    }



    /**
     * Only the service's result bean comes back here. The tags themselves are read later with
     * getCurrentInventoryTags or getStrongestSignalTag, which go to this same inventoryService
     * instance.
     */
    @UniJSMethod(uiThread = false)
    public void startInventoryRFID(UniJSCallback uniJSCallback){
        MachineMsgBean<String> rfidResultBean = inventoryService.startInventoryRFID();
        uniJSCallback.invoke(rfidResultBean);
    }


    @UniJSMethod(uiThread = false)
    public void stopInventoryRFID(UniJSCallback uniJSCallback){
        MachineMsgBean<String> rfidResultBean = inventoryService.stopInventoryRFID();
        uniJSCallback.invoke(rfidResultBean);
    }



    /**
     * The JSONObject arrives as uni-app parsed it from the JS call and is passed on unchanged. Key
     * names and value checks are handled inside inventoryService.
     */
    @UniJSMethod(uiThread = false)
    public void setRFIDParams(JSONObject params, UniJSCallback uniJSCallback){
        MachineMsgBean<Boolean> rfidResultBean = inventoryService.setRFIDParams(params);
        uniJSCallback.invoke(rfidResultBean);
    }



    @UniJSMethod(uiThread = false)
    public void setSingleSelector(JSONObject params, UniJSCallback uniJSCallback){
        MachineMsgBean<Boolean> rfidResultBean = inventoryService.setSingleSelector(params);
        uniJSCallback.invoke(rfidResultBean);
    }



    /**
     * The whole array goes to inventoryService in one call. clearMultiSelectors is the matching
     * call on the same service that removes those selectors.
     */
    @UniJSMethod(uiThread = false)
    public void setMultiSelectors(String[] array,UniJSCallback uniJSCallback){
        MachineMsgBean<Boolean> rfidResultBean = inventoryService.setMultiSelectors(array);
        uniJSCallback.invoke(rfidResultBean);
    }



    @UniJSMethod(uiThread = false)
    public void clearMultiSelectors(UniJSCallback uniJSCallback){
        MachineMsgBean<Boolean> rfidResultBean = inventoryService.clearMultiSelectors();
        uniJSCallback.invoke(rfidResultBean);
    }



    /**
     * The list is returned to the callback as it stands. Turning it into JS data is left to the
     * uni-app bridge.
     */
    @UniJSMethod(uiThread = false)
    public void getCurrentInventoryTags(UniJSCallback uniJSCallback){
        MachineMsgBean<List<RfidTagBean>> currentInventoryTags = inventoryService.getCurrentInventoryTags();
        uniJSCallback.invoke(currentInventoryTags);
    }



    /**
     * This callback gets a tag bean rather than a result bean, so the JS side receives a different
     * object shape than from the surrounding inventory calls.
     */
    @UniJSMethod(uiThread = false)
    public void getStrongestSignalTag(UniJSCallback uniJSCallback){
        MachineMsgBean<RfidTagBean> result = inventoryService.getStrongestSignalTag();
        uniJSCallback.invoke(result);
    }




    /**
     * epc and power are forwarded untouched. stopSearchEpc and getSearchRfidTag act on the same
     * searchService instance to end the search and fetch the tag it found.
     */
    @UniJSMethod(uiThread = false)
    public void startSearchEpc(String epc, int power, UniJSCallback uniJSCallback){
        MachineMsgBean<String> result = searchService.startSearchEPC(epc, power);
        uniJSCallback.invoke(result);
    }

    @UniJSMethod(uiThread = false)
    public void stopSearchEpc(UniJSCallback uniJSCallback){
        MachineMsgBean<String> result = searchService.stopSearchEPC();
        uniJSCallback.invoke(result);
    }


    @UniJSMethod(uiThread = false)
    public void getSearchRfidTag(UniJSCallback uniJSCallback){
        MachineMsgBean<SearchTagBean> result = searchService.getSearchRfidTag();
        uniJSCallback.invoke(result);
    }


    /**
     * Power reads and writes pass the Context because powerService takes one. The int given to
     * setPower is forwarded unchanged, with no range check here.
     */
    @UniJSMethod(uiThread = false)
    public void getPower(UniJSCallback uniJSCallback){
        MachineMsgBean<Integer> power = powerService.getPower(mUniSDKInstance.getContext());
        uniJSCallback.invoke(power);
    }


    @UniJSMethod(uiThread = false)
    public void setPower(int power,UniJSCallback uniJSCallback){
        MachineMsgBean<Integer> rfidResultBean = powerService.setPower(mUniSDKInstance.getContext(), power);
        uniJSCallback.invoke(rfidResultBean);
    }



    /**
     * The session, TID, quality-factor, region, beep, temperature and battery calls share one
     * pattern. Each fetches the Context and hands it, together with any value from JS, to
     * configService, then returns that service's result bean.
     */
    @UniJSMethod(uiThread = false)
    public void getSession(UniJSCallback uniJSCallback){
        Context context = mUniSDKInstance.getContext();
        MachineMsgBean<Integer> rfidResultBean = configService.getSession(context);
        uniJSCallback.invoke(rfidResultBean);
    }


    @UniJSMethod(uiThread = false)
    public void setSession(int session, UniJSCallback uniJSCallback){
        Context context = mUniSDKInstance.getContext();
        MachineMsgBean<Integer> rfidResultBean = configService.setSession(context,session);
        uniJSCallback.invoke(rfidResultBean);
    }



    @UniJSMethod(uiThread = false)
    public void getEnableTID(UniJSCallback uniJSCallback){
        Context context = mUniSDKInstance.getContext();
        MachineMsgBean<Boolean> rfidResultBean = configService.getEnableTID(context);
        uniJSCallback.invoke(rfidResultBean);
    }


    @UniJSMethod(uiThread = false)
    public void setEnableTID(boolean isEnable,UniJSCallback uniJSCallback){
        Context context = mUniSDKInstance.getContext();
        MachineMsgBean<Boolean> rfidResultBean = configService.setEnableTID(context,isEnable);
        uniJSCallback.invoke(rfidResultBean);
    }


    @UniJSMethod(uiThread = false)
    public void getQualityFactor(UniJSCallback uniJSCallback){
        Context context = mUniSDKInstance.getContext();
        MachineMsgBean<Integer> rfidResultBean = configService.getQualityFactor(context);
        uniJSCallback.invoke(rfidResultBean);
    }


    @UniJSMethod(uiThread = false)
    public void setQualityFactor(int qvalue, UniJSCallback uniJSCallback){
        Context context = mUniSDKInstance.getContext();
        MachineMsgBean<Integer> rfidResultBean = configService.setQualityFactor(context,qvalue);
        uniJSCallback.invoke(rfidResultBean);
    }



    @UniJSMethod(uiThread = false)
    public void getRegion(UniJSCallback uniJSCallback){
        Context context = mUniSDKInstance.getContext();
        MachineMsgBean<Integer> rfidResultBean = configService.getRegion(context);
        uniJSCallback.invoke(rfidResultBean);
    }


    /**
     * The region int is forwarded as given, and its meaning is decided by configService.
     */
    @UniJSMethod(uiThread = false)
    public void setRegion(int region, UniJSCallback uniJSCallback){
        Context context = mUniSDKInstance.getContext();
        MachineMsgBean<Integer> rfidResultBean = configService.setRegion(context, region);
        uniJSCallback.invoke(rfidResultBean);
    }



    /**
     * Unlike the other configService setters, this one receives no Context, only the mode int from
     * JS.
     */
    @UniJSMethod(uiThread = false)
    public void switchInvMode(int setMode, UniJSCallback uniJSCallback) {
        MachineMsgBean<Boolean> rfidResultBean = configService.switchInvMode(setMode);
        uniJSCallback.invoke(rfidResultBean);
    }



    @UniJSMethod(uiThread = false)
    public void getBeep(UniJSCallback uniJSCallback) {
        Context context = mUniSDKInstance.getContext();
        MachineMsgBean<Boolean> rfidResultBean = configService.getBeep(context);
        uniJSCallback.invoke(rfidResultBean);
    }



    @UniJSMethod(uiThread = false)
    public void setBeep(boolean isBeep,UniJSCallback uniJSCallback) {
        Context context = mUniSDKInstance.getContext();
        MachineMsgBean<Boolean> rfidResultBean = configService.setBeep(context, isBeep);
        uniJSCallback.invoke(rfidResultBean);
    }



    /**
     * The read, write, EPC-write and lock calls each pass the JS params object to tagService
     * unchanged and return its result bean. Any validation of the parameters happens in that
     * service.
     */
    @UniJSMethod(uiThread = false)
    public void readTag(JSONObject params, UniJSCallback uniJSCallback) {
        MachineMsgBean<String> rfidResultBean = tagService.readTag(params);
        uniJSCallback.invoke(rfidResultBean);
    }



    /**
     * This call takes the EPC and the password as two separate strings rather than as a params
     * object, and tagService receives them in that order.
     */
    @UniJSMethod(uiThread = false)
    public void readLightTag(String epc, String password,UniJSCallback uniJSCallback) {
        MachineMsgBean<String> rfidResultBean = tagService.readLightTag(epc, password);
        uniJSCallback.invoke(rfidResultBean);
    }



    @UniJSMethod(uiThread = false)
    public void writeTag(JSONObject params, UniJSCallback uniJSCallback) {
        MachineMsgBean<String> rfidResultBean = tagService.writeTag(params);
        uniJSCallback.invoke(rfidResultBean);
    }



    @UniJSMethod(uiThread = false)
    public void writeTagEpc(JSONObject params, UniJSCallback uniJSCallback) {
        MachineMsgBean<String> rfidResultBean = tagService.writeTagEpc(params);
        uniJSCallback.invoke(rfidResultBean);
    }



    @UniJSMethod(uiThread = false)
    public void lockTag(JSONObject params, UniJSCallback uniJSCallback) {
        MachineMsgBean<String> rfidResultBean = tagService.lockTag(params);
        uniJSCallback.invoke(rfidResultBean);
    }



    /**
     * Unlike every other method here, this one does not invoke the callback itself. It hands the
     * callback to barcodeService, which decides when, and how often, to call it.
     */
    @UniJSMethod(uiThread = false)
    public void registerCallbackByBarcode(UniJSCallback uniJSCallback) {
        barcodeService.registerCallbackByBarcode(uniJSCallback);
    }



    /**
     * The callback gets only the start result. Scanned barcodes go to whatever callback was passed
     * to registerCallbackByBarcode.
     */
    @UniJSMethod(uiThread = false)
    public void startScanBarcode(UniJSCallback uniJSCallback) {
        MachineMsgBean<String> rfidResultBean = barcodeService.startScanBarcode();
        uniJSCallback.invoke(rfidResultBean);
    }



    @UniJSMethod(uiThread = false)
    public void stopScanBarcode(UniJSCallback uniJSCallback) {
        MachineMsgBean<String> rfidResultBean = barcodeService.stopScanBarcode();
        uniJSCallback.invoke(rfidResultBean);
    }



    /**
     * The scanner-setting pairs (service, sound, vibrator, picture, prefix, suffix and mode) all
     * go to scannerService without a Context. Each setter forwards the JS value unchanged.
     */
    @UniJSMethod(uiThread = false)
    public void setBarcodeScanService(boolean isEnable, UniJSCallback uniJSCallback) {
        MachineMsgBean<String> rfidResultBean = scannerService.setBarcodeScanService(isEnable);
        uniJSCallback.invoke(rfidResultBean);
    }



    @UniJSMethod(uiThread = false)
    public void getBarcodeScanService(UniJSCallback uniJSCallback) {
        MachineMsgBean<Boolean> rfidResultBean = scannerService.getBarcodeScanService();
        uniJSCallback.invoke(rfidResultBean);
    }



    @UniJSMethod(uiThread = false)
    public void setBarcodeScanSound(boolean isEnable, UniJSCallback uniJSCallback) {
        MachineMsgBean<String> rfidResultBean = scannerService.setBarcodeScanSound(isEnable);
        uniJSCallback.invoke(rfidResultBean);
    }




    @UniJSMethod(uiThread = false)
    public void getBarcodeScanSound(UniJSCallback uniJSCallback) {
        MachineMsgBean<Boolean> rfidResultBean = scannerService.getBarcodeScanSound();
        uniJSCallback.invoke(rfidResultBean);
    }



    @UniJSMethod(uiThread = false)
    public void setBarcodeScanVibrator(boolean isEnable, UniJSCallback uniJSCallback) {
        MachineMsgBean<String> rfidResultBean = scannerService.setBarcodeScanVibrator(isEnable);
        uniJSCallback.invoke(rfidResultBean);
    }



    @UniJSMethod(uiThread = false)
    public void getBarcodeScanVibrator(UniJSCallback uniJSCallback) {
        MachineMsgBean<Boolean> rfidResultBean = scannerService.getBarcodeScanVibrator();
        uniJSCallback.invoke(rfidResultBean);
    }



    @UniJSMethod(uiThread = false)
    public void setBarcodeScanPicture(boolean isEnable, UniJSCallback uniJSCallback) {
        MachineMsgBean<String> rfidResultBean = scannerService.setBarcodeScanPicture(isEnable);
        uniJSCallback.invoke(rfidResultBean);
    }



    @UniJSMethod(uiThread = false)
    public void getBarcodeScanPicture(UniJSCallback uniJSCallback) {
        MachineMsgBean<Boolean> rfidResultBean = scannerService.getBarcodeScanPicture();
        uniJSCallback.invoke(rfidResultBean);
    }


    @UniJSMethod(uiThread = false)
    public void setBarcodeScanPrefix(String prefix, UniJSCallback uniJSCallback) {
        MachineMsgBean<String> rfidResultBean = scannerService.setBarcodeScanPrefix(prefix);
        uniJSCallback.invoke(rfidResultBean);
    }



    @UniJSMethod(uiThread = false)
    public void getBarcodeScanPrefix(UniJSCallback uniJSCallback) {
        MachineMsgBean<String> rfidResultBean = scannerService.getBarcodeScanPrefix();
        uniJSCallback.invoke(rfidResultBean);
    }




    /**
     * The string is passed to setBarcodeScanSurfix, and the matching getter reads back what
     * scannerService holds.
     */
    @UniJSMethod(uiThread = false)
    public void setBarcodeScanSurfix(String surfix, UniJSCallback uniJSCallback) {
        MachineMsgBean<String> rfidResultBean = scannerService.setBarcodeScanSurfix(surfix);
        uniJSCallback.invoke(rfidResultBean);
    }



    @UniJSMethod(uiThread = false)
    public void getBarcodeScanSurfix(UniJSCallback uniJSCallback) {
        MachineMsgBean<String> rfidResultBean = scannerService.getBarcodeScanSurfix();
        uniJSCallback.invoke(rfidResultBean);
    }



    @UniJSMethod(uiThread = false)
    public void setBarcodeScanMode(String mode, UniJSCallback uniJSCallback) {
        MachineMsgBean<String> rfidResultBean = scannerService.setBarcodeScanMode(mode);
        uniJSCallback.invoke(rfidResultBean);
    }


    @UniJSMethod(uiThread = false)
    public void getBarcodeScanMode(UniJSCallback uniJSCallback) {
        MachineMsgBean<String> rfidResultBean = scannerService.getBarcodeScanMode();
        uniJSCallback.invoke(rfidResultBean);
    }


    /*
    *  音频播报功能
    * */
    @UniJSMethod(uiThread = false)
    public void playSound(String id, UniJSCallback uniJSCallback){
        // The sound id string from JS goes to soundPlayerService together with the Context. The
        // service's result bean reports the outcome.
        MachineMsgBean<String> rfidResultBean = soundPlayerService.playSound(mUniSDKInstance.getContext(), id);
        uniJSCallback.invoke(rfidResultBean);
    }

    /**
     * The SN and PDA-module lookups need no Context and take no arguments.
     */
    @UniJSMethod(uiThread = false)
    public void getSN(UniJSCallback uniJSCallback) {
        MachineMsgBean<String> rfidResultBean = configService.getSN();
        uniJSCallback.invoke(rfidResultBean);
    }


    @UniJSMethod(uiThread = false)
    public void getPDAModule(UniJSCallback uniJSCallback) {
        MachineMsgBean<String> rfidResultBean = configService.getPDAModule();
        uniJSCallback.invoke(rfidResultBean);
    }

    @UniJSMethod(uiThread = false)
    public void getTemperature(UniJSCallback uniJSCallback) {
        Context context = mUniSDKInstance.getContext();
        MachineMsgBean<Integer> rfidResultBean = configService.getTemperature(context);
        uniJSCallback.invoke(rfidResultBean);
    }

    @UniJSMethod(uiThread = false)
    public void getBattery(UniJSCallback uniJSCallback) {
        Context context = mUniSDKInstance.getContext();
        MachineMsgBean<Integer> rfidResultBean = configService.getBattery(context);
        uniJSCallback.invoke(rfidResultBean);
    }


    private UniJSCallback barcodeCallback;


    /**
     * uni-app calls this method when the module is torn down. The body leaves every service, flag
     * and stored bean exactly as it was.
     */
    @Override
    public void destroy() {
    }
}
