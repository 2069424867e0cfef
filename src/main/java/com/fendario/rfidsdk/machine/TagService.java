/*
 * Reads, writes and locks RFID tag memory through the RFIDManager singleton, taking JSON
 * parameters and returning MachineMsgBean results. Each operation checks that every required key
 * is present and converts hex or typed text to bytes. It then registers a one-shot listener, sends
 * the request and blocks on a CountDownLatch until the listener fires or a timeout passes,
 * removing the listener in finally. tag2str and tag2byte share one type code: 0 hex, 1 ASCII, 2
 * GBK, 3 UTF-8, anything else hex. Status codes are 0 success, -1 failure, -100 missing parameters
 * (-1 in writeTagEpc), -101 timeout and -102 interrupted.
 */
package com.fendario.rfidsdk.machine;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.fendario.rfidsdk.beans.MachineMsgBean;
import com.fendario.rfidsdk.manager.RFIDManager;
import com.prirotix.rfid.ReadData;
import com.supoin.rfidservice.sdk.DataUtils;

import java.util.concurrent.CountDownLatch;

import java.util.concurrent.TimeUnit;

public class TagService {

    /**
     * params 包含 :
     * type : 写入数据的tag类型 1->asc 2->gbk 3->utf8 其他->hex
     * readEpcData : 原始的epc（hex）
     * writeEpcData : 要写入的EPC数据
     * password : 写入时的密码（hex），为空时不使用密码
     */
    public MachineMsgBean<String> writeTagEpc(JSONObject params){
        CountDownLatch countDownLatch = new CountDownLatch(1);
        MachineMsgBean<String> msgBean = new MachineMsgBean<>();
        // Only the presence of each key is checked, so a key with any value, even an empty
        // password, passes.
        String[] keys = new String[]{
                "readEpcData","writeEpcData","password","type"
        };
        for (String key:keys){
            if (!params.containsKey(key)){
                MachineMsgBean<String> errBean = new MachineMsgBean<>();
                errBean.setStatus(-1);
                errBean.setMessage("Missing required parameters.");
                return errBean;
            }
        }
        // type only selects how writeEpcData is encoded by tag2byte; readEpcData and password are
        // always treated as hex.
        int type = params.getInteger("type");
        String readEpcData = params.getString("readEpcData");
        String writeEpcData = params.getString("writeEpcData");
        String password = params.getString("password");


        // 转换数据
        byte[] originEpc = DataUtils.hexStrToByte(readEpcData);
        // The same text can give different bytes by type: with type 0 "AB" is read as hex digits,
        // with type 1 as two ASCII characters.
        byte[] submitData = tag2byte(type,writeEpcData);
        byte[] writePassword = null;
        // A null or empty password leaves writePassword null, so the write is sent without a
        // password.
        if (password!=null&&!password.isEmpty()){
            writePassword = DataUtils.hexStrToByte(password);
        }


        // Maps the boolean result to status 0 or -1 and then releases the waiting caller.
        RFIDManager.RFIDWriteTagListener listener = new RFIDManager.RFIDWriteTagListener() {
            @Override
            public void onWriteTag(boolean result) {
                Log.d("onWriteTag", "onWriteTag rfid:"+result);
                msgBean.setStatus(result?0:-1);
                msgBean.setMessage(result?"Write tag success.":"Write tag fail.");
                countDownLatch.countDown();
            }
        };
        // The listener is added before the write so that an early reply is not missed.
        RFIDManager.getInstance().addWriteTagListener(listener);
        RFIDManager.getInstance().writeTagEPC(submitData, writePassword, originEpc);
        try {
            // The same 5-second limit as writeTag; a timeout gives status -101.
            if (!countDownLatch.await(5, TimeUnit.SECONDS)) {
                msgBean.setStatus(-101);
                msgBean.setMessage("Write tag timeout.");
            }
        } catch (InterruptedException e) {
            Log.e("onWriteTag", String.valueOf(e.getMessage()));
            msgBean.setStatus(-102);
            msgBean.setMessage("write operation interrupted.");
        }
        finally {
            // Removal on every path keeps this call's listener from staying registered on the
            // singleton.
            RFIDManager.getInstance().removeWriteTagListener(listener);
        }
        return msgBean;
    }

    /**
     * 指定RFID类型，读取卡时根据RFID type转成合适的字符
     * @param params 包含:
     * type 卡的类型，决定了要把读取到的数据怎么转化，0->hex 1->asc 2->gbk 3->utf8
     * readBank 读的分区
     * address 地址
     * blockCount 读几个块
     * originEpc 要读的epc
     * password 读的密码
     */
    public MachineMsgBean<String> readTag(JSONObject params){
        // All six keys are required; unlike writeTagEpc, the password is converted as hex without
        // an empty check.
        String[] keys = new String[]{
                "type","readBank","address","blockCount","originEpc","password"
        };
        for (String key:keys){
            if (!params.containsKey(key)){
                MachineMsgBean<String> msgBean = new MachineMsgBean<>();
                msgBean.setStatus(-100);
                msgBean.setMessage("Missing required parameters.");
                return msgBean;
            }
        }
        // Here type governs how the returned bytes are decoded, not how the request is built.
        int type = params.getInteger("type");
        int readBank = params.getInteger("readBank");
        int address = params.getInteger("address");
        int blockCount = params.getInteger("blockCount");
        String originEpcStr = params.getString("originEpc");
        String rfidPswStr = params.getString("password");

        byte[] originEpc = DataUtils.hexStrToByte(originEpcStr);
        byte[] rfidPsw = DataUtils.hexStrToByte(rfidPswStr);


        CountDownLatch countDownLatch = new CountDownLatch(1);
        MachineMsgBean<String> msgBean = new MachineMsgBean<>();
        RFIDManager.RFIDReadTagListener listener = new RFIDManager.RFIDReadTagListener() {
            @Override
            public void onReadTag(ReadData readData) {
                Log.d("onReadTag", "onWriteTag readData:"+readData);
                // A failed read arrives as null readData and gives status -1.
                msgBean.setStatus(readData==null?-1:0);
                msgBean.setMessage(readData==null?"Read tag fail.":"Read tag success.");
                // The captured type decides how the bytes in readData become text: type 0 gives
                // hex text and type 3 gives UTF-8 text.
                msgBean.setData(readData==null?null:tag2str(type,readData.getData()));
                countDownLatch.countDown();
            }
        };
        RFIDManager.getInstance().addReadTagListener(listener);
        RFIDManager.getInstance().readTag(readBank, address, blockCount, originEpc, rfidPsw);
        try {
            // Waits at most 3 seconds; on timeout, status -101 is written into the bean, whose
            // data stays unset.
            if (!countDownLatch.await(3, TimeUnit.SECONDS)) {
                // 如果等待超时还没有得到结果，则做相应处理
                msgBean.setStatus(-101);
                msgBean.setMessage("Read tag timeout.");
            }
        } catch (InterruptedException e) {
            Log.e("onWriteTag", String.valueOf(e.getMessage()));
            msgBean.setStatus(-102);
            msgBean.setMessage("Read operation interrupted.");
        }
        finally {
            // Removing the listener here stops later read replies from reaching this call through
            // it.
            RFIDManager.getInstance().removeReadTagListener(listener);
        }
        return msgBean;
    }

    /**
     * 指定RFID类型，写入卡时根据RFID type转成合适的字符
     * @param params 包含:
     * type 卡的类型，决定了要把写入的数据怎么转化，0->hex 1->asc 2->gbk 3->utf8
     * bank 写的分区
     * address 地址
     * blockCount 写几个块
     * writeData 要写入的字符串
     * password 要写的密码
     * originEpc 原始的epc
     */
    public MachineMsgBean<String> writeTag(JSONObject params){
        // Seven keys are required; writeData is encoded by type, while originEpc and password are
        // hex.
        String[] keys = new String[]{
                "type","bank","address","blockCount","writeData","password","originEpc"
        };
        for (String key:keys){
            if (!params.containsKey(key)){
                MachineMsgBean<String> msgBean = new MachineMsgBean<>();
                msgBean.setStatus(-100);
                msgBean.setMessage("Missing required parameters.");
                return msgBean;
            }
        }

        int type = params.getInteger("type");
        int bank = params.getInteger("bank");
        int address = params.getInteger("address");
        int blockCount = params.getInteger("blockCount");
        String writeData = params.getString("writeData");
        String originEpc = params.getString("originEpc");
        String myRfidPsw = params.getString("password");

        // Conversion happens before the listener is registered, so everything sent below is
        // already in bytes.
        byte[] writeDataByte = tag2byte(type,writeData);
        byte[] originEpcByte = DataUtils.hexStrToByte(originEpc);
        byte[] rfidPswByte = DataUtils.hexStrToByte(myRfidPsw);
        CountDownLatch countDownLatch = new CountDownLatch(1);
        MachineMsgBean<String> msgBean = new MachineMsgBean<>();
        RFIDManager.RFIDWriteTagListener listener = new RFIDManager.RFIDWriteTagListener() {
            @Override
            public void onWriteTag(boolean result) {
                Log.d("onWriteTag", "onWriteTag rfid:"+result);
                msgBean.setStatus(result?0:-1);
                msgBean.setMessage(result?"Write tag success.":"Write tag fail.");
                countDownLatch.countDown();
            }
        };
        RFIDManager.getInstance().addWriteTagListener(listener);
        // The argument order differs from readTag: here the password comes before the origin EPC.
        RFIDManager.getInstance().writeTag(bank,address,blockCount,writeDataByte,rfidPswByte,originEpcByte);
        try {
            // Writes get 5 seconds, longer than the 3-second read wait; a timeout gives status
            // -101.
            if (!countDownLatch.await(5,TimeUnit.SECONDS)) {
                // 如果等待超时还没有得到结果，则做相应处理
                msgBean.setStatus(-101);
                msgBean.setMessage("Write tag timeout.");
            }
        } catch (InterruptedException e) {
            Log.e("onWriteTag", String.valueOf(e.getMessage()));
            msgBean.setStatus(-102);
            msgBean.setMessage("write operation interrupted.");
        }
        finally {
            RFIDManager.getInstance().removeWriteTagListener(listener);
        }
        return msgBean;
    }


    /**
     * params包含
     * bank 访问的分区
     * lockType 锁的类型
     * password 要锁的密码
     * originEpc 原始的EPC
     */
    public MachineMsgBean<String> lockTag(JSONObject params){
        // The same presence check as the other operations, written as one condition; missing any
        // of the four keys gives -100.
        if (!params.containsKey("bank")||!params.containsKey("lockType")
                ||!params.containsKey("password")||!params.containsKey("originEpc")){
            MachineMsgBean<String> msgBean = new MachineMsgBean<>();
            msgBean.setStatus(-100);
            msgBean.setMessage("Missing required parameters.");
            return msgBean;
        }
        int bank = params.getInteger("bank");
        int lockType = params.getInteger("lockType");
        String myRfidPswStr = params.getString("password");

        // Password and origin EPC are both hex, while bank and lockType are forwarded as plain
        // integers with no range check.
        byte[] rfidPsw = DataUtils.hexStrToByte(myRfidPswStr);
        String originEpcStr = params.getString("originEpc");
        byte[] originEpc = DataUtils.hexStrToByte(originEpcStr);


        CountDownLatch countDownLatch = new CountDownLatch(1);
        MachineMsgBean<String> msgBean = new MachineMsgBean<>();

        RFIDManager.RFIDLockTagListener listener = new RFIDManager.RFIDLockTagListener() {
            @Override
            public void onLockTag(boolean result) {
                Log.d("onLockTag", "onLockTag rfid:"+result);
                msgBean.setStatus(result?0:-1);
                msgBean.setMessage(result?"Lock tag success.":"Lock tag fail.");
                countDownLatch.countDown();
            }
        };
        // The same listener instance goes to addLockTagListeners here and to
        // removeLockTagListeners in finally, so the registration ends with the call.
        RFIDManager.getInstance().addLockTagListeners(listener);
        RFIDManager.getInstance().lockTag(bank, lockType, rfidPsw, originEpc);
        try {
            // Lock gets the same 5-second limit as writeTag; a timeout gives status -101.
            if (!countDownLatch.await(5,TimeUnit.SECONDS)) {
                // 如果等待超时还没有得到结果，则做相应处理
                msgBean.setStatus(-101);
                msgBean.setMessage("Lock tag timeout.");
            }
        } catch (InterruptedException e) {
            Log.e("Lock", String.valueOf(e.getMessage()));
            msgBean.setStatus(-102);
            msgBean.setMessage("Lock operation interrupted.");
        }
        finally {
            RFIDManager.getInstance().removeLockTagListeners(listener);
        }
        return msgBean;
    }

    /**
     * epc and password are passed to RFIDManager unchanged and status 0 comes back at once, meaning
     * only that the request was issued.
     */
    public MachineMsgBean<String> readLightTag(String epc,String password){
        MachineMsgBean<String> msgBean = new MachineMsgBean<>();
        RFIDManager.getInstance().readLightTag(epc,password);
        msgBean.setStatus(0);
        msgBean.setMessage("这个方法没有返回值，收到消息表示调用成功");
        return msgBean;
    }

    /**
     * 将tag转成合适的字符串
     * @param type 0->hex 1->asc 2->gbk 3->utf8
     */
    public String tag2str(int type, byte[] readData){
        String contentReadTag;
        // Unknown type codes fall back to hex, the same as type 0, so type 7 also returns hex
        // text.
        switch (type) {
            case 0:
                contentReadTag = DataUtils.byteToHexStr(readData);
                break;
            case 1:
                contentReadTag = DataUtils.byteToASCIIStr(readData);
                break;
            case 2:
                contentReadTag = DataUtils.byteToGBKStr(readData);
                break;
            case 3:
                contentReadTag = DataUtils.byteToUTFStr(readData);
                break;
            default:
                contentReadTag = DataUtils.byteToHexStr(readData);
                break;
        }
        return contentReadTag;
    }

    /**
     * 将字符串转成字节数组
     * @param type 指定的tag类型0->hex 1->asc 2->gbk 3->utf8
     * @param data 要转的字符串
     */
    public byte[] tag2byte(int type, String data){
        byte[] dataBytes;
        // This mirrors tag2str for encoding: unknown codes fall back to hex, so type 0 and any
        // value outside 1 to 3 parse the string as hex.
        switch (type) {
            case 0:
                dataBytes = DataUtils.hexStrToByte(data);
                break;
            case 1:
                dataBytes = DataUtils.asciiStrToByte(data);
                break;
            case 2:
                dataBytes = DataUtils.gbkStrToByte(data);
                break;
            case 3:
                dataBytes =  DataUtils.utfStrToByte(data);
                break;
            default:
                dataBytes = DataUtils.hexStrToByte(data);
                break;
        }
        return dataBytes;
    }
}
