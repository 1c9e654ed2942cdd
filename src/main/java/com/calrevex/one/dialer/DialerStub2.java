package com.calrevex.one.dialer;

 /**
  * Declares an empty package-private class with no members.
  */
 class DialerStub2 {
}
