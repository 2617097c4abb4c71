// Stand-in for Tenor Android Core (com.tenor.android.core), which no registry here serves:
// the Tenor web API as seen by the app (it makes no Tenor API call of its own yet).
package com.tenor.android.core.network;

public interface IApiClient {
}
