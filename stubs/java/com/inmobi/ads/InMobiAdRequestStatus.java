// Stand-in for the InMobi SDK's request status (ad service, not rebuilt).
package com.inmobi.ads;

public final class InMobiAdRequestStatus {
}
