/*
 * Empty package-private class with no fields or methods.
 */
package com.calrevex.one.contacts;

class ContactsPlaceholder2 {
}
