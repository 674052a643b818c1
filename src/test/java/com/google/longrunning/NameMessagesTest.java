/*
 * Checks that three protobuf request messages keep their name when serialized as a byte array, as
 * a ByteString and as a length-delimited stream. It also checks that clearName drops a name that
 * was set, and that setNameBytes rejects bytes that are not valid UTF-8.
 */
package com.google.longrunning;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.ByteString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class NameMessagesTest {
    @Test
    public void eachMessageRoundTripsItsName() throws Exception {
        assertEquals("operations/a", CancelOperationRequest.parseFrom(CancelOperationRequest.newBuilder().setName("operations/a").build().toByteArray()).getName());
        assertEquals("operations/c", DeleteOperationRequest.parseFrom(DeleteOperationRequest.newBuilder().setNameBytes(ByteString.copyFromUtf8("operations/c")).build().toByteString()).getName());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GetOperationRequest.newBuilder().setName("operations/e").build().writeDelimitedTo(out);
        assertEquals("operations/e", GetOperationRequest.parseDelimitedFrom(new ByteArrayInputStream(out.toByteArray())).getName());
        assertEquals("", CancelOperationRequest.newBuilder().setName("x").clearName().build().getName());
    }

    @Test(expected = IllegalArgumentException.class)
    public void nameBytesMustBeUtf8() {
        // The single byte 0xff never occurs in UTF-8, so the builder throws
        // IllegalArgumentException.
        CancelOperationRequest.newBuilder().setNameBytes(ByteString.copyFrom(new byte[] {(byte) 0xff}));
    }
}
