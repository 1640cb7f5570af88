package com.efs.sdk.pa.a;

import static org.junit.Assert.assertEquals;

import com.efs.sdk.pa.b_2;

import org.junit.Test;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PushPaMsgTest {
    private final List<b_2> got = new ArrayList<>();

    private f parser() {
        f parser = new f();
        parser.a = got::add;
        return parser;
    }

    @Test
    public void lineIsSplitWrittenAndPassedOn() throws Exception {
        f parser = parser();
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        parser.c = "pa.log";
        parser.d = new BufferedOutputStream(file);
        parser.a("I/Tag: call(x, 1) {y} {z} done", 5, 9);
        parser.d.flush();
        b_2 info = got.get(0);
        assertEquals("call(x, 1) {y} {z} done", info.a);
        assertEquals("x, 1", info.b);
        assertEquals(" done", info.c);
        assertEquals(5, info.d);
        assertEquals(9, info.e);
        assertEquals(info + "\n", file.toString());
    }

    @Test
    public void bracesEmptyPartsNullTextAndNoFile() {
        f parser = parser();
        parser.a("x: {k=v} end", 0, 0);
        parser.a("x: {v=null} end", 0, 0);
        parser.a("x:() {a}", 0, 0);
        parser.a(null, 0, 0);
        assertEquals(3, got.size());
        assertEquals("k=v", got.get(0).b);
        assertEquals(" end", got.get(0).c);
        assertEquals("v=null", got.get(1).b);
        assertEquals("", got.get(1).c);
        assertEquals(") {a}", got.get(2).a);
        assertEquals("", got.get(2).b);
    }
}
