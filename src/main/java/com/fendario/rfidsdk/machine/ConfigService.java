/*
 * Exposes RFID reader and device settings to callers as MachineMsgBean results. Getters read an
 * ObtainedInformation from the RFIDManager singleton and copy its error status and value into the
 * bean. Setters pass the value to RFIDManager and return only the status of the resulting
 * InformationSet, with no data. Where a Context is taken, it is used only to turn the error status
 * into a message through ErrorHandling. A failed range check returns -100 without touching the
 * reader, switchInvMode uses 0 and -1, and the device-info getters always report 0.
 */
package com.fendario.rfidsdk.machine;

import android.content.Context;

import com.fendario.rfidsdk.beans.MachineMsgBean;
import com.fendario.rfidsdk.manager.RFIDManager;
import com.fendario.rfidsdk.utils.ErrorHandling;
import com.prirotix.rfid.InformationSet;
import com.prirotix.rfid.ObtainedInformation;
import com.prirotix.rfid.PhoneModuleController;

public class ConfigService {

    /**
     * @description: 获取Session
     */
    public MachineMsgBean<Integer> getSession(Context context) {
        // The raw integer passes through unchanged and the status is the reader's error status, so
        // callers must check status before trusting data.
        ObtainedInformation obtainedInformation = RFIDManager.getInstance().getSession();

        MachineMsgBean<Integer> machineMsgBean = new MachineMsgBean<>();
        machineMsgBean.setStatus(obtainedInformation.getErr_status());
        machineMsgBean.setData(obtainedInformation.getValue());
        machineMsgBean.setMessage(ErrorHandling.getErrorMsg(context, obtainedInformation.getErr_status()));
        return machineMsgBean;
    }

    /**
     * @description: 设置Session
     */
    public MachineMsgBean<Integer> setSession(Context context, int session) {

        MachineMsgBean<Integer> machineMsgBean = new MachineMsgBean<>();
        // Anything outside 0 to 3, for example 4 or -1, is refused here with status -100, and
        // RFIDManager is never called.
        if (session < 0 || session > 3) {
            machineMsgBean.setStatus(-100);
            machineMsgBean.setMessage("session must be 0, 1, 2 or 3.");
            return machineMsgBean;
        }
        InformationSet informationSet = RFIDManager.getInstance().setSession(session);

        machineMsgBean.setStatus(informationSet.getErr_status());
        machineMsgBean.setMessage(ErrorHandling.getErrorMsg(context, informationSet.getErr_status()));
        return machineMsgBean;
    }

    /**
     * @description: 获取EnableTID
     */
    public MachineMsgBean<Boolean> getEnableTID(Context context) {
        ObtainedInformation obtainedInformation = RFIDManager.getInstance().getEnableTID();

        MachineMsgBean<Boolean> machineMsgBean = new MachineMsgBean<>();
        machineMsgBean.setStatus(obtainedInformation.getErr_status());
        // Only a value of exactly 1 maps to true, and 0 or any other value yields false. Data is
        // filled even when the status reports an error.
        machineMsgBean.setData(obtainedInformation.getValue() == 1);
        machineMsgBean.setMessage(ErrorHandling.getErrorMsg(context, obtainedInformation.getErr_status()));
        return machineMsgBean;
    }

    /**
     * @description: 设置EnableTID
     */
    public MachineMsgBean<Boolean> setEnableTID(Context context, boolean enableTid) {
        MachineMsgBean<Boolean> machineMsgBean = new MachineMsgBean<>();
        // The boolean goes to RFIDManager as is. The returned bean carries only the status and its
        // message, with no data.
        InformationSet informationSet = RFIDManager.getInstance().setEnableTID(enableTid);
        machineMsgBean.setStatus(informationSet.getErr_status());
        machineMsgBean.setMessage(ErrorHandling.getErrorMsg(context, informationSet.getErr_status()));
        return machineMsgBean;
    }

    /**
     * @description: 获取QualityFactor
     */
    public MachineMsgBean<Integer> getQualityFactor(Context context) {
        ObtainedInformation obtainedInformation = RFIDManager.getInstance().getQualityFactor();

        MachineMsgBean<Integer> machineMsgBean = new MachineMsgBean<>();
        machineMsgBean.setStatus(obtainedInformation.getErr_status());
        machineMsgBean.setData(obtainedInformation.getValue());
        machineMsgBean.setMessage(ErrorHandling.getErrorMsg(context, obtainedInformation.getErr_status()));
        return machineMsgBean;
    }

    /**
     * @description: 设置QualityFactor
     */
    public MachineMsgBean<Integer> setQualityFactor(Context context, int qvalue) {
        MachineMsgBean<Integer> machineMsgBean = new MachineMsgBean<>();
        // The int is forwarded without a range check, unlike session and region, so a bad value
        // can only come back as the reader's status.
        InformationSet informationSet = RFIDManager.getInstance().setQualityFactor(qvalue);
        machineMsgBean.setStatus(informationSet.getErr_status());
        machineMsgBean.setMessage(ErrorHandling.getErrorMsg(context, informationSet.getErr_status()));
        return machineMsgBean;
    }

    /**
     * @description: 获取Region
     */
    public MachineMsgBean<Integer> getRegion(Context context) {
        ObtainedInformation obtainedInformation = RFIDManager.getInstance().getRegion();

        MachineMsgBean<Integer> machineMsgBean = new MachineMsgBean<>();
        machineMsgBean.setStatus(obtainedInformation.getErr_status());
        machineMsgBean.setData(obtainedInformation.getValue());
        machineMsgBean.setMessage(ErrorHandling.getErrorMsg(context, obtainedInformation.getErr_status()));
        return machineMsgBean;
    }

    /**
     * @description: 设置Region
     */
    public MachineMsgBean<Integer> setRegion(Context context, int region) {
        // This is the same 0-to-3 guard as setSession, and a rejected region never reaches
        // RFIDManager.setRegion.
        if (region < 0 || region > 3) {
            MachineMsgBean<Integer> machineMsgBean = new MachineMsgBean<>();
            machineMsgBean.setStatus(-100);
            machineMsgBean.setMessage("region must be 0, 1, 2 or 3.");
            return machineMsgBean;
        }

        InformationSet informationSet = RFIDManager.getInstance().setRegion(region);

        MachineMsgBean<Integer> machineMsgBean = new MachineMsgBean<>();
        machineMsgBean.setStatus(informationSet.getErr_status());
        machineMsgBean.setMessage(ErrorHandling.getErrorMsg(context, informationSet.getErr_status()));
        return machineMsgBean;
    }

    public MachineMsgBean<Integer> getTemperature(Context context) {
        // The value is copied as read, with no unit conversion here.
        ObtainedInformation obtainedInformation = RFIDManager.getInstance().getTemperature();

        MachineMsgBean<Integer> machineMsgBean = new MachineMsgBean<>();
        machineMsgBean.setStatus(obtainedInformation.getErr_status());
        machineMsgBean.setData(obtainedInformation.getValue());
        machineMsgBean.setMessage(ErrorHandling.getErrorMsg(context, obtainedInformation.getErr_status()));
        return machineMsgBean;
    }

    public MachineMsgBean<Integer> getBattery(Context context) {
        // As with getTemperature, the level comes straight from the reader's value together with
        // its error status.
        ObtainedInformation obtainedInformation = RFIDManager.getInstance().getBattery();

        MachineMsgBean<Integer> machineMsgBean = new MachineMsgBean<>();
        machineMsgBean.setStatus(obtainedInformation.getErr_status());
        machineMsgBean.setData(obtainedInformation.getValue());
        machineMsgBean.setMessage(ErrorHandling.getErrorMsg(context, obtainedInformation.getErr_status()));
        return machineMsgBean;
    }

    public MachineMsgBean<Boolean> switchInvMode(int invMode) {
        // There is no ObtainedInformation here. The boolean result is mapped to status 0 or -1 and
        // echoed as data, with a fixed message instead of an ErrorHandling lookup, so no Context
        // is needed.
        boolean isSuccess = RFIDManager.getInstance().switchInvMode(invMode);

        MachineMsgBean<Boolean> machineMsgBean = new MachineMsgBean<>();
        machineMsgBean.setStatus(isSuccess ? 0 : -1);
        machineMsgBean.setData(isSuccess);
        machineMsgBean.setMessage(isSuccess ? "切换模式成功" : "切换模式失败");
        return machineMsgBean;
    }

    public MachineMsgBean<Boolean> getBeep(Context context) {
        MachineMsgBean<Boolean> machineMsgBean = new MachineMsgBean<>();
        ObtainedInformation obtainedInformation = RFIDManager.getInstance().getBeep();

        machineMsgBean.setStatus(obtainedInformation.getErr_status());
        // 值为0时返回true
        machineMsgBean.setData(obtainedInformation.getValue() == 0);
        machineMsgBean.setMessage(ErrorHandling.getErrorMsg(context, obtainedInformation.getErr_status()));
        return machineMsgBean;
    }

    public MachineMsgBean<Boolean> setBeep(Context context, boolean beep) {
        MachineMsgBean<Boolean> machineMsgBean = new MachineMsgBean<>();
        // The flag is handed over unchanged, and the 0-means-true reading used in getBeep is not
        // applied here.
        InformationSet obtainedInformation = RFIDManager.getInstance().setBeep(beep);

        machineMsgBean.setStatus(obtainedInformation.getErr_status());
        machineMsgBean.setMessage(ErrorHandling.getErrorMsg(context, obtainedInformation.getErr_status()));
        return machineMsgBean;
    }

    public MachineMsgBean<String> getSN() {
        // Status is always 0 with a fixed success message, whatever string PhoneModuleController
        // returns, including null or empty.
        String sn = PhoneModuleController.getSN();

        MachineMsgBean<String> machineMsgBean = new MachineMsgBean<>();
        machineMsgBean.setStatus(0);
        machineMsgBean.setData(sn);
        machineMsgBean.setMessage("获取SN成功");
        return machineMsgBean;
    }

    public MachineMsgBean<String> getPDAModule() {
        // As with getSN, there is no failure path, and the model string is returned with status 0.
        String module = PhoneModuleController.getPDAModule();

        MachineMsgBean<String> machineMsgBean = new MachineMsgBean<>();
        machineMsgBean.setStatus(0);
        machineMsgBean.setData(module);
        machineMsgBean.setMessage("获取型号成功");
        return machineMsgBean;
    }
}
