package com.google.longrunning;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.ByteString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class NameMessagesTest {
    @Test
    public void eachMessageRoundTripsItsName() throws Exception {
        assertEquals("operations/a", a_2.Ve(a_2.Je().Je("operations/a").build().toByteArray()).getName());
        assertEquals("operations/c", c_2.Ne(c_2.Je().Ke(ByteString.copyFromUtf8("operations/c")).build().toByteString()).getName());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        e_2.Je().Je("operations/e").build().writeDelimitedTo(out);
        assertEquals("operations/e", e_2.Le(new ByteArrayInputStream(out.toByteArray())).getName());
        assertEquals("", a_2.Je().Je("x").Ie().build().getName());
    }

    @Test(expected = IllegalArgumentException.class)
    public void nameBytesMustBeUtf8() {
        a_2.Je().Ke(ByteString.copyFrom(new byte[] {(byte) 0xff}));
    }
}
