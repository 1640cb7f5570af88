/*
 * Checks MsgLineParser.handle on log lines without Robolectric: each parsed line reaches the
 * listener as a PAMsgInfo carrying the content, the parameters, the tail and the start and end
 * times. When fileOut is set, the info's string form plus a newline is written there too. A null
 * line produces no callback.
 */
package com.efs.sdk.pa.a;

import static org.junit.Assert.assertEquals;

import com.efs.sdk.pa.PAMsgInfo;

import org.junit.Test;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PushPaMsgTest {
    private final List<PAMsgInfo> got = new ArrayList<>();

    private MsgLineParser parser() {
        MsgLineParser parser = new MsgLineParser();
        // Every parsed message is collected into got.
        parser.listener = got::add;
        return parser;
    }

    @Test
    public void lineIsSplitWrittenAndPassedOn() throws Exception {
        MsgLineParser parser = parser();
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        parser.filePath = "pa.log";
        // A buffered stream over a memory buffer lets the written line be read back.
        parser.fileOut = new BufferedOutputStream(file);
        // Times 5 and 9 are passed through as startTime and endTime.
        parser.handle("I/Tag: call(x, 1) {y} {z} done", 5, 9);
        // Bytes stay in the BufferedOutputStream until flushed.
        parser.fileOut.flush();
        PAMsgInfo info = got.get(0);
        assertEquals("call(x, 1) {y} {z} done", info.content);
        // Parameters are the text inside the first parentheses.
        assertEquals("x, 1", info.params);
        // The tail is what follows the last closing brace.
        assertEquals(" done", info.tail);
        assertEquals(5, info.startTime);
        assertEquals(9, info.endTime);
        // The file line is the info's toString followed by a newline.
        assertEquals(info + "\n", file.toString());
    }

    @Test
    public void bracesEmptyPartsNullTextAndNoFile() {
        MsgLineParser parser = parser();
        parser.handle("x: {k=v} end", 0, 0);
        parser.handle("x: {v=null} end", 0, 0);
        parser.handle("x:() {a}", 0, 0);
        parser.handle(null, 0, 0);
        // Four calls give three messages, since the null line gives none.
        assertEquals(3, got.size());
        // Without parentheses the first braces' text becomes the parameters.
        assertEquals("k=v", got.get(0).params);
        assertEquals(" end", got.get(0).tail);
        assertEquals("v=null", got.get(1).params);
        // With "null" inside the braces the tail is empty, not " end".
        assertEquals("", got.get(1).tail);
        // With no space after the colon the content starts at ")", and the empty parentheses give
        // empty parameters.
        assertEquals(") {a}", got.get(2).content);
        assertEquals("", got.get(2).params);
    }
}
