/*
 * Exposes the barcode scanner's settings (service on/off, sound, vibration, picture, prefix,
 * suffix, mode) as MachineMsgBean results built on the BarcodeManager singleton. Each setter turns
 * an asynchronous reply into a blocking call. It registers a one-shot BarcodeSetConfigListener,
 * sends the request, waits on a CountDownLatch until onSetDecode delivers the reply text, then
 * unregisters the listener. Each getter reads the current value directly and wraps it with status
 * 0, with no waiting. A setter's caller stays blocked until the reply arrives, so the listener has
 * to be added before the request is sent.
 */
package com.fendario.rfidsdk.machine;

import android.util.Log;

import com.fendario.rfidsdk.beans.MachineMsgBean;
import com.fendario.rfidsdk.manager.BarcodeManager;

import java.util.concurrent.CountDownLatch;

public class ScannerService {

    /**
     * Turns the scan service on or off and returns once the scanner answers. The result is status
     * 0 with the reply text as message, or status -1 with the exception message if the waiting
     * thread is interrupted. The same register, request, await, unregister sequence repeats in
     * every setter below.
     */
    public MachineMsgBean<String> setBarcodeScanService(boolean enable){
        // The count of 1 means the first onSetDecode reply releases await; any later countDown has
        // no further effect.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        MachineMsgBean<String> msgBean = new MachineMsgBean<>();
        // The callback writes into the bean shared with the calling thread. Calling countDown
        // after the writes makes them visible to the thread returning from await.
        BarcodeManager.BarcodeSetConfigListener listener = new BarcodeManager.BarcodeSetConfigListener() {
            @Override
            public void onSetDecode(String result) {
                msgBean.setStatus(0);
                msgBean.setMessage(result);
                countDownLatch.countDown();
            }
        };
        // The listener is registered before the request so a reply that arrives at once still
        // finds it; with the order swapped, such a reply could leave the latch at 1.
        BarcodeManager.getInstance().addBarcodeSetConfigListener(listener);
        BarcodeManager.getInstance().setBarcodeScanService(enable);
        try {
            // There is no timeout, so this returns only after onSetDecode runs or the thread is
            // interrupted.
            countDownLatch.await();
        } catch (InterruptedException e) {
            Log.e("onSetDecode", String.valueOf(e.getMessage()));
            // On interruption msgBean is dropped and a fresh status -1 bean is returned instead.
            return genErrMsgBean(String.valueOf(e.getMessage()));
        }
        finally {
            // This runs on both the normal and the interrupted path, so the listener does not stay
            // registered on the singleton after the call.
            BarcodeManager.getInstance().removeBarcodeSetConfigListener(listener);
        }
        // Status is 0 whatever the reply text says; that text is passed through unchanged as the
        // message.
        return msgBean;
    }

    /**
     * A synchronous read with no listener or latch; status is always 0 and data carries the
     * current flag.
     */
    public MachineMsgBean<Boolean> getBarcodeScanService(){
        MachineMsgBean<Boolean> msgBean = new MachineMsgBean<>();
        boolean scanService = BarcodeManager.getInstance().getBarcodeScanService();
        msgBean.setStatus(0);
        msgBean.setData(scanService);
        msgBean.setMessage("获取成功");
        return msgBean;
    }

    /**
     * Same blocking pattern as setBarcodeScanService, applied to the scan sound flag; the
     * requested value is logged first.
     */
    public MachineMsgBean<String> setBarcodeScanSound(boolean sound){
        Log.d("setBarcodeScanSound",String.valueOf(sound));
        CountDownLatch countDownLatch = new CountDownLatch(1);
        MachineMsgBean<String> msgBean = new MachineMsgBean<>();
        BarcodeManager.BarcodeSetConfigListener listener = new BarcodeManager.BarcodeSetConfigListener() {
            @Override
            public void onSetDecode(String result) {
                msgBean.setStatus(0);
                msgBean.setMessage(result);
                countDownLatch.countDown();
            }
        };
        BarcodeManager.getInstance().addBarcodeSetConfigListener(listener);
        BarcodeManager.getInstance().setBarcodeScanSound(sound);
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            Log.e("onSetDecode", String.valueOf(e.getMessage()));
            return genErrMsgBean(String.valueOf(e.getMessage()));
        }
        finally {
            BarcodeManager.getInstance().removeBarcodeSetConfigListener(listener);
        }
        return msgBean;
    }

    /**
     * Reads the sound flag without waiting for the scanner; status is always 0.
     */
    public MachineMsgBean<Boolean> getBarcodeScanSound(){
        MachineMsgBean<Boolean> msgBean = new MachineMsgBean<>();
        boolean scanSound = BarcodeManager.getInstance().getBarcodeScanSound();
        msgBean.setStatus(0);
        msgBean.setData(scanSound);
        msgBean.setMessage("获取成功");
        return msgBean;
    }

    /**
     * Blocking setter for vibration, with the same flow as the other setters: status 0 plus the
     * reply text, or -1 when interrupted.
     */
    public MachineMsgBean<String> setBarcodeScanVibrator(boolean vibrator){
        CountDownLatch countDownLatch = new CountDownLatch(1);
        MachineMsgBean<String> msgBean = new MachineMsgBean<>();
        BarcodeManager.BarcodeSetConfigListener listener = new BarcodeManager.BarcodeSetConfigListener() {
            @Override
            public void onSetDecode(String result) {
                msgBean.setStatus(0);
                msgBean.setMessage(result);
                countDownLatch.countDown();
            }
        };
        BarcodeManager.getInstance().addBarcodeSetConfigListener(listener);
        BarcodeManager.getInstance().setBarcodeScanVibrator(vibrator);
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            Log.e("onSetDecode", String.valueOf(e.getMessage()));
            return genErrMsgBean(String.valueOf(e.getMessage()));
        }
        finally {
            BarcodeManager.getInstance().removeBarcodeSetConfigListener(listener);
        }
        return msgBean;
    }

    /**
     * A direct read of the vibration flag, wrapped with status 0.
     */
    public MachineMsgBean<Boolean> getBarcodeScanVibrator(){
        MachineMsgBean<Boolean> msgBean = new MachineMsgBean<>();
        boolean scanVibrator = BarcodeManager.getInstance().getBarcodeScanVibrator();
        msgBean.setStatus(0);
        msgBean.setData(scanVibrator);
        msgBean.setMessage("获取成功");
        return msgBean;
    }

    /**
     * Blocking setter for the picture flag; it waits on the latch until onSetDecode reports back.
     */
    public MachineMsgBean<String> setBarcodeScanPicture(boolean picture){
        CountDownLatch countDownLatch = new CountDownLatch(1);
        MachineMsgBean<String> msgBean = new MachineMsgBean<>();
        BarcodeManager.BarcodeSetConfigListener listener = new BarcodeManager.BarcodeSetConfigListener() {
            @Override
            public void onSetDecode(String result) {
                msgBean.setStatus(0);
                msgBean.setMessage(result);
                countDownLatch.countDown();
            }
        };
        BarcodeManager.getInstance().addBarcodeSetConfigListener(listener);
        BarcodeManager.getInstance().setBarcodeScanPicture(picture);
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            Log.e("onSetDecode", String.valueOf(e.getMessage()));
            return genErrMsgBean(String.valueOf(e.getMessage()));
        }
        finally {
            BarcodeManager.getInstance().removeBarcodeSetConfigListener(listener);
        }
        return msgBean;
    }

    /**
     * A direct read of the picture flag, wrapped with status 0.
     */
    public MachineMsgBean<Boolean> getBarcodeScanPicture(){
        MachineMsgBean<Boolean> msgBean = new MachineMsgBean<>();
        boolean scanPicture = BarcodeManager.getInstance().getBarcodeScanPicture();
        msgBean.setStatus(0);
        msgBean.setData(scanPicture);
        msgBean.setMessage("获取成功");
        return msgBean;
    }

    /**
     * The prefix is forwarded exactly as given; this method does no null or empty check of its
     * own.
     */
    public MachineMsgBean<String> setBarcodeScanPrefix(String prefix){
        CountDownLatch countDownLatch = new CountDownLatch(1);
        MachineMsgBean<String> msgBean = new MachineMsgBean<>();
        BarcodeManager.BarcodeSetConfigListener listener = new BarcodeManager.BarcodeSetConfigListener() {
            @Override
            public void onSetDecode(String result) {
                msgBean.setStatus(0);
                msgBean.setMessage(result);
                countDownLatch.countDown();
            }
        };
        BarcodeManager.getInstance().addBarcodeSetConfigListener(listener);
        BarcodeManager.getInstance().setBarcodeScanPrefix(prefix);
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            Log.e("onSetDecode", String.valueOf(e.getMessage()));
            return genErrMsgBean(String.valueOf(e.getMessage()));
        }
        finally {
            BarcodeManager.getInstance().removeBarcodeSetConfigListener(listener);
        }
        return msgBean;
    }

    /**
     * Returns the prefix string from BarcodeManager as data, unchanged, with status 0.
     */
    public MachineMsgBean<String> getBarcodeScanPrefix(){
        MachineMsgBean<String> msgBean = new MachineMsgBean<>();
        String scanPrefix = BarcodeManager.getInstance().getBarcodeScanPrefix();
        msgBean.setStatus(0);
        msgBean.setData(scanPrefix);
        msgBean.setMessage("获取成功");
        return msgBean;
    }

    /**
     * Blocking setter that forwards surfix unchanged to setBarcodeScanSurfix and waits for
     * onSetDecode.
     */
    public MachineMsgBean<String> setBarcodeScanSurfix(String surfix){
        CountDownLatch countDownLatch = new CountDownLatch(1);
        MachineMsgBean<String> msgBean = new MachineMsgBean<>();
        BarcodeManager.BarcodeSetConfigListener listener = new BarcodeManager.BarcodeSetConfigListener() {
            @Override
            public void onSetDecode(String result) {
                msgBean.setStatus(0);
                msgBean.setMessage(result);
                countDownLatch.countDown();
            }
        };
        BarcodeManager.getInstance().addBarcodeSetConfigListener(listener);
        BarcodeManager.getInstance().setBarcodeScanSurfix(surfix);
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            Log.e("onSetDecode", String.valueOf(e.getMessage()));
            return genErrMsgBean(String.valueOf(e.getMessage()));
        }
        finally {
            BarcodeManager.getInstance().removeBarcodeSetConfigListener(listener);
        }
        return msgBean;
    }

    /**
     * A direct read wrapped with status 0.
     */
    public MachineMsgBean<String> getBarcodeScanSurfix(){
        MachineMsgBean<String> msgBean = new MachineMsgBean<>();
        String scanSurfix = BarcodeManager.getInstance().getBarcodeScanSurfix();
        msgBean.setStatus(0);
        msgBean.setData(scanSurfix);
        msgBean.setMessage("获取成功");
        return msgBean;
    }

    /**
     * Blocking setter for the mode string; unlike the other setters, it logs an interruption under
     * the tag setBarcodeScanMode.
     */
    public MachineMsgBean<String> setBarcodeScanMode(String mode){
        CountDownLatch countDownLatch = new CountDownLatch(1);
        MachineMsgBean<String> msgBean = new MachineMsgBean<>();
        BarcodeManager.BarcodeSetConfigListener listener = new BarcodeManager.BarcodeSetConfigListener() {
            @Override
            public void onSetDecode(String result) {
                msgBean.setStatus(0);
                msgBean.setMessage(result);
                countDownLatch.countDown();
            }
        };
        BarcodeManager.getInstance().addBarcodeSetConfigListener(listener);
        BarcodeManager.getInstance().setBarcodeScanMode(mode);
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            Log.e("setBarcodeScanMode", String.valueOf(e.getMessage()));
            return genErrMsgBean(String.valueOf(e.getMessage()));
        }
        finally {
            BarcodeManager.getInstance().removeBarcodeSetConfigListener(listener);
        }
        return msgBean;
    }

    /**
     * A direct read of the mode; the success message differs from the other getters, but status is
     * still 0.
     */
    public MachineMsgBean<String> getBarcodeScanMode(){
        MachineMsgBean<String> msgBean = new MachineMsgBean<>();
        String scanMode = BarcodeManager.getInstance().getBarcodeScanMode();
        msgBean.setStatus(0);
        msgBean.setData(scanMode);
        msgBean.setMessage("获取Mode成功");
        return msgBean;
    }

    /**
     * 生成一个genErrMsgBean
     * @param msg 错误信息
     */
    private MachineMsgBean<String> genErrMsgBean(String msg){
        // Status -1 marks failure, and data is not set here, so callers should check status before
        // reading data.
        MachineMsgBean<String> msgBean = new MachineMsgBean<>();
        msgBean.setStatus(-1);
        msgBean.setMessage(msg);
        return msgBean;
    }
}
