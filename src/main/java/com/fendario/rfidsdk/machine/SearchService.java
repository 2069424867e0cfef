/*
 * Starts, stops and polls an RFID EPC search through the RFIDManager singleton, wrapping each
 * outcome in a MachineMsgBean. startSearchEPC begins the search, getSearchRfidTag returns whatever
 * search tag RFIDManager holds, and stopSearchEPC ends it.
 */
package com.fendario.rfidsdk.machine;

import com.fendario.rfidsdk.beans.MachineMsgBean;
import com.fendario.rfidsdk.beans.SearchTagBean;
import com.fendario.rfidsdk.manager.RFIDManager;

public class SearchService {

    /**
     * @param epc 要搜索的epc
     * @param power 功率，范围5-33
     */
    public MachineMsgBean<String> startSearchEPC(String epc,int power){
        MachineMsgBean<String> msgBean = new MachineMsgBean<>();
        // The busy check comes before the power check, so a busy reader reports -1 even when power
        // is also out of range.
        if (RFIDManager.getInstance().isRfidUsingFlag()){
            msgBean.setStatus(-1);
            msgBean.setMessage("RFID is using.");
            return msgBean;
        }
        // The range is inclusive: 5 and 33 pass, while 4 or 34 return status -100 without starting
        // a search.
        if (power<5||power>33){
            msgBean.setStatus(-100);
            msgBean.setMessage("Power must be between 5 and 33.");
            return msgBean;
        }
        RFIDManager.getInstance().startSearchEpc(epc, power);
        msgBean.setStatus(0);
        msgBean.setMessage("Start search epc success.");
        return msgBean;
    }

    public MachineMsgBean<String> stopSearchEPC(){
        MachineMsgBean<String> msgBean = new MachineMsgBean<>();
        // Status 0 is returned without checking whether a search was running.
        RFIDManager.getInstance().stopSearchEpc();
        msgBean.setStatus(0);
        msgBean.setMessage("Stop search epc success.");
        return msgBean;
    }

    public MachineMsgBean<SearchTagBean> getSearchRfidTag(){
        MachineMsgBean<SearchTagBean> msgBean = new MachineMsgBean<>();
        SearchTagBean searchRfidTag = RFIDManager.getInstance().getSearchRfidTag();
        msgBean.setStatus(0);
        msgBean.setMessage("Get search rfid tag success");
        msgBean.setData(searchRfidTag);
        return msgBean;
    }

}
