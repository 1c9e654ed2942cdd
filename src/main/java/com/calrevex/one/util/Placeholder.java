/*
 * Declares an empty class with no fields or methods.
 */
package com.calrevex.one.util;

class Placeholder {

}
