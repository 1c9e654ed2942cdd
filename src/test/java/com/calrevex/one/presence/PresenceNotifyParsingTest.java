/*
 * Feeds presence NOTIFY bodies through PresenceParser.parse and then PresenceList.from, and checks
 * the list version, the full-state flag and each contact's status and note. The resource list
 * decides which contacts appear, and each presence document, matched to a contact by its entity
 * URI, sets that contact's state. The second test passes bare XML, with no multipart boundaries or
 * namespaces, and a fullState of false.
 */
package com.calrevex.one.presence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A presence NOTIFY body becomes the list NotifyTask applies. */
public class PresenceNotifyParsingTest {

    /**
     * Three parts under boundary b1: an RLMI list naming three resources, then presence documents
     * for only the first two, so one listed contact has no document at all.
     */
    private static final String BODY = "--b1\r\nContent-Type: application/rlmi+xml\r\n\r\n"
            + "<?xml version=\"1.0\"?><list xmlns=\"urn:ietf:params:xml:ns:rlmi\" uri=\"sip:me-list@host\""
            + " version=\"7\" fullState=\"true\"><resource uri=\"sip:alice@host\"/><resource uri=\"sip:bob@host\"/>"
            + "<resource uri=\"sip:carol@host\"/></list>\r\n"
            + "--b1\r\nContent-Type: application/pidf+xml\r\n\r\n"
            + "<presence xmlns=\"urn:ietf:params:xml:ns:pidf\" entity=\"sip:alice@host\"><tuple id=\"t\">"
            + "<status><basic>open</basic></status><note>at work</note></tuple></presence>\r\n"
            + "--b1\r\nContent-Type: application/pidf+xml\r\n\r\n"
            + "<presence entity=\"sip:bob@host\"><tuple id=\"t\"><status><basic>closed</basic></status></tuple></presence>\r\n"
            + "--b1--";

    @Test
    public void fullListGivesVersionStateAndEachResourcesPresence() {
        PresenceList list = PresenceList.from(PresenceParser.parse(BODY));

        assertEquals(7, list.getVersion());
        assertTrue(list.isFull());
        // Every listed resource becomes a contact, including the one with no presence document.
        assertEquals(3, list.getContacts().size());
        // A basic state of open maps to status 1 and a closed one maps to 3.
        assertEquals(1, list.getContacts().get("sip:alice@host").getStatus());
        assertEquals("at work", list.getContacts().get("sip:alice@host").getNote());
        assertEquals(3, list.getContacts().get("sip:bob@host").getStatus());
        // listed without a presence document: offline
        assertEquals(3, list.getContacts().get("sip:carol@host").getStatus());
    }

    @Test
    public void partialListIsNotFull() {
        // Only one resource and its presence, in bare XML; version 8 and fullState false come from
        // the list attributes.
        PresenceList list = PresenceList.from(PresenceParser.parse(
                "<list uri=\"sip:me-list@host\" version=\"8\" fullState=\"false\"><resource uri=\"sip:bob@host\"/></list>"
                + "<presence entity=\"sip:bob@host\"><status><basic>open</basic></status></presence>"));

        assertEquals(8, list.getVersion());
        assertFalse(list.isFull());
        assertEquals(1, list.getContacts().get("sip:bob@host").getStatus());
    }
}
