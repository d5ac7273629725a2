// Stand-in for the Smaato SOMA SDK's received banner type (ad service, not rebuilt).
package com.smaato.soma;

public interface ReceivedBannerInterface {
}
