/*
 * Checks what initController reports for each module when no licence file is present, using the
 * InitItemBeans in Host's init result.
 */
package com.fendario.rfidsdk;

import com.fendario.rfidsdk.beans.InitItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InitControllerTest {

    @Test
    public void initControllerReportsTheLicenceRefusalOfBothModules() {
        Host host = new Host("R15");
        InitItemBean rfid = (InitItemBean) host.init.getRfidModule();
        InitItemBean barcode = (InitItemBean) host.init.getBarcodeModule();
        // No licence file is there: the reader cannot read it, the scanner's check fails.
        assertEquals(-3, rfid.getStatus());
        assertEquals(host.context.getString(R.string.err_status_msg3), rfid.getMessage());
        // The message must match both the string resource and this English text, so changing
        // either one breaks the test.
        assertEquals("The licence file could not be read.", rfid.getMessage());
        assertEquals(-6, barcode.getStatus());
        assertEquals(host.context.getString(R.string.err_status_msg6), barcode.getMessage());
    }

    @Test
    public void initControllerReportsAnUnknownModelForTheReader() {
        Host host = new Host("Pixel");
        // With a model the reader layer does not handle, the reader reports -9 while the scanner's
        // -6 stays the same.
        assertEquals(-9, ((InitItemBean) host.init.getRfidModule()).getStatus());
        assertEquals(-6, ((InitItemBean) host.init.getBarcodeModule()).getStatus());
    }
}
