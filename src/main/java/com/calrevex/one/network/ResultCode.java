/*
 * Status values for HttpResult; HttpRequestTask sets FAIL for every error it catches.
 */
package com.calrevex.one.network;

public enum ResultCode {
    OK, FAIL, VERIFICATION_FAIL
}
