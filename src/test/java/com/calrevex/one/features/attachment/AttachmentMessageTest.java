/*
 * Round-trips attachment text: buildFileName's output after a sender login parses back into the
 * same type, id and extension; plain text and null parse to no attachment, -1 with a null id; and
 * a generated local file name is recovered from a full path.
 */
package com.calrevex.one.features.attachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The chat text that names an attachment is read back into the same attachment. */
public class AttachmentMessageTest {

    @Test
    public void attachmentTextNamesTypeIdAndExtensionAfterTheSenderLogin() {
        String text = "alice" + AttachmentInfo.buildFileName(1700, 2, ".3gp");
        AttachmentRegistry registry = AttachmentRegistry.parse(text);
        assertEquals(2, AttachmentInfo.getType(registry));
        assertEquals(Long.valueOf(1700), AttachmentInfo.getId(registry));
        assertEquals(".3gp", AttachmentInfo.getExtension(registry));
        // Type 2 with .3gp gives audio/3gpp, read here from the raw text rather than the parsed
        // registry.
        assertEquals("audio/3gpp", AttachmentRegistry.getMimeType(text));
    }

    @Test
    public void plainTextIsNoAttachment() {
        AttachmentRegistry registry = AttachmentRegistry.fromMessage("see ~[ATT:x:12.jpg]");
        assertEquals(-1, AttachmentInfo.fromRegistry(registry));
        assertNull(AttachmentInfo.getId(registry));
        assertEquals(-1, AttachmentInfo.getType(AttachmentRegistry.parse(null)));
    }

    @Test
    public void localFileNameGivesTheAttachmentId() {
        String name = AttachmentInfo.generateFileName();
        assertEquals(name, AttachmentInfo.getFileId("/sd/app/attachments/" + name + ".jpg"));
        // parseLong throws if the generated name is not all digits, which fails the test.
        Long.parseLong(name);
    }
}
