/*
 * Abstract subclass that adds nothing and keys messages by login through its parent.
 */
package com.calrevex.one.messages;

public abstract class ContactMessageRepository extends LoginMessageRepository {

}
