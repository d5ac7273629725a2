// Stand-in for the Adwo SDK's error code (ad service, not rebuilt).
package com.sixth.adwoad;

public final class ErrorCode {
}
