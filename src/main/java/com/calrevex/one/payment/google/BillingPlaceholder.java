/*
 * Declares a package-private class that has no members or behavior.
 */
package com.calrevex.one.payment.google;

class BillingPlaceholder
{
}
