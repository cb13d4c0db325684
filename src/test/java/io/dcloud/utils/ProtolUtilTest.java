/*
 * Checks how ProtolUtil builds and parses kennel frames. A full frame is KEN, the device MAC, a
 * one-character channel, a three-digit command, the body and END; a short frame is a command, a
 * colon and a value. head() and item() build the records for sending, and ENV_FRAME is a complete
 * environment frame that OtherCallsTest also parses. Parsing fills body fields in protocol order
 * and returns null for frames or bodies of the wrong shape or length.
 */
package io.dcloud.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import io.dcloud.entity.PetDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import protocol.entity.AnalyProtolHead;
import protocol.entity.ProtocolItem;
import protocol.entity.ProtocolRecvDoorState;
import protocol.entity.ProtocolRecvEnvData;
import protocol.entity.ProtocolSendOzoneState;
import protocol.entity.ProtocolSendUpdateMUC;
import unittest.TestClass;

@RunWith(RobolectricTestRunner.class)
public class ProtolUtilTest {
    /**
     * Used as the device address in every frame built or parsed here.
     */
    static final String MAC = "0x0x0x0de030402300230233";
    /** An environment frame: weight 1234, ..., wait count 005, ..., temperature 30, batch 20260101, ... */
    public static final String ENV_FRAME = "KEN" + MAC + "1200" + "1234" + "25" + "I" + "V1.0.0" + "H1.0.0" + "1"
            + "005" + "0" + "1" + "26" + "2" + "O" + "C" + "30" + "V2.0.0" + "H2.0.0" + "20260101" + "C" + "0003" + "END";

    static AnalyProtolHead head(String cmd) {
        AnalyProtolHead head = new AnalyProtolHead();
        head.setDevMac(MAC);
        // Channel 2 is the "2" that follows the MAC in built frames.
        head.setChannel("2");
        head.setCmd(cmd);
        return head;
    }

    static ProtocolItem item(String value) {
        ProtocolItem item = new ProtocolItem();
        item.setValue(value);
        return item;
    }

    @Test
    public void createProtolDataJoinsHeadBodyAndEnd() throws Exception {
        ProtocolSendOzoneState ozone = new ProtocolSendOzoneState(head("107"));
        ozone.setState(item("O"));
        ozone.setTotalTime(item("01"));
        // The parts join with no separators: KEN, MAC, channel 2, command 107, then state O and
        // time 01 in field order, then END.
        assertEquals("KEN" + MAC + "2107O01END", ProtolUtil.createProtolData(ozone));
    }

    @Test
    public void analyHeadCmdReadsTheShortForm() {
        // In the short form, text before the colon is the command and text after it is the rest;
        // an empty rest, as in "232:", is rejected.
        AnalyProtolHead head = ProtolUtil.analyHeadCmd("232:V1.0");
        assertEquals("232", head.getCmd());
        assertEquals("V1.0", head.getRestProtolcol());
    }

    @Test
    public void analyHeadCmdReadsTheFramedForm() {
        // After KEN and the MAC come channel 1 and command 202; the rest keeps its END, which
        // analyProperty expects.
        AnalyProtolHead head = ProtolUtil.analyHeadCmd("KEN" + MAC + "1202okEND");
        assertEquals(MAC, head.getDevMac());
        assertEquals("1", head.getChannel());
        assertEquals("202", head.getCmd());
        assertEquals("okEND", head.getRestProtolcol());
    }

    @Test
    public void analyHeadCmdRejectsShortOrUnmarkedFrames() {
        // Too short for channel and command, a wrong start marker and a wrong end marker each give
        // null rather than an exception.
        assertNull(ProtolUtil.analyHeadCmd("KEN" + MAC + "12"));
        assertNull(ProtolUtil.analyHeadCmd("XEN" + MAC + "1202okEND"));
        assertNull(ProtolUtil.analyHeadCmd("KEN" + MAC + "1202okENX"));
        assertNull(ProtolUtil.analyHeadCmd("232:"));
    }

    @Test
    public void analyPropertyFillsTheBodyFieldsInProtocolOrder() throws Exception {
        AnalyProtolHead head = ProtolUtil.analyHeadCmd(ENV_FRAME);
        ProtocolRecvEnvData env = new ProtocolRecvEnvData(head);
        // analyProperty fills and returns the same record it was given.
        assertSame(env, ProtolUtil.analyProperty(head.getRestProtolcol(), env));
        assertEquals("1234", env.getWeight().getValue());
        assertEquals("005", env.getWaintCount().getValue());
        assertEquals("30", env.getEnvTemp().getValue());
        assertEquals("20260101", env.getBatchNumber().getValue());
        assertEquals("0003", env.getO3Retimes().getValue());
    }

    @Test
    public void analyPropertyRefusesABodyOfTheWrongLength() throws Exception {
        // A door reply body must be exactly two characters: "ok" parses, while "okk" and "o" give
        // null and leave ack unset.
        assertEquals("ok", ((ProtocolRecvDoorState) ProtolUtil.analyProperty("okEND", new ProtocolRecvDoorState(head("202")))).getAck().getValue());
        ProtocolRecvDoorState door = new ProtocolRecvDoorState(head("202"));
        assertNull(ProtolUtil.analyProperty("okkEND", door));
        assertNull(ProtolUtil.analyProperty("oEND", door));
        assertNull(door.getAck());
        ProtocolSendUpdateMUC update = new ProtocolSendUpdateMUC(head("106"));
        // The update body is the file field followed by the trailing string, and the file value
        // comes back as fw-1.0.7.
        assertSame(update, ProtolUtil.analyProperty("fw-1.0.7" + "900c0de260588f309f02ed65d15d8daeEND", update));
        assertEquals("fw-1.0.7", update.getFile().getValue());
    }

    @Test
    public void analyProtolBodyDataStoresShortFramesInThePetDevice() {
        PetDevice device = new PetDevice();
        // 299 is not one of the stored commands, and running it must not replace the three values
        // stored before.
        for (String frame : new String[]{"240:O", "238:25", "242:31", "299:X"}) {
            device = ProtolUtil.analyProtolBodyData(device, ProtolUtil.analyHeadCmd(frame));
        }
        assertEquals("O", device.getDoorState());
        assertEquals("25", device.getTempre());
        assertEquals("31", device.getEnvTempure());
    }

    @Test
    public void testClassParsesItsSampleFrame() throws Exception {
        // TestClass logs under the tag TAG, and its first message must be "aaa".
        TestClass.main();
        assertEquals("aaa", ShadowLog.getLogsForTag("TAG").get(0).msg);
    }
}
