/*
 * Reads and sets the RFID power through RFIDManager. Unlike ConfigService, status here comes from
 * isSuccess as 0 or -1, while the message is still looked up from the reader's error status.
 * Out-of-range set requests are refused with -100 before the reader is called.
 */
package com.fendario.rfidsdk.machine;

import android.content.Context;

import com.fendario.rfidsdk.beans.MachineMsgBean;
import com.fendario.rfidsdk.manager.RFIDManager;
import com.fendario.rfidsdk.utils.ErrorHandling;
import com.prirotix.rfid.InformationSet;
import com.prirotix.rfid.ObtainedInformation;

public class PowerService {
    public MachineMsgBean<Integer> getPower(Context context) {
        ObtainedInformation power = RFIDManager.getInstance().getPower();

        MachineMsgBean<Integer> machineMsgBean = new MachineMsgBean<>();
        // The status only says success or failure, while the message comes from the detailed error
        // status and can carry more.
        machineMsgBean.setStatus(power.isSuccess() ? 0 : -1);
        machineMsgBean.setData(power.getValue());
        machineMsgBean.setMessage(ErrorHandling.getErrorMsg(context, power.getErr_status()));
        return machineMsgBean;
    }

    public MachineMsgBean<Integer> setPower(Context context, int power) {
        //判断power是否在合理范围内
        MachineMsgBean<Integer> machineMsgBean = new MachineMsgBean<>();

        // Values below 5 or above 33 return -100 without calling the reader, and 5 and 33
        // themselves are accepted.
        if (power < 5 || power > 33) {
            machineMsgBean.setStatus(-100);
            machineMsgBean.setMessage("Power must be between 5 and 33.");
            return machineMsgBean;
        }

        InformationSet informationSet = RFIDManager.getInstance().setPower(power);

        machineMsgBean.setStatus(informationSet.isSuccess() ? 0 : -1);
        // Data echoes the value reported by the set call, not the requested power.
        machineMsgBean.setData(informationSet.getValue());
        machineMsgBean.setMessage(ErrorHandling.getErrorMsg(context, informationSet.getErr_status()));
        return machineMsgBean;
    }
}
