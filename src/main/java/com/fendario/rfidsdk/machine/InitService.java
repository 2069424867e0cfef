/*
 * Brings up the RFID and barcode modules and blocks the caller until both have reported a
 * connection result. A listener is registered on each manager before that module is started. Each
 * listener stores a status and message into the shared InitTotalBean and counts down the latch,
 * and initModules returns the bean once both have fired.
 */
package com.fendario.rfidsdk.machine;

import android.content.Context;
import android.util.Log;

import com.fendario.rfidsdk.beans.InitItemBean;
import com.fendario.rfidsdk.beans.InitTotalBean;
import com.fendario.rfidsdk.manager.BarcodeManager;
import com.fendario.rfidsdk.manager.RFIDManager;
import com.fendario.rfidsdk.utils.ErrorHandling;
import com.prirotix.rfid.Connect;

import java.util.concurrent.CountDownLatch;

public class InitService {
    private final InitTotalBean initTotalBean = new InitTotalBean();
    /**
     * The count of 2 matches the two listeners, and each onConnect removes one, so await returns
     * only after both modules have answered.
     */
    private final CountDownLatch latch = new CountDownLatch(2); // 初始计数为2


    /**
     * @description: 初始化模块
     */
    public InitTotalBean initModules(Context context) {
        Log.d("onConnect", "onConnect: start ");

        // The listener is added before initRFIDModuleController so that a connection reported
        // during initialisation is not missed.
        RFIDManager.getInstance().addRFIDConnectionListener(new RFIDManager.RFIDConnectionListener() {
            @Override
            public void onConnect(Connect connect) {
                Log.d("onConnect", "onConnect rfid:" + connect.getErr_status());
                InitItemBean rfidModule = new InitItemBean();
                rfidModule.setStatus(connect.getErr_status());
                rfidModule.setMessage(ErrorHandling.getErrorMsg(context, connect.getErr_status()));

                initTotalBean.setRfidModule(rfidModule);
                latch.countDown();
            }
        });
        RFIDManager.getInstance().initRFIDModuleController(context);

        BarcodeManager.getInstance().addBarcodeConnectionListener(new BarcodeManager.BarcodeConnectionListener() {
            @Override
            public void onConnect(Connect connect) {
                Log.d("onConnect", "onConnect barcode: " + connect.getErr_status());
                InitItemBean barcode = new InitItemBean();
                barcode.setStatus(connect.getErr_status());
                barcode.setMessage(ErrorHandling.getErrorMsg(context, connect.getErr_status()));

                initTotalBean.setBarcodeModule(barcode);
                latch.countDown();
            }
        });
        BarcodeManager.getInstance().initBarcodeModuleController(context);

        try {
            // This blocks the calling thread with no timeout. An interrupt ends the wait early,
            // and the bean is returned with only the module entries already set.
            latch.await();
        } catch (InterruptedException e) {
            Log.e("onConnect", String.valueOf(e.getMessage()));
        }

    return initTotalBean;
    }
}
