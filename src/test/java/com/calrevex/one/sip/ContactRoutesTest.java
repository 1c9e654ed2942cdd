/*
 * Checks ContactRoutes' static helpers for numbers and addresses on fixed inputs. It then feeds a
 * routes instance a JSON object that maps a phone number to an app login. A number matching that
 * entry in any written form resolves to the login, is SIP-reachable and is not video-restricted.
 * Other numbers stay phone numbers with video restricted, and a deletion array removes the route.
 */
package com.calrevex.one.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The number forms the dialer, chat and contacts use, and the routes that make a number an app user. */
@RunWith(RobolectricTestRunner.class)
public class ContactRoutesTest {

    @Test
    public void numbersTakeTheFormsTheCallersDialAndStore() {
        // "+48 600-100-200" and "0048 600 100 200" both reduce to 48600100200, since the plus, the
        // 00 prefix, spaces and dashes are dropped; formatNumber turns a leading 00 into "+".
        assertEquals("48600100200", ContactRoutes.normalizeNumber("+48 600-100-200"));
        assertEquals("48600100200", ContactRoutes.normalizeNumber("0048 600 100 200"));
        assertEquals("+48600100200", ContactRoutes.formatNumber("0048600100200"));
        assertTrue(ContactRoutes.isShortNumber("750"));
        assertFalse(ContactRoutes.isShortNumber("4412345"));
        assertTrue(ContactRoutes.isSipAddress("alice"));
        assertFalse(ContactRoutes.isSipAddress("+48 600 100 200"));
        assertEquals("alice", ContactRoutes.toAddress(" alice "));
        assertEquals("48600100200", ContactRoutes.toAddress("+48 600 100 200"));
        assertEquals("bob", ContactRoutes.extractAddress("sip:bob@portal.example"));
        assertEquals("Anna", ContactRoutes.getShortName("Anna Nowak"));
        assertTrue(ContactRoutes.isInternalNumber("int48600100200"));
    }

    @Test
    public void syncedRoutesMakeNumbersAppUsers() {
        ContactRoutes routes = ContactRoutes.create(RuntimeEnvironment.getApplication());
        // The key is written with a plus and spaces, yet lookups with 0048600100200 and
        // 48600100200 find it below, so keys are compared in normalised form.
        routes.processAdded("{\"+48 600 100 200\":\"alice\"}");

        assertEquals("alice", routes.getLogin("0048600100200"));
        assertTrue(routes.isSipReachable("48600100200"));
        assertFalse(routes.isVideoRestricted("48600100200"));
        // The static getRoute sees the route added to this instance, so routes made by create are
        // shared beyond the instance.
        assertEquals("alice", ContactRoutes.getRoute("+48 600 100 200"));
        // not an app user: stays a phone number, no video
        assertNull(routes.getLogin("48111222333"));
        assertEquals("48111222333", ContactRoutes.getRoute("+48 111 222 333"));
        assertTrue(routes.isVideoRestricted("48111222333"));
        // A number with no route resolves to itself unchanged.
        assertEquals("48111222333", routes.resolveNumber("48111222333"));

        // a deletion the portal accepted drops the route
        routes.applyDeletions(new org.json.JSONArray().put("48600100200"));
        assertFalse(routes.hasRoute("48600100200"));
    }
}
