/*
 * Feeds canned ELM327 replies to OBD command objects through in-memory streams, with no adapter
 * involved. run executes a command against a reply string and keeps what the command wrote in
 * `sent`. It returns the same command, so its parsed result can be checked. A reply ends with the
 * '>' prompt. Each test checks parsing, header matching, error replies or what happens when the
 * reply is cut short.
 */
package obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import exceptions.InvalidResponseException;
import obd.data.FuelType;
import obd.data.RpmPid;
import obd.data.SupportedPids01;
import obd.elm.DescribeProtocolCommand;
import obd.elm.ElmCommand;
import obd.elm.ElmErrorException;
import obd.elm.ElmIdCommand;
import obd.protocol.ObdProtocol;

import org.junit.Test;

public class ObdParsingTest {

    /**
     * This is static and replaced on every run, so it holds only the last command's request.
     */
    private static ByteArrayOutputStream sent;

    private static <T extends ElmCommand> T run(T cmd, String answer) throws IOException {
        sent = new ByteArrayOutputStream();
        cmd.execute(new ByteArrayInputStream(answer.getBytes("US-ASCII")), sent);
        return cmd;
    }

    @Test
    public void echoSearchingAndSpacesAreDroppedAndHeaderChecked() throws IOException {
        // The reply holds the echoed request, a SEARCHING... line and blank lines around the data.
        // The parser must skip all of them.
        RpmPid rpm = run(new RpmPid(), "010C\r\nSEARCHING...\r\n41 0C 1A F8\r\n\r\n>");
        // The request is the mode and PID followed by a carriage return.
        assertEquals("010C\r", sent.toString());
        // The two data bytes form 0x1AF8 = 6904, and 6904 / 4 = 1726 rpm.
        assertEquals(0x1AF8 / 4, rpm.getValue());
        try {
            // The header names PID 0D, but the command asked for 0C, so the reply is rejected.
            run(new RpmPid(), "41 0D 1A\r\r>");
            fail();
        } catch (InvalidResponseException expected) {
        }
        try {
            // The header is right, but no data bytes follow, which is also rejected.
            run(rpm, "41 0C\r\r>");
            fail();
        } catch (InvalidResponseException expected) {
        }
    }

    @Test
    public void bifuelLpgBurnsAsLpg() {
        assertEquals(FuelType.LPG.getFuelConsumption(10f), FuelType.BifuelLPG.getFuelConsumption(10f), 0f);
    }

    @Test
    public void errorRepliesAreElmErrorsAndLeaveMasksZero() throws IOException {
        SupportedPids01 mask = run(new SupportedPids01(), "41 00 BE 1F A8 13\r\r>");
        // The four bytes are read as an unsigned 32-bit mask in a long, because 0xBE1FA813 does
        // not fit a positive int.
        assertEquals(0xBE1FA813L, mask.getValue());
        try {
            // This reuses the command that already holds a mask. After the error reply, the value
            // must fall back to 0.
            run(mask, "UNABLE TO CONNECT\r\r>");
            fail();
        } catch (ElmErrorException expected) {
        }
        assertEquals(0, mask.getValue());
        try {
            // For a data PID, NO DATA is expected to surface as an InvalidResponseException.
            run(new RpmPid(), "NO DATA\r\r>");
            fail();
        } catch (InvalidResponseException expected) {
        }
    }

    @Test
    public void adapterTextAndProtocolNumbers() throws IOException {
        // The identification text comes back without the carriage returns and the prompt.
        assertEquals("ELM327 v1.5", run(new ElmIdCommand(), "ELM327 v1.5\r\r>").getResponse());
        assertEquals(ObdProtocol.ISO_15765_4_CAN, run(new DescribeProtocolCommand(), "A6\r\r>").getProtocol());
        // "A6" maps to ISO_15765_4_CAN, but a bare "A" maps to SAE_J1939_CAN. So a leading A is
        // dropped only when a digit follows it. "F" matches no protocol and gives null.
        assertEquals(ObdProtocol.SAE_J1939_CAN, run(new DescribeProtocolCommand(), "A\r\r>").getProtocol());
        assertNull(run(new DescribeProtocolCommand(), "F\r\r>").getProtocol());
    }

    @Test(expected = IOException.class)
    public void closedLinkIsAnIoError() throws IOException {
        // The stream ends before any '>' prompt, so the command must fail with an IOException
        // rather than parse part of a reply.
        run(new ElmIdCommand(), "ELM3");
    }
}
