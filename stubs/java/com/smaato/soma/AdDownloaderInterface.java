// Stand-in for the Smaato SOMA SDK's downloader type (ad service, not rebuilt).
package com.smaato.soma;

public interface AdDownloaderInterface {
}
